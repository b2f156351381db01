/*
 * Carries one traffic camera from a trafficCams search and copies every field into a ContentValues
 * keyed by TrafficCamsColumns, so it can be written to the traffic camera cache.
 */
package com.ralbelor.server;

import android.content.ContentValues;

import com.ralbelor.model.TrafficCamsTable.TrafficCamsColumns;

/**
 * A traffic camera and the url of its image feed.
 */
public class TrafficCamResult implements SearchResult {
    /**
     * Stored under TRAFFIC_CAM_ID; the string fields are put even when null, so a camera with only
     * an id still yields a row.
     */
    public String id;
    public String name;
    public String source;
    public String url;
    public String city;
    public String state;
    public double latitude;
    public double longitude;
    // display size of the image
    public double width;
    public double height;

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(TrafficCamsColumns.TRAFFIC_CAM_ID, id);
        values.put(TrafficCamsColumns.NAME, name);
        values.put(TrafficCamsColumns.SOURCE, source);
        values.put(TrafficCamsColumns.URL, url);
        values.put(TrafficCamsColumns.CITY, city);
        values.put(TrafficCamsColumns.STATE, state);
        // The four doubles are always put, as 0.0 when never set, so these columns are never null
        // from this class.
        values.put(TrafficCamsColumns.LATITUDE, latitude);
        values.put(TrafficCamsColumns.LONGITUDE, longitude);
        values.put(TrafficCamsColumns.WIDTH, width);
        values.put(TrafficCamsColumns.HEIGHT, height);
        return values;
    }
}
