package com.ralbelor.server;

import android.content.ContentValues;

/**
 * A search result that can be put into the SQL database.
 */
public interface SearchResult {
    /**
     * @return the result's fields under the column names of its table
     */
    ContentValues getContentValues();
}
