package com.ralbelor.server;

import android.content.ContentValues;

import java.util.List;
import java.util.Map;

/**
 * One page of the results of a search, with the parameters of that search.
 */
public class ResultSet<T extends SearchResult> {
    public final SearchParams params;
    public final List<T> resultList;
    // number of results of the whole search
    public final int totalCount;
    // position of this page's first result in the whole search; 1 for the first page
    public final int startPosition;

    public ResultSet(SearchParams params, List<T> resultList, int totalCount, int startPosition) {
        this.params = params;
        this.resultList = resultList;
        this.totalCount = totalCount;
        this.startPosition = startPosition;
    }

    /**
     * @return a selection of the cached rows of this search, one "column=?" for each search
     *         column, to bind with {@link #createSelectSearchTermsArgs()}
     */
    public String createSelectSearchTermsString() {
        StringBuilder select = new StringBuilder();
        for (String column : params.searchTerms.keySet()) {
            select.append(select.length() == 0 ? "" : " AND ").append(column).append("=?");
        }
        return select.toString();
    }

    public String[] createSelectSearchTermsArgs() {
        return params.searchTerms.values().toArray(new String[0]);
    }

    /**
     * @return the search's values under the search columns, to be stored with each result
     */
    public ContentValues createSearchTermsContentValues() {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, String> term : params.searchTerms.entrySet()) {
            values.put(term.getKey(), term.getValue());
        }
        return values;
    }
}
