/*
 * Builds the SQL for people search suggestions as one union of four SELECTs, two over recent
 * searches and two over favorited people. Each SELECT matches name prefixes and is split by
 * whether its stored location starts with the given location. buildQuery picks the name filters by
 * which names are blank. It then fills the {0} to {4} placeholders of each subquery with the
 * subquery's index, the quote-escaped search values and that index's icon uri from getIconUri.
 */
package com.ralbelor.model;

import android.app.SearchManager;
import android.content.Context;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

import com.ralbelor.R;
import com.ralbelor.base.util.StringUtils;

import java.text.MessageFormat;

/**
 * Represents the query to produce the search suggestion content for search people.
 */
public class PeopleSearchSuggestionsQuery extends ZlLocalDataTable {

	/**
	 * Column aliases the suggestion SELECTs produce; ICON takes the search framework's icon column
	 * name, so each row carries its own icon.
	 */
	public static final class PeopleSearchSuggestionsColumns implements BaseColumns {

		/** String first name */
		public static final String FIRST_NAME = "firstname";

		/** String last name */
		public static final String LAST_NAME = "lastname";

		/** String location */
		public static final String LOCATION = "location";

		/** String icon */
		public static final String ICON = SearchManager.SUGGEST_COLUMN_ICON_1;

		/** String type */
		public static final String TYPE = "type";
		
	}

	public static final String PATH = "searchSuggestions/people/" + SearchManager.SUGGEST_URI_PATH_QUERY;

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH);

	public static final TableData tableData =
			new TableData(TABLE_NAME, AUTHORITY, PATH, CONTENT_URI);

	// constants representing query type
	public static final int TYPE_HISTORY_CURRENT_LOC = 0;
	/**
	 * Each constant equals the index of its subquery in buildQuery's arrays, which is the value
	 * written into the type column and the key getIconUri switches on.
	 */
	public static final int TYPE_FAVORITES_CURRENT_LOC = 1;
	public static final int TYPE_FAVORITES_OTHER_LOC = 2;
	public static final int TYPE_HISTORY_OTHER_LOC = 3;

	/**
	 * MessageFormat fills {1}, {2} and {3} with the escaped first name, last name and location,
	 * giving prefix matches such as firstname LIKE "Jo%".
	 */
	private static final String WHERE_FIRST = PeopleSearchSuggestionsColumns.FIRST_NAME + 
			" LIKE \"{1}%\"";

	private static final String WHERE_LAST = PeopleSearchSuggestionsColumns.LAST_NAME + 
			" LIKE \"{2}%\"";

	private static final String WHERE_LOCATION_LIKE = PeopleSearchSuggestionsColumns.LOCATION + 
			" LIKE \"{3}%\"";

	/**
	 * Negates WHERE_LOCATION_LIKE, so for one source the current-location and other-location
	 * subqueries never both return the same row.
	 */
	private static final String WHERE_LOCATION_NOT_LIKE = "NOT " + PeopleSearchSuggestionsColumns.LOCATION + 
			" LIKE \"{3}%\"";

	/**
	 * Selects from recent searches; _id is type*10000+ROWID, so ROWID 7 in subquery 3 becomes
	 * 30007, which keeps ids from different subqueries apart while rowids stay below 10000.
	 */
	private static final String PPL_HIST_SEL = 

			"SELECT {0}*10000+ROWID AS " +
					PeopleSearchSuggestionsColumns._ID + ", {0} AS " +
					PeopleSearchSuggestionsColumns.TYPE + ", " +
					RecentSearchesTable.RecentSearchesColumns.PERSON_FIRST_NAME + " AS " +
					PeopleSearchSuggestionsColumns.FIRST_NAME + ", " +
					RecentSearchesTable.RecentSearchesColumns.PERSON_LAST_NAME + " AS " +
					PeopleSearchSuggestionsColumns.LAST_NAME + ", " +
					RecentSearchesTable.RecentSearchesColumns.PERSON_CITY + " As " +
					PeopleSearchSuggestionsColumns.LOCATION + ", " +
					"{4} AS " + PeopleSearchSuggestionsColumns.ICON + 
					" FROM " +
					RecentSearchesTable.TABLE_NAME;

	/**
	 * Joins people to favorites rows of the Person type on uniqueId; DISTINCT drops repeated rows
	 * the join yields when several favorites rows match one person.
	 */
	static final String PPL_FAV_SEL = 
			"SELECT DISTINCT {0}*10000+people.ROWID AS " +
					PeopleSearchSuggestionsColumns._ID + ", {0} AS " +
					PeopleSearchSuggestionsColumns.TYPE + ", " +
					PeopleTable.PeopleColumns.FIRST_NAME + " AS " +
					PeopleSearchSuggestionsColumns.FIRST_NAME + ", " +
					PeopleTable.PeopleColumns.LAST_NAME + " AS " + 
					PeopleSearchSuggestionsColumns.LAST_NAME + ", " +
					PeopleTable.PeopleColumns.CITY + " As " +
					PeopleSearchSuggestionsColumns.LOCATION + ", " +
					"{4} AS " + PeopleSearchSuggestionsColumns.ICON + 
					" FROM " +
					PeopleTable.TABLE_NAME +
					" INNER JOIN " + 
					"favorites ON " +
					"uniqueId=" + 
					PeopleTable.PeopleColumns.PERSON_ID + " AND " +
					"favorites.type=\"" +
					FavoritesTable.FavoriteType.Person.name() + "\"";

	public static String buildQuery(Context context, String firstname, String lastname, String location) {

		String[] selectionArray = null;

		// check to see if we have any component of the query like "match" strings
		if (StringUtils.isNullOrEmptyOrSpace(firstname)) {
			// Blank first name: filter on last name and location only; the four entries keep the
			// order of the TYPE constants because their index becomes the type and picks the icon.
			selectionArray = new String[] {

					PPL_HIST_SEL +
							" WHERE " +
							WHERE_LAST +
							" AND " +
							WHERE_LOCATION_LIKE,

							PPL_FAV_SEL +
							" WHERE " + 
							WHERE_LAST +
							" AND " +
							WHERE_LOCATION_LIKE,

							PPL_FAV_SEL +
							" WHERE " + 
							WHERE_LAST +
							" AND " +
							WHERE_LOCATION_NOT_LIKE,

							PPL_HIST_SEL +
							" WHERE " +
							WHERE_LAST +
							" AND " +
							WHERE_LOCATION_NOT_LIKE
			};
		} else if (StringUtils.isNullOrEmptyOrSpace(lastname)) {
			// Blank last name: filter on first name alone, in the same four-entry order.
			selectionArray = new String[] {

					PPL_HIST_SEL +
							" WHERE " +
							WHERE_FIRST +
							" AND " +
							WHERE_LOCATION_LIKE,

							PPL_FAV_SEL + 
							" WHERE "+
							WHERE_FIRST +
							" AND " +
							WHERE_LOCATION_LIKE,

							PPL_FAV_SEL + 
							" WHERE "+
							WHERE_FIRST +
							" AND " +
							WHERE_LOCATION_NOT_LIKE,

							PPL_HIST_SEL +
							" WHERE " + 
							WHERE_FIRST +
							" AND " +
							WHERE_LOCATION_NOT_LIKE

			};
		} else {
			selectionArray = new String[] {

					PPL_HIST_SEL +
							" WHERE " +
							WHERE_FIRST +
							" AND " +
							WHERE_LAST +
							" AND " +
							WHERE_LOCATION_LIKE,

							PPL_FAV_SEL +
							" WHERE " + 
							WHERE_FIRST +
							" AND " +
							WHERE_LAST +
							" AND " +
							WHERE_LOCATION_LIKE,

							PPL_FAV_SEL + 
							" WHERE " +
							WHERE_FIRST +
							" AND " +
							WHERE_LAST +
							" AND " +
							WHERE_LOCATION_NOT_LIKE,

							PPL_HIST_SEL +
							" WHERE " + 
							WHERE_FIRST +
							" AND "+
							WHERE_LAST +
							" AND " + 
							WHERE_LOCATION_NOT_LIKE
			};
		}

		// fill in the query string parameters using MessageFormat to substitute the params
		// into their query like string placeholders
		for (int i = 0; i < selectionArray.length; i++) {
			// Arguments line up with the placeholders: {0} the index, {1} to {3} the search
			// values, {4} the quoted icon uri.
			selectionArray[i] = MessageFormat.format(selectionArray[i],
					i,
					escapeQuotes(firstname),
					escapeQuotes(lastname),
					escapeQuotes(location),
					getIconUri(context, i));
		}

		// Sorts by type ascending, so current-location history (0) comes before favorites (1, 2)
		// and other-location history (3), with newest rowids first within each type, at most 50
		// rows.
		return new SQLiteQueryBuilder().buildUnionQuery(selectionArray,
				PeopleSearchSuggestionsColumns.TYPE + "," +
						PeopleSearchSuggestionsColumns._ID + " DESC", "50");

	}

	// doubles embedded quotes so the value stays inside its quoted LIKE pattern
	private static String escapeQuotes(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\"", "\"\"");
	}
	
	/**
	 * Returns the drawable's android.resource uri wrapped in double quotes so it drops into the
	 * SELECT list as a string literal; a type outside 0 to 3 yields an empty literal.
	 */
	private static String getIconUri(Context context, int type) {

		String iconUri = "android.resource://" + context.getPackageName() + "/";

		switch (type) {
		case TYPE_FAVORITES_CURRENT_LOC:
			iconUri += R.drawable.ic_suggestion_fav_curloc;
			break;
		case TYPE_FAVORITES_OTHER_LOC:
			iconUri += R.drawable.ic_suggestion_fav_otherloc;
			break;
		case TYPE_HISTORY_CURRENT_LOC:
			iconUri += R.drawable.ic_suggestion_hist_curloc;
			break;
		case TYPE_HISTORY_OTHER_LOC:
			iconUri += R.drawable.ic_suggestion_hist_otherloc;
			break;
		default:
			iconUri = "";
			break;
		}


		return "\"" + iconUri + "\"";
	}

}
