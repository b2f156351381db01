package com.ralbelor.server;

import android.content.Context;

import com.ralbelor.model.CategoriesTable.CategoriesColumns;
import com.ralbelor.model.ListingImagesTable.ListingImagesColumns;
import com.ralbelor.model.ListingsTable.ListingsColumns;
import com.ralbelor.model.PeopleTable.PeopleColumns;
import com.ralbelor.model.ReverseLookupsTable.ReverseLookupsColumns;
import com.ralbelor.model.TrafficCamsTable.TrafficCamsColumns;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The parameters of one search: what HttpSearchAction sends, and the same values under the
 * search columns of the table its results are cached in, so that a later page or a new search
 * with the same values finds those rows. One subclass a kind of search.
 */
public class SearchParams {
    /**
     * Request parameters in the order they are sent, each value already URL-encoded.
     */
    public final List<NameValuePair> paramList = new ArrayList<NameValuePair>();

    // search column of the cache table -> the value as given (a null value is stored as "")
    final Map<String, String> searchTerms = new LinkedHashMap<String, String>();

    private final SearchType mSearchType;

    protected SearchParams(SearchType searchType) {
        mSearchType = searchType;
    }

    public SearchType getSearchType() {
        return mSearchType;
    }

    /**
     * Adds a request parameter and, when searchColumn isn't null, the value under that column.
     */
    protected void add(String name, String value, String searchColumn) {
        if (value == null) {
            value = "";
        }
        try {
            paramList.add(new BasicNameValuePair(name, URLEncoder.encode(value, "UTF-8")));
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
        if (searchColumn != null) {
            searchTerms.put(searchColumn, value);
        }
    }

    // a business search; its listings and their recommendations are cached with these terms
    public static class BusinessParams extends SearchParams {
        public BusinessParams(Context context, String what, String where) {
            super(SearchType.Business);
            add(SearchApiStrings.WHAT, what, ListingsColumns.SEARCH_TERMS);
            add(SearchApiStrings.WHERE, where, ListingsColumns.SEARCH_LOCATION);
            searchTerms.put(ListingsColumns.SEARCH_TYPE, getSearchType().name());
        }
    }

    public static class PeopleParams extends SearchParams {
        public PeopleParams(Context context, String firstName, String lastName, String where) {
            super(SearchType.People);
            add(SearchApiStrings.FIRST_NAME_SEARCH, firstName, PeopleColumns.SEARCH_FIRSTNAME);
            add(SearchApiStrings.LAST_NAME_SEARCH, lastName, PeopleColumns.SEARCH_LASTNAME);
            add(SearchApiStrings.WHERE, where, PeopleColumns.SEARCH_CITY);
        }
    }

    public static class ReverseLookupParams extends SearchParams {
        public ReverseLookupParams(Context context, String phone) {
            super(SearchType.ReverseLookup);
            add(SearchApiStrings.PHONE, phone, ReverseLookupsColumns.SEARCH_PHONE);
        }
    }

    public static class TrafficCamParams extends SearchParams {
        public TrafficCamParams(Context context, String state, String city) {
            super(SearchType.TrafficCams);
            add(SearchApiStrings.STATE, state, TrafficCamsColumns.SEARCH_STATE);
            add(SearchApiStrings.CITY, city, TrafficCamsColumns.SEARCH_CITY);
        }
    }

    // the fast search for the business categories that match a keyword
    public static class CategoryParams extends SearchParams {
        public CategoryParams(Context context, String what) {
            super(SearchType.CategoryFast);
            add(SearchApiStrings.WHAT, what, CategoriesColumns.SEARCH_TERM);
        }
    }

    // the images of one listing
    public static class ListingImagesParams extends SearchParams {
        public ListingImagesParams(Context context, String listingId) {
            super(SearchType.ListingImages);
            add(SearchApiStrings.LISTING_ID, listingId, ListingImagesColumns.LISTING_ID);
        }
    }
}
