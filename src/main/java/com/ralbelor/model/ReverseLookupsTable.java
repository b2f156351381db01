package com.ralbelor.model;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Represents database table for reverse phone lookup results.
 */
public class ReverseLookupsTable extends ZlCacheTable {

	/**
	 * Business and person results share these columns; LISTING_TYPE tells them apart.
	 */
	public static class ReverseLookupsColumns implements BaseColumns {

		/** String type of listing being saved, needed for determining if business or person. */
		public static final String LISTING_TYPE = "listingType";

		/** String encoded RalbeLor listing list id */
		public static final String LISTING_ID = "listingId";

		/** String listing name. */
		public static final String NAME = "name";

		/** String listing address. */
		public static final String ADDRESS = "address";

		/** String listing zip code. */
		public static final String ZIP_CODE = "zipCode";

		/** String listing address city. */
		public static final String CITY = "city";

		/** String listing address state abbreviation. */
		public static final String STATE = "state";

		/** Real latitude of the listing location. */
		public static final String LATITUDE = "latitude";

		/** Real longitude of the listing location. */
		public static final String LONGITUDE = "longitude";

		/** String encoded phone number used to perform a reverse phone lookup. */
		public static final String SEARCH_PHONE = "searchPhone";

	}

	public static final String TABLE_NAME = "reverseLookups";

	public static final String PATH = "reverseLookups";

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH);

	public static final TableData tableData =
			new TableData(TABLE_NAME, AUTHORITY, PATH, CONTENT_URI);

	/**
	 * The statement used to create this table.
	 */
	public static String sqlCreateTable = 

			"CREATE TABLE " + TABLE_NAME + " (" +
					ReverseLookupsColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
					ReverseLookupsColumns.LISTING_TYPE + " TEXT," +
					ReverseLookupsColumns.LISTING_ID + " TEXT," +
					ReverseLookupsColumns.NAME + " TEXT," +
					ReverseLookupsColumns.ADDRESS + " TEXT," +
					ReverseLookupsColumns.CITY + " TEXT," +
					ReverseLookupsColumns.STATE + " TEXT," +
					ReverseLookupsColumns.ZIP_CODE + " TEXT," +
					ReverseLookupsColumns.LATITUDE + " REAL," +
					ReverseLookupsColumns.LONGITUDE + " REAL," +
					ReverseLookupsColumns.SEARCH_PHONE + " TEXT);";

	// table representing a single byId listing
	public static final class ReverseLookupsTableById extends ReverseLookupsTable {

		/**
		 * Hides ReverseLookupsTable.PATH. The "#" path maps to the same "reverseLookups" table and
		 * reuses the parent's CONTENT_URI, which has no id segment.
		 */
		public static final String PATH = "reverseLookups/#";

		/**
		 * Used to represent a single listing. _ID is ignored.
		 */
		public static final TableData tableData =
				new TableData(TABLE_NAME, AUTHORITY, ReverseLookupsTableById.PATH, CONTENT_URI);

	}

}
