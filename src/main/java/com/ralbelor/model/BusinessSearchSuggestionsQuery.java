package com.ralbelor.model;

import android.app.SearchManager;
import android.content.Context;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

import com.ralbelor.R;

import java.text.MessageFormat;

public class BusinessSearchSuggestionsQuery extends ZlLocalDataTable {
    public static final String PATH = "searchSuggestions/business/" + SearchManager.SUGGEST_URI_PATH_QUERY;

    public static final Uri CONTENT_URI =
            Uri.parse("content://" + AUTHORITY + "/" + PATH);

    public static final TableData tableData =
            new TableData(TABLE_NAME, AUTHORITY, PATH, CONTENT_URI);

	public static final class BusinessSearchSuggestionsColumns implements BaseColumns{
		public static final String NAME = "name";		
		public static final String LOCATION = "location";
		public static final String ICON = SearchManager.SUGGEST_COLUMN_ICON_1;
		public static final String TYPE = "type";
	}

    /* Suggestion types; results are listed by type in this order,
    *  then by descending _id within a type
    */
    public static final int TYPE_HISTORY_CURRENT_LOC = 0;
    public static final int TYPE_FAVORITES_CURRENT_LOC = 1;
    public static final int TYPE_AUTOCOMPLETE_CURRENT_LOC = 2;
    public static final int TYPE_FAVORITES_OTHER_LOC = 3;
    public static final int TYPE_HISTORY_OTHER_LOC = 4;

	static final String WHERE_NAME_MATCH = " WHERE name LIKE \"{1}%\"";
	static final String WHERE_CATEGORY_SEARCH_TERM_IS =	"WHERE what =\"{1}\"";
	static final String WHERE_CURRENT_LOC = " WHERE name LIKE \"{1}%\" AND location LIKE \"{2}%\"";
	static final String WHERE_OTHER_LOC = " WHERE name LIKE \"{1}%\" AND NOT location LIKE \"{2}%\"";

	//Recent searches
	static final String HISTORY = 
		"SELECT {0}*10000+ROWID AS _id, {0} AS type, businessSearchTerm AS name, businessLocation As location, " +
		"businessSearchTerm||\" in \"||businessLocation AS {3}, businessSearchTerm||\" in \"||businessLocation AS {4}, " +
		"{5} AS suggest_icon_1 FROM recentSearches";

	//Favorite listings
	static final String FAVORITES =
		"SELECT DISTINCT {0}*10000+listings.ROWID AS _id, {0} AS type, name, " +
		"city||\", \"||state AS location, " +
		"name||\" in \"||city||\", \"||state AS {3}, " +
		"name||\" in \"||city||\", \"||state AS {4}, " +
		"{5} AS suggest_icon_1 FROM listings " +
		"INNER JOIN favorites ON uniqueId=listingId AND favorites.type=\"" + 
		FavoritesTable.FavoriteType.Listing.name() +
		"\"";
	
	//Categories for the search term, paired with autocomplete locations
	//that fall within the currently typed location
	static final String AUTO_COMPLETE =
			"SELECT {0}*10000+categories.ROWID AS _id, {0} AS type, name, " +
			"city AS location, " +
			"name||\" in \"||city AS {3}, " +
			"name||\" in \"||city AS {4}, " +
			"{5} AS suggest_icon_1 FROM categories " +
			"INNER JOIN autocompleteLocations ON (city >= \"{2}\" AND city<=\"{2}z\") " +
			WHERE_CATEGORY_SEARCH_TERM_IS;
	
	//Categories for the search term, paired with the typed location as is
	static final String AUTO_COMPLETE_HARDCODED_LOC =
			"SELECT {0}*10000+ROWID AS _id, {0} AS type, name, \"{2}\" AS location, " +
			"name||\" in \"||\"{2}\" AS {3}, " +
			"name||\" in \"||\"{2}\" AS {4}, " +
			"{5} AS suggest_icon_1 FROM categories " +
			WHERE_CATEGORY_SEARCH_TERM_IS; 

	/**
	 * Placeholders are {0} type, {1} search term, {2} location, {3} and {4} the suggest columns,
	 * and {5} the icon. Because each array index equals its TYPE_ constant, the loop index is
	 * passed as {0}.
	 */
	public static String buildQuery(Context context, String searchTerm, String currentLoc, boolean useAutocompleteTables) {
		String[] queries = new String[5];

        //History entries that match the search term
		queries[TYPE_HISTORY_CURRENT_LOC] = HISTORY + WHERE_CURRENT_LOC;

        //Favorites that match the search term
		queries[TYPE_FAVORITES_CURRENT_LOC] = FAVORITES + WHERE_CURRENT_LOC;

        if (useAutocompleteTables) {
            //Categories matching the search term, with locations from the autocomplete table
            queries[TYPE_AUTOCOMPLETE_CURRENT_LOC] = AUTO_COMPLETE;
        } else {
            //Categories matching the search term, with the typed location
            queries[TYPE_AUTOCOMPLETE_CURRENT_LOC] = AUTO_COMPLETE_HARDCODED_LOC;
        }

		//Favorites that match the search term but not location
		queries[TYPE_FAVORITES_OTHER_LOC] = FAVORITES + WHERE_OTHER_LOC;

		//History entries that match the search term but not location
		queries[TYPE_HISTORY_OTHER_LOC] = HISTORY + WHERE_OTHER_LOC;

		//User text goes inside double-quoted SQL literals
		String safeSearchTerm = escapeQuotes(searchTerm);
		String safeLoc = escapeQuotes(currentLoc);

		for (int i = 0; i < queries.length; ++i) {
			queries[i] = MessageFormat.format(queries[i], i, safeSearchTerm, safeLoc, 
					SearchManager.SUGGEST_COLUMN_TEXT_1, 
					SearchManager.SUGGEST_COLUMN_INTENT_DATA, 
					getIconUri(context, i));			
    	}

        // Sorts by type, then by newest _id within a type, and caps the result at 50 rows.
        return new SQLiteQueryBuilder().buildUnionQuery(queries,
            BusinessSearchSuggestionsColumns.TYPE + "," 
        		+ BusinessSearchSuggestionsColumns._ID + " DESC", 		
            "50");
	}

	private static String escapeQuotes(String value) {
		return value == null ? null : value.replace("\"", "\"\"");
	}

	/**
	 * Any unknown type yields an empty quoted literal.
	 */
	private static String getIconUri(Context context, int type) {
		String iconUri = "android.resource://" + context.getPackageName() + "/";

		switch (type) {
		case TYPE_HISTORY_CURRENT_LOC:
			iconUri += R.drawable.ic_suggestion_hist_curloc;
			break;
		case TYPE_FAVORITES_CURRENT_LOC:
			iconUri += R.drawable.ic_suggestion_fav_curloc;
			break;
		case TYPE_AUTOCOMPLETE_CURRENT_LOC:
			iconUri += R.drawable.ic_suggestion_business_catg_curloc;
			break;			
		case TYPE_FAVORITES_OTHER_LOC:
			iconUri += R.drawable.ic_suggestion_fav_otherloc;
			break;			
		case TYPE_HISTORY_OTHER_LOC:
			iconUri += R.drawable.ic_suggestion_hist_otherloc;
			break;
		default:
			iconUri = "";
			break;
		}
		return "\"" + iconUri + "\""; //Quoted so it is a string literal in the SQL
	}
}
