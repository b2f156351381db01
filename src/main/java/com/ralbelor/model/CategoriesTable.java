/*
 * Describes the cached categories table: its content URI, TableData and create statement, where
 * each row is tagged with the search term that produced it.
 */
package com.ralbelor.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class CategoriesTable extends ZlCacheTable {
    public static final String TABLE_NAME = "categories";
    public static final String PATH = "categories";

    public static final Uri CONTENT_URI =
        Uri.parse("content://" + AUTHORITY + "/" + PATH);
    
    public static final TableData tableData =
            new TableData(TABLE_NAME, AUTHORITY, PATH, CONTENT_URI);

    public static class CategoriesColumns implements BaseColumns {
        /** What the user searched for to get this row */
        public static final String SEARCH_TERM = "what";
        
        public static final String CODE = "code";  
        public static final String NAME = "name";    
        public static final String COUNT = "count";
    }
    
    /**
     * _ID is the only key; rows for one search are found through the what column, which the
     * business suggestion query matches exactly.
     */
    public static String sqlCreateTable = 
        "CREATE TABLE " + TABLE_NAME + " ("
        + CategoriesColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
        + CategoriesColumns.SEARCH_TERM + " TEXT," 
        + CategoriesColumns.CODE + " TEXT," 
        + CategoriesColumns.NAME + " TEXT," 
        + CategoriesColumns.COUNT + " INTEGER" 
        + ");";
}
