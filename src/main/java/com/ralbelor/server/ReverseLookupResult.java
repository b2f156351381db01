/*
 * Carries one reverse phone lookup answer as public fields and copies each one, unchanged, into a
 * ContentValues keyed by the ReverseLookupsTable column of the same meaning, ready to be written
 * to the reverse lookup cache.
 */
package com.ralbelor.server;

import android.content.ContentValues;

import com.ralbelor.model.ReverseLookupsTable.ReverseLookupsColumns;

/**
 * A business or person found by a reverse phone lookup; listingType tells which.
 */
public class ReverseLookupResult implements SearchResult {
    public String listingType;
    public String listingId;
    public String name;
    // street address
    public String address;
    public String city;
    public String state;
    public String zipCode;
    public double latitude;
    public double longitude;

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // The type is stored as the raw string, so business and person answers share one table and
        // differ only in this column.
        values.put(ReverseLookupsColumns.LISTING_TYPE, listingType);
        values.put(ReverseLookupsColumns.LISTING_ID, listingId);
        values.put(ReverseLookupsColumns.NAME, name);
        values.put(ReverseLookupsColumns.ADDRESS, address);
        values.put(ReverseLookupsColumns.CITY, city);
        values.put(ReverseLookupsColumns.STATE, state);
        values.put(ReverseLookupsColumns.ZIP_CODE, zipCode);
        // Unset coordinates go in as 0.0, because primitive doubles default to zero, never as
        // null.
        values.put(ReverseLookupsColumns.LATITUDE, latitude);
        values.put(ReverseLookupsColumns.LONGITUDE, longitude);
        return values;
    }
}
