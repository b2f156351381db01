package com.ralbelor.model;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Represents database table for local data of business categories previously located
 * from a users nearby categories search.
 */
public final class NearbyCategoriesTable extends ZlLocalDataTable {

	public static class NearbyCategoriesColumns implements BaseColumns {

		/** String name of category in RalbeLor data */
		public static final String CATEGORY_NAME = "categoryName";

		/** String readable name of category */
		public static final String READABLE_NAME = "readableName";

		/** Boolean value stored as an Integer 1 or 0 for selection within nearby screen. */
		public static final String SELECTED = "selected";

		/** Integer, user ordering of displayed categories. */
		public static final String POSITION = "position";
	}
	
	/**
	 * Rows come back in the user's chosen order. POSITION is INTEGER, so it sorts numerically.
	 */
	public static final String DEFAULT_ORDER = NearbyCategoriesColumns.POSITION;

	/**
	 * Unlike the AUTOINCREMENT tables, _ID here is a plain INTEGER PRIMARY KEY, so SQLite may
	 * reuse the id of the highest deleted row.
	 */
	public static final String TABLE_NAME = "nearbyCategories";

	public static final String PATH = "nearbyCategories";

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH);

	public static final TableData tableData =
			new TableData(TABLE_NAME, AUTHORITY, PATH, CONTENT_URI);

	/**
	 * The statement used to create the table.
	 */
	public static String sqlCreateTable = 

			"CREATE TABLE " + TABLE_NAME + " (" +
					NearbyCategoriesColumns._ID + " INTEGER PRIMARY KEY," +
					NearbyCategoriesColumns.CATEGORY_NAME + " TEXT," +
					NearbyCategoriesColumns.READABLE_NAME + " TEXT," +
					NearbyCategoriesColumns.SELECTED + " BOOLEAN," +
					NearbyCategoriesColumns.POSITION + " INTEGER);";

}
