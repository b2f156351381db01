/*
 * Writes server search results into the local content-provider tables. Each public refresh method
 * picks the table URI for its result type and passes the ResultSet to doRefresh, which tags every
 * row with the request's search terms, clears rows for those terms on the first page and
 * bulk-inserts the new rows. Business results also fan out to per-listing recommendation and image
 * rows once the listings are written.
 */
package com.ralbelor.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.ralbelor.server.BusinessResult;
import com.ralbelor.server.CategoryResult;
import com.ralbelor.server.ListingImageResult;
import com.ralbelor.server.PeopleResult;
import com.ralbelor.server.RecommendationResult;
import com.ralbelor.server.ResultSet;
import com.ralbelor.server.ReverseLookupResult;
import com.ralbelor.server.SearchParams;
import com.ralbelor.server.SearchResult;
import com.ralbelor.server.TrafficCamResult;

import java.util.List;

public class DbRefresher {
    public static void refreshBusinessCache(Context context,
            ResultSet<BusinessResult> searchResults, boolean categoryOnly) {
        // Needed here because the loop below reads resultList; the other refresh methods rely on
        // the null check in doRefresh.
        if (searchResults == null) {
            return;
        }
        doRefresh(context, ListingsTable.CONTENT_URI, searchResults);
        for (BusinessResult result : searchResults.resultList) {
            refreshRecommendations(context, result, searchResults.params);            
            // Images are wrapped with params built from the listing id rather than the search
            // request's params.
            refreshImages(context, result, new SearchParams.ListingImagesParams(context, result.listingId));
        }
    }

    public static void refreshRecommendations(Context context, BusinessResult result, SearchParams reqParams) {
        // An empty list is skipped entirely, so existing rows for that listing are neither deleted
        // nor replaced.
        if (result.recommendations.size() != 0) {
            ResultSet<RecommendationResult> recommendationResults = new
                    ResultSet<RecommendationResult>(reqParams, result.recommendations,
                            result.recommendations.size(), 1);
            Uri recommendationUri = ListingRecommendationsTable.getContentUriForListingId(result.listingId);
            doRefresh(context, recommendationUri, recommendationResults);
        }
    }

    private static void refreshImages(Context context,
            BusinessResult parentResult,
            SearchParams reqParams) {
        if (parentResult.allImages.size() != 0) {
            ResultSet<ListingImageResult> imageResultSetWrapper = new
                    ResultSet<ListingImageResult>(reqParams, parentResult.allImages,
                            parentResult.allImages.size(), 1);
            // The generic URI carries no type filter, so a listing's menus, photos and display ads
            // are written in one call.
            Uri imageUri = ListingImagesTable.GENERIC_CONTENT_URI;
            doRefresh(context, imageUri, imageResultSetWrapper);
        }
    }

    public static void refreshPeopleCache(Context context, ResultSet<PeopleResult> searchResults) {
        doRefresh(context, PeopleTable.CONTENT_URI, searchResults);
    }

    public static void refreshReverseLookupCache(Context context,
            ResultSet<ReverseLookupResult> searchResults) {
        doRefresh(context, ReverseLookupsTable.CONTENT_URI, searchResults);
    }

    public static void refreshTrafficCamCache(Context context,
            ResultSet<TrafficCamResult> searchResults) {
        doRefresh(context, TrafficCamsTable.CONTENT_URI, searchResults);
    }

    public static void refreshCategoryCache(Context context,
            ResultSet<CategoryResult> searchResults) {
        doRefresh(context, CategoriesTable.CONTENT_URI, searchResults);
    }


    private static <T extends SearchResult> void doRefresh(Context context, Uri uri,
            ResultSet<T> searchResults) {
        if (searchResults == null) {
            return;
        }

        ContentResolver cr = context.getContentResolver();
        String deleteWhere = searchResults.createSelectSearchTermsString();
        List<T> results = searchResults.resultList;
        ContentValues searchTermsCv = searchResults.createSearchTermsContentValues();
        ContentValues[] records = new ContentValues[results.size()];
        for (int i = 0; i < results.size(); i++) {
            T result = results.get(i);
            ContentValues resultCv = result.getContentValues();
            // putAll overwrites any key the result also set, so the search-term columns always
            // come from the request.
            resultCv.putAll(searchTermsCv);
            records[i] = resultCv;
        }
        try {
            // Observers are silenced while the table is half updated; the finally block restores
            // notification and sends one change even if the delete or insert throws.
            ZlContentProvider.disableNotification();
            // Only the first page clears earlier rows for these search terms; later pages are
            // appended to them.
            if (searchResults.startPosition == 1) {
                cr.delete(uri, deleteWhere, searchResults.createSelectSearchTermsArgs());
            }
            cr.bulkInsert(uri, records);
        } finally {
            ZlContentProvider.enableNotification();
            cr.notifyChange(uri, null);
        }
    }
}
