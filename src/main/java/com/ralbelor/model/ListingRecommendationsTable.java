package com.ralbelor.model;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Represents database table for recommendations of a listing.
 */
public final  class ListingRecommendationsTable extends ZlCacheTable {

	public static class ListingRecommendationsColumns implements BaseColumns {

		/** String encoded RalbeLor listing list id */
		public static final String LISTING_ID = "listingId";

		/** String user id. */
		public static final String USER_ID = "userId";

		/** String user name. */
		public static final String USER_NAME = "userName";

		/** String user city. */
		public static final String USER_CITY = "userCity";

		/** String user image URL. */
		public static final String USER_IMAGE_URL = "userImageUrl";

		/** String recommendation date. */
		public static final String RECOMMENDATION_DATE = "recommendationDate";

		/** String recommendation text. */
		public static final String RECOMMENDATION_TEXT = "recommendationText";

		/** String comma delimited list of search terms. */
		public static final String SEARCH_TERMS = "searchTerms";

		/** String search location. */
		public static final String SEARCH_LOCATION = "searchLocation";

		/** String search type. */
		public static final String SEARCH_TYPE = "searchType";

	}

	public static final String TABLE_NAME = "listing_recommendations";

	/**
	 * The "#" segment is a placeholder for the listing id, which getContentUriForListingId fills
	 * in.
	 */
	public static final String PATH = "listings/#/recommendations";

	/**
	 * This URI still holds the literal "#", so it names the pattern rather than any one listing.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH);

	public static Uri getContentUriForListingId(String listingId) {
		return Uri.parse(CONTENT_URI.toString().replace("#", listingId));
	}

	public static final TableData tableData =
			new TableData(TABLE_NAME, AUTHORITY, PATH, CONTENT_URI);

	/**
	 * The statement used to create the table.
	 */
	public static String sqlCreateTable = 

			"CREATE TABLE " + TABLE_NAME + " (" +
					ListingRecommendationsColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
					ListingRecommendationsColumns.LISTING_ID + " TEXT," +
					ListingRecommendationsColumns.USER_ID + " TEXT," +
					ListingRecommendationsColumns.USER_NAME + " TEXT," +
					ListingRecommendationsColumns.USER_CITY + " TEXT," +
					ListingRecommendationsColumns.RECOMMENDATION_DATE + " TEXT," +
					ListingRecommendationsColumns.RECOMMENDATION_TEXT + " TEXT," +
					ListingRecommendationsColumns.USER_IMAGE_URL + " TEXT," +
					ListingRecommendationsColumns.SEARCH_TERMS + " TEXT," +
					ListingRecommendationsColumns.SEARCH_LOCATION + " TEXT," +
					ListingRecommendationsColumns.SEARCH_TYPE + " TEXT);";

}
