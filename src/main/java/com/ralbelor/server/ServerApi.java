package com.ralbelor.server;

import android.content.Context;

import com.ralbelor.server.HttpProvider.HttpRequestResponse;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;

/**
 * Searches on the search API.
 */
public class ServerApi {
    public static final String LOG_TAG = ServerApi.class.getSimpleName();

    /**
     * The business categories that match a keyword, as one first page.
     *
     * @throws IOException when the API can't be reached, answers an error or sends no valid JSON
     */
    public static ResultSet<CategoryResult> searchForCategoryFast(Context context, String keyword)
            throws IOException {
        SearchParams params = new SearchParams.CategoryParams(context, keyword);
        HttpRequestResponse response = HttpProvider.makeHttpSearchAction(params).get();
        if (response.responseCode != HttpURLConnection.HTTP_OK) {
            throw new IOException("Category search answered " + response.responseCode + " "
                    + response.responseMessage);
        }
        JsonHandler handler = new JsonHandler(response.getResultAsString());
        try {
            handler.parseArray();
        } catch (JSONException e) {
            throw new IOException("Category search answered no valid JSON", e);
        }
        return new ResultSet<CategoryResult>(params, handler.getResults(CategoryResult.class),
                handler.totalCount, 1);
    }
}
