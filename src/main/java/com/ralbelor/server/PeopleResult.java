package com.ralbelor.server;

import android.content.ContentValues;

import com.ralbelor.model.PeopleTable.PeopleColumns;

/**
 * A person found by a people search.
 */
public class PeopleResult implements SearchResult {
    // id of the listing with the person; can be empty
    public String listingId;
    public String firstName;
    public String lastName;
    public String phone;
    // street address
    public String address;
    public String city;
    public String state;
    public String zipCode;
    public double latitude;
    public double longitude;

    /**
     * The search API gives a person no id, so the person id is made from the person's own fields:
     * the same person has the same id in every search, and a favorite person finds its row.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(PeopleColumns.PERSON_ID, firstName + "|" + lastName + "|" + phone + "|"
                + address + "|" + city + "|" + state + "|" + zipCode);
        values.put(PeopleColumns.LISTING_ID, listingId);
        values.put(PeopleColumns.FIRST_NAME, firstName);
        values.put(PeopleColumns.LAST_NAME, lastName);
        values.put(PeopleColumns.PHONE, phone);
        values.put(PeopleColumns.ADDRESS, address);
        values.put(PeopleColumns.CITY, city);
        values.put(PeopleColumns.STATE, state);
        values.put(PeopleColumns.ZIP_CODE, zipCode);
        values.put(PeopleColumns.LATITUDE, latitude);
        values.put(PeopleColumns.LONGITUDE, longitude);
        return values;
    }
}
