package com.ralbelor.model;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Represents database table for TrafficCams.
 */
public class TrafficCamsTable extends ZlCacheTable {

	/**
	 * WIDTH and HEIGHT are TEXT, so SQL comparisons and sorting on them are textual. LATITUDE and
	 * LONGITUDE are the only REAL columns.
	 */
	public static class TrafficCamsColumns implements BaseColumns {

		/** String webcam id. */
		public static final String TRAFFIC_CAM_ID = "webcamId";

		/** String webcam name. */
		public static final String NAME = "name";

		/** String webcam source. */
		public static final String SOURCE = "source";

		/** Real latitude of the webcam location. */
		public static final String LATITUDE = "latitude";

		/** Real longitude of the webcam location. */
		public static final String LONGITUDE = "longitude";

		/** String web cam url to video image feed. */
		public static final String URL = "url";

		/** String web cam video image display width. */
		public static final String WIDTH = "width";

		/** String web cam video image display height. */
		public static final String HEIGHT = "height";

		/** String city of the webcam. */
		public static final String CITY = "city";

		/** String state of the webcam. */
		public static final String STATE = "state";

		/** String comma delimited list of traffic cam search states to allow the cache to determine state records should exist. */
		public static final String SEARCH_STATE = "searchState";

		/** String comma delimited list of traffic cam search cities to allow the cache to determine city records should exist. */
		public static final String SEARCH_CITY = "searchCity";
	}

	public static final String TABLE_NAME = "trafficCams";

	public static final String PATH = "trafficCams";

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH);

	public static final TableData tableData =
			new TableData(TABLE_NAME, AUTHORITY, PATH, CONTENT_URI);

	/**
	 * Used to represent the webcams associated to a particular state.
	 */
	public static final class TrafficCamsTableCities extends TrafficCamsTable {

		/**
		 * Built from the parent's PATH so the two stay in step, giving "trafficCams/cities". It
		 * must be qualified because a plain PATH here would refer to this field itself.
		 */
		public static final String PATH = TrafficCamsTable.PATH + "/cities";

		public static final Uri CONTENT_URI = TrafficCamsTable.CONTENT_URI.buildUpon().appendPath("cities").build();

		public static final TableData tableData =
				new TableData(TrafficCamsTable.TABLE_NAME, AUTHORITY, PATH, CONTENT_URI);

	}

	// table representing a single byId webcam
	public static final class TrafficCamsTableById extends TrafficCamsTable {

		/**
		 * Hides the parent PATH. The "#" path maps to the same table and reuses the parent
		 * CONTENT_URI, which has no id segment.
		 */
		public static final String PATH = "trafficCams/#";

		/**
		 * Used to represent a single traffic camera. _ID is ignored.
		 */
		public static final TableData tableData =
				new TableData(TABLE_NAME, AUTHORITY, TrafficCamsTableById.PATH, CONTENT_URI);

	}

	/**
	 * The statement used to create the table.
	 */
	public static String sqlCreateTable = 

			"CREATE TABLE " + TABLE_NAME + " (" +
					TrafficCamsColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
					TrafficCamsColumns.TRAFFIC_CAM_ID + " TEXT," +
					TrafficCamsColumns.NAME + " TEXT," +
					TrafficCamsColumns.SOURCE + " TEXT," +
					TrafficCamsColumns.LATITUDE + " REAL," +
					TrafficCamsColumns.LONGITUDE + " REAL," +
					TrafficCamsColumns.URL + " TEXT," +
					TrafficCamsColumns.WIDTH + " TEXT," +
					TrafficCamsColumns.HEIGHT + " TEXT," +
					TrafficCamsColumns.CITY + " TEXT," +
					TrafficCamsColumns.STATE + " TEXT," +
					TrafficCamsColumns.SEARCH_STATE + " TEXT," +
					TrafficCamsColumns.SEARCH_CITY + " TEXT);";

}
