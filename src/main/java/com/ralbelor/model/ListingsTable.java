package com.ralbelor.model;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Represents database table for business listing search results, favorites, recents, etc,
 */
public class ListingsTable extends ZlCacheTable {

	/**
	 * The HOURS column is stored under the name "openPeriod", so raw SQL must use that name.
	 */
	public static class ListingsColumns implements BaseColumns {

		/** String encoded RalbeLor listing list id */
		public static final String LISTING_ID = "listingId";

		/** String reference to listing. */
		public static final String PAGE_URL		= "pageUrl"	;

		/** String listing name. */
		public static final String NAME			= "name"		;

		/** String listing phone number. */
		public static final String PHONE 		= "phone"		;

		/** String listing toll free number. */
		public static final String TOLL_FREE 	= "tollFree"	;

		/** String listing address. */
		public static final String ADDRESS 		= "address"	;

		/** String listing zip code. */
		public static final String ZIP_CODE 	= "zipCode"	;

		/** String listing address city. */
		public static final String CITY 		= "city"		;

		/** String listing address state abbreviation. */
		public static final String STATE 		= "state"		;

		/** String listing site url. */
		public static final String URL 			= "url"		;

		/** String listing site email. */
		public static final String EMAIL 		= "email"		;

		/** String listing logo url. */
		public static final String LOGO_URL 	= "logoUrl"	;

		/** String enticer line. */
		public static final String ENTICER_LINE = "enticerLine"	;

		/** Real latitude of the listing location. */
		public static final String LATITUDE 	= "latitude"	;

		/** Real longitude of the listing location. */
		public static final String LONGITUDE 	= "longitude"	;

		/** String distance from the listing to the user location. */
		public static final String DISTANCE 	= "distance"	;

		/** String video url. */
		public static final String VIDEO_URL 	= "videoUrl"	;

		/** String listing profile. */
		public static final String PROFILE 		= "profile"	;

		/** String product or service. */
		public static final String PRODUCT_OR_SERVICE = "productOrService";

		/** String listing open hours */	
		public static final String HOURS 		= "openPeriod"	;

		/** String acceptable payment method. */
		public static final String PAYMENT_METHOD = "paymentMethod";

		/** String brand list. */
		public static final String BRAND_LIST 	= "brandList"	;

		/** String comma delimited list of search terms. */
		public static final String SEARCH_TERMS = "searchTerms";

		/** String search location. */
		public static final String SEARCH_LOCATION = "searchLocation";

		/** String search type. */
		public static final String SEARCH_TYPE = "searchType";
		
	}

	/**
	 * LATITUDE and LONGITUDE are the only REAL columns. DISTANCE is TEXT, so SQLite compares and
	 * sorts it as text; for example, "10" sorts before "9".
	 */
	public static final String TABLE_NAME = "listings";

	/**
	 * Collection path. ListingsTableById adds a "/#" segment to it for a single row.
	 */
	public static final String PATH = "listings";

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH);

	public static final TableData tableData =
			new TableData(TABLE_NAME, AUTHORITY, PATH, CONTENT_URI);

	/**
	 *  The statement used to create the table.
	 */
	public static final String sqlCreateTable = 
				"CREATE TABLE " + TABLE_NAME + " (" +
				ListingsColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
				ListingsColumns.LISTING_ID + " TEXT," +
				ListingsColumns.PAGE_URL + " TEXT," +
				ListingsColumns.NAME + " TEXT," +
				ListingsColumns.PHONE + " TEXT," +
				ListingsColumns.TOLL_FREE + " TEXT," +
				ListingsColumns.ADDRESS + " TEXT," +
				ListingsColumns.ZIP_CODE + " TEXT," +
				ListingsColumns.CITY + " TEXT," +
				ListingsColumns.STATE + " TEXT," +
				ListingsColumns.URL + " TEXT," +
				ListingsColumns.EMAIL + " TEXT," +
				ListingsColumns.LOGO_URL + " TEXT," +
				ListingsColumns.ENTICER_LINE + " TEXT," +
				ListingsColumns.LATITUDE + " REAL," +
				ListingsColumns.LONGITUDE + " REAL," +
				ListingsColumns.DISTANCE + " TEXT," +
				ListingsColumns.VIDEO_URL + " TEXT," +
				ListingsColumns.PROFILE + " TEXT," +
				ListingsColumns.PRODUCT_OR_SERVICE + " TEXT," +
				ListingsColumns.HOURS + " TEXT," +
				ListingsColumns.PAYMENT_METHOD + " TEXT," +
				ListingsColumns.BRAND_LIST + " TEXT," +
				ListingsColumns.SEARCH_TERMS + " TEXT," +
				ListingsColumns.SEARCH_LOCATION + " TEXT," +
				ListingsColumns.SEARCH_TYPE + " TEXT);";

	// table representing a single byId listing
	public static final class ListingsTableById extends ListingsTable {

		/**
		 * Hides ListingsTable.PATH, so tableData below names ListingsTableById.PATH to get the "#"
		 * path. TABLE_NAME and CONTENT_URI are still the parent's, so a single listing lives in
		 * the same "listings" table and CONTENT_URI has no id segment.
		 */
		public static final String PATH = "listings/#";

		/**
		 * Used to represent a single listing. _ID is ignored.
		 */
		public static final TableData tableData =
				new TableData(TABLE_NAME, AUTHORITY, ListingsTableById.PATH, CONTENT_URI);
	}

}
