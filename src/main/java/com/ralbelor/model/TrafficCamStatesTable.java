package com.ralbelor.model;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Represents database to store user selected traffic cam geographic states.
 */
public final class TrafficCamStatesTable extends ZlLocalDataTable {

	public static class TrafficCamStatesColumns implements BaseColumns {

		/**	String name of state as encoded in RalbeLor data. The key to a user selected category */
		public static final String NAME = "name";

		/** String code of state as encoded in RalbeLor data. */
		public static final String CODE = "code";

		/** Integer, last date these traffic cam categories were updated . */
		public static final String LAST_UPDATE = "lastUpdate";

	}

	/**
	 * No column is declared UNIQUE, so the schema does not stop two rows with the same NAME.
	 */
	public static final String TABLE_NAME = "trafficCamStates";

	public static final String PATH = "trafficCamStates";

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH);

	public static final TableData tableData =
			new TableData(TABLE_NAME, AUTHORITY, PATH, CONTENT_URI);

	/**
	 * The statement used to create the table.
	 */
	public static String sqlCreateTable = 

			"CREATE TABLE " + TABLE_NAME + " (" +
					TrafficCamStatesColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
					TrafficCamStatesColumns.NAME + " TEXT," +
					TrafficCamStatesColumns.CODE + " TEXT," +
					TrafficCamStatesColumns.LAST_UPDATE + " INTEGER);";

}
