/*
 * Builds the SQL for reverse phone lookup suggestions from recent searches. It exposes each stored
 * number with its rowid as _id and keeps only numbers matching a LIKE pattern supplied as a bound
 * argument.
 */
package com.ralbelor.model;

import android.app.SearchManager;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Represents the query to produce the search suggestion content for reverse phone lookup.
 */
public class ReverseLookupSuggestionsQuery extends ZlLocalDataTable {

	public static final class ReverseLookupSuggestionsColumns implements BaseColumns {

		/** String phone number */
		public static final String NUMBER = "number";

	}

	public static final String PATH = "searchSuggestions/reverselookup/" + SearchManager.SUGGEST_URI_PATH_QUERY;

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH);

	public static final TableData tableData =
			new TableData(TABLE_NAME, AUTHORITY, PATH, CONTENT_URI);

	public static String buildQuery(String number) {

		// The WHERE clause uses the number alias rather than the column name, which SQLite
		// resolves to the reverse phone column.
		String reversePhoneQueryTemplate =
				"SELECT ROWID" +
						" AS " + 
						ReverseLookupSuggestionsColumns._ID + 
						", " +
						RecentSearchesTable.RecentSearchesColumns.REVERSE_PHONE_NUMBER +
						" AS " +
						ReverseLookupSuggestionsColumns.NUMBER +
						" FROM " +
						RecentSearchesTable.TABLE_NAME +
						" WHERE " +
						ReverseLookupSuggestionsColumns.NUMBER + " LIKE ?";

		// Newest searches first, at most 50 rows.
		String[] subQueries = new String[] {

				reversePhoneQueryTemplate
		};

		// Passing a single query through buildUnionQuery is what attaches the ORDER BY and LIMIT
		// clauses.
		return new SQLiteQueryBuilder().buildUnionQuery(subQueries,
				ReverseLookupSuggestionsColumns._ID + " DESC", "50");

	}

}
