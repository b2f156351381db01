package com.ralbelor.model;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Represents database table for people search results, favorites, recents, etc,
 */
public class PeopleTable extends ZlCacheTable {

	/**
	 * PERSON_ID is joined to favorites.uniqueId in PeopleSearchSuggestionsQuery, and FIRST_NAME,
	 * LAST_NAME and CITY feed its suggestion columns. Renaming any of them changes that query.
	 */
	public static class PeopleColumns implements BaseColumns {

		/**	String encoded people id. */
		public static final String PERSON_ID = "personId";

		/**	String reference to listing with person.
		    This can be empty. */
		public static final String LISTING_ID = "listingId";

		/** String first name. */
		public static final String FIRST_NAME = "firstName";

		/** String last name. */
		public static final String LAST_NAME = "lastName";

		/** String phone number. */
		public static final String PHONE = "phone";

		/** String address - street line. */
		public static final String ADDRESS = "address";

		/** String address city. */
		public static final String CITY = "city";

		/** String address state. */
		public static final String STATE = "state";

		/** String address zip code. */
		public static final String ZIP_CODE = "zipCode";

		/** Real address latitude. */
		public static final String LATITUDE = "latitude";

		/** Real address longitude. */
		public static final String LONGITUDE = "longitude";

		/** String searched first name. */
		public static final String SEARCH_FIRSTNAME = "searchFirstName";

		/** String searched last name. */
		public static final String SEARCH_LASTNAME = "searchLastName";

		/** String searched city. */
		public static final String SEARCH_CITY = "searchCity";

	}

	/**
	 * PeopleSearchSuggestionsQuery also spells this name literally in the "people.ROWID"
	 * qualifier, so a rename must change both.
	 */
	public static final String TABLE_NAME = "people";

	public static final String PATH = "people";

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH);

	public static final TableData tableData =
			new TableData(TABLE_NAME, AUTHORITY, PATH, CONTENT_URI);

	/**
	 * The statement used to create the table.
	 */
	public static String sqlCreateTable = 

			"CREATE TABLE " + TABLE_NAME + " (" +
					PeopleColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
					PeopleColumns.PERSON_ID + " TEXT," +
					PeopleColumns.LISTING_ID + " TEXT," +
					PeopleColumns.FIRST_NAME + " TEXT," +
					PeopleColumns.LAST_NAME + " TEXT," +
					PeopleColumns.PHONE + " TEXT," +
					PeopleColumns.ADDRESS + " TEXT," +
					PeopleColumns.CITY + " TEXT," +
					PeopleColumns.STATE + " TEXT," +
					PeopleColumns.ZIP_CODE + " TEXT," +
					PeopleColumns.LATITUDE + " REAL," +
					PeopleColumns.LONGITUDE + " REAL," +
					PeopleColumns.SEARCH_FIRSTNAME + " TEXT," +
					PeopleColumns.SEARCH_LASTNAME + " TEXT," +
					PeopleColumns.SEARCH_CITY + " TEXT);";

	// table representing a single byId person
	public static final class PeopleTableById extends PeopleTable {

		/**
		 * Hides PeopleTable.PATH. The "#" path maps to the same "people" table, and CONTENT_URI
		 * stays the collection URI without an id.
		 */
		public static final String PATH = "people/#";

		/**
		 * Used to represent a single people search result. _ID is ignored.
		 */
		public static final TableData tableData =
				new TableData(TABLE_NAME, AUTHORITY, PeopleTableById.PATH, CONTENT_URI);

	}

}
