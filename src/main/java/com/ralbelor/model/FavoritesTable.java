/*
 * Describes the local favorites table, which holds listing, person and camera favorites in one
 * table, told apart by the type column. Besides a generic URI and TableData, three typed URIs each
 * have a TableData whose extra selection limits it to one FavoriteType, so access through them
 * sees only that type.
 */
package com.ralbelor.model;

import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.BaseColumns;

public final class FavoritesTable extends ZlLocalDataTable {
    public static final String TABLE_NAME = "favorites";
    public static final String PATH = "favorites";
    public static final String LISTINGS_PATH = PATH + "/listings";
    public static final String PEOPLE_PATH = PATH + "/people";
    public static final String CAMS_PATH = PATH + "/cams";

    /**
     * The constant names are stored as text in the type column and matched by the selections below
     * and by the join in the business suggestion query, so renaming a constant cuts existing rows
     * off from them.
     */
    public enum FavoriteType {
        Listing,
        Person,
        Cam
    }

    public static final Uri GENERIC_CONTENT_URI =
		    Uri.parse("content://" + AUTHORITY + "/" + PATH);

    public static final TableData genericTableData = 
        new TableData(TABLE_NAME, AUTHORITY, PATH, GENERIC_CONTENT_URI);

    public static final Uri LISTINGS_CONTENT_URI =
            Uri.parse("content://" + AUTHORITY + "/" + LISTINGS_PATH);

    /**
     * sqlEscapeString quotes the enum name so the selection compares type against a SQL string
     * literal.
     */
    public static final TableData favoriteListingsTableData =
        new TableData(TABLE_NAME, AUTHORITY, LISTINGS_PATH, LISTINGS_CONTENT_URI,
                FavoritesColumns.TYPE + "=" +
                        DatabaseUtils.sqlEscapeString(FavoriteType.Listing.name()));

    public static final Uri PEOPLE_CONTENT_URI =
            Uri.parse("content://" + AUTHORITY + "/" + PEOPLE_PATH);

    public static final TableData favoritePeopleTableData =
        new TableData(TABLE_NAME, AUTHORITY, PEOPLE_PATH, PEOPLE_CONTENT_URI,
                FavoritesColumns.TYPE + "=" +
                        DatabaseUtils.sqlEscapeString(FavoriteType.Person.name()));

    public static final Uri CAMS_CONTENT_URI =
            Uri.parse("content://" + AUTHORITY + "/" + CAMS_PATH);

    public static final TableData favoriteCamsTableData =
            new TableData(TABLE_NAME, AUTHORITY, CAMS_PATH, CAMS_CONTENT_URI,
                    FavoritesColumns.TYPE + "=" +
                            DatabaseUtils.sqlEscapeString(FavoriteType.Cam.name()));

	public static class FavoritesColumns implements BaseColumns {
        public static final String UNIQUE_ID = "uniqueId";
        public static final String TYPE = "type";
        /**
         * Defaults to 0 when an insert leaves it out.
         */
        public static final String TO_DELETE = "toDelete";
    }

    public static String sqlCreateTable = "CREATE TABLE " + TABLE_NAME + " ("
        + FavoritesColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
        + FavoritesColumns.UNIQUE_ID + " TEXT," 
        + FavoritesColumns.TYPE + " TEXT,"
        + FavoritesColumns.TO_DELETE + " INTEGER DEFAULT 0"
        + ");";
}
