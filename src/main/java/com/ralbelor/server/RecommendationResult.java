package com.ralbelor.server;

import android.content.ContentValues;

import com.ralbelor.model.ListingRecommendationsTable.ListingRecommendationsColumns;

/**
 * A user's recommendation of a listing.
 */
public class RecommendationResult implements SearchResult {
    // id of the recommended listing
    public String listingId;
    public String userId;
    public String userName;
    public String userCity;
    public String userImageUrl;
    // when it was written, in words, e.g. "3 days ago"
    public String recommendationDate;
    // plain text of the recommendation
    public String recommendationText;

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(ListingRecommendationsColumns.LISTING_ID, listingId);
        values.put(ListingRecommendationsColumns.USER_ID, userId);
        values.put(ListingRecommendationsColumns.USER_NAME, userName);
        values.put(ListingRecommendationsColumns.USER_CITY, userCity);
        values.put(ListingRecommendationsColumns.USER_IMAGE_URL, userImageUrl);
        values.put(ListingRecommendationsColumns.RECOMMENDATION_DATE, recommendationDate);
        values.put(ListingRecommendationsColumns.RECOMMENDATION_TEXT, recommendationText);
        return values;
    }
}
