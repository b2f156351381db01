/*
 * Defines the recent searches table, its content uri and its create statement. The columns cover
 * three kinds of search: person name and city, business term and location, and reverse phone
 * number. The three projections each select one kind's columns. The people suggestion query and
 * the reverse lookup suggestion query read these columns by name.
 */
package com.ralbelor.model;

import android.net.Uri;
import android.provider.BaseColumns;

import com.ralbelor.base.util.Projection;

/**
 * Represents database table for recently executed people, business directory and reverse phone searches.
 */
public final class RecentSearchesTable extends ZlLocalDataTable {

	/**
	 * Column names here are used directly in other SQL, so renaming one changes the suggestion
	 * queries too.
	 */
	public static class RecentSearchesColumns implements BaseColumns {

		/** String person first name. */
		public static final String PERSON_FIRST_NAME = "personFirstName";

		/** String person last name. */
		public static final String PERSON_LAST_NAME = "personLastName";

		/** String person city. */
		public static final String PERSON_CITY = "personCity";

		/** String business search term. */
		public static final String BUSINESS_SEARCH_TERM = "businessSearchTerm";

		/** String business search location. */
		public static final String BUSINESS_LOCATION = "businessLocation";

		/** String reverse phone. */
		public static final String REVERSE_PHONE_NUMBER = "reversePhoneNumber";

	}

	/**
	 * Also used in the FROM clauses of both suggestion queries.
	 */
	public static final String TABLE_NAME = "recentSearches";

	public static final String PATH = "recentSearches";

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH);

	public static final TableData tableData =
			new TableData(TABLE_NAME, AUTHORITY, PATH, CONTENT_URI);

	/**
	 *  The statement used to create this table.
	 */
	public static String sqlCreateTable = 

			"CREATE TABLE " + TABLE_NAME + " (" +
					RecentSearchesColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
					RecentSearchesColumns.PERSON_FIRST_NAME + " TEXT," +
					RecentSearchesColumns.PERSON_LAST_NAME + " TEXT," +
					RecentSearchesColumns.PERSON_CITY + " TEXT," +
					RecentSearchesColumns.BUSINESS_SEARCH_TERM + " TEXT," +
					RecentSearchesColumns.BUSINESS_LOCATION + " TEXT," +
					RecentSearchesColumns.REVERSE_PHONE_NUMBER + " TEXT);";

	/**
	 * The columns the people suggestion query reads as first name, last name and location.
	 */
	public static final Projection PEOPLE_PROJ = new Projection(
			RecentSearchesColumns.PERSON_FIRST_NAME,
			RecentSearchesColumns.PERSON_LAST_NAME,
			RecentSearchesColumns.PERSON_CITY);

	public static final Projection BUSINESS_PROJ = new Projection(
			RecentSearchesColumns.BUSINESS_SEARCH_TERM,
			RecentSearchesColumns.BUSINESS_LOCATION);
	
	/**
	 * The single column the reverse lookup suggestion query matches against.
	 */
	public static final Projection REVERSE_LOOKUP_PROJ = new Projection(
			RecentSearchesColumns.REVERSE_PHONE_NUMBER);

}
