/*
 * Defines the local table of autocomplete cities with a company count per city, its content URI
 * and TableData, and the SQL that creates the table along with a case-insensitive index on city.
 */
package com.ralbelor.model;

import android.net.Uri;
import android.provider.BaseColumns;

public final class AutocompleteLocationsTable extends ZlLocalDataTable {
    public static final String TABLE_NAME = "autocompleteLocations";
    public static final String PATH = "autocompleteLocations";

    public static final Uri CONTENT_URI =
		Uri.parse("content://" + AUTHORITY + "/" + PATH);

    public static final TableData tableData =
    		new TableData(TABLE_NAME, AUTHORITY, PATH, CONTENT_URI);

	public static class AutocompleteLocationsColumns implements BaseColumns {
        public static final String CITY = "city";
        public static final String NUM_COMPANIES = "numCompanies";
    }
	
    /**
     * The column and the index both use NOCASE so case-insensitive comparisons and range tests on
     * city can use the index; the string holds two statements separated by a semicolon.
     */
    public static String sqlCreateTable = "CREATE TABLE " + TABLE_NAME + " ("
    + AutocompleteLocationsColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
    + AutocompleteLocationsColumns.CITY + " TEXT COLLATE NOCASE," 
    + AutocompleteLocationsColumns.NUM_COMPANIES + " INTEGER" 
    + "); CREATE INDEX autocompleteCities ON " + TABLE_NAME 
    + " (" + AutocompleteLocationsColumns.CITY + "  COLLATE NOCASE);";
}
