package com.ralbelor.server;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

/**
 * Data structure for search result which can be put into SQL database. Also has a single
 * list of all images associated with this listing.
 *
 */
public class BusinessResult implements SearchResult {
    // id of listing
    public String listingId;
    // url to view listing on the web
    public String pageUrl;

    // name of listing
    public String name;

    // street address
    public String address;
    // city, e.g. "Palo Alto"
    public String city;
    // state
    public String state;
    // zip code as a string
    public String zipCode;

    // phone number as string
    public String phone;
    // toll-free number as string
    public String tollFree;
    // url of web page
    public String url;
    // email address
    public String email;
    // hours as 1 string
    public String hours;

    // url of logo image
    public String logoUrl;
    // one-line quote or summary about listing
    public String enticerLine;
    // profile text of listing
    public String profile;

    // latitude as double
    public double latitude;
    // longitude as double
    public double longitude;

    // distance from center of search
    public double distance;

    // url of video
    public String videoUrl;
    // url of display ad image
    public String displayAdUrl;

    /**
     * Free-text fields copied from the search result as given, with no parsing or splitting.
     */
    public String paymentMethod;
    public String productOrService;
    public String brands;

    // list of all images
    public List<ListingImageResult> allImages = new ArrayList<ListingImageResult>();

    // list of user recommendations
    public List<RecommendationResult> recommendations = new ArrayList<RecommendationResult>();

    /**
     * Keys are database column names and do not all match field names: hours goes to "openPeriod"
     * and brands to "brandList". displayAdUrl, allImages and recommendations are not included and
     * must be stored some other way.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("listingId", listingId);
        values.put("pageUrl", pageUrl);
        values.put("name", name);
        values.put("phone", phone);
        values.put("tollFree", tollFree);
        values.put("address", address);
        values.put("city", city);
        values.put("state", state);
        values.put("zipCode", zipCode);
        values.put("url", url);
        values.put("email", email);
        values.put("logoUrl", logoUrl);
        values.put("enticerLine", enticerLine);
        // When filled by JsonHandler, a coordinate or distance missing from the response arrives
        // here as -1.
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        values.put("distance", distance);
        values.put("videoUrl", videoUrl);
        values.put("profile", profile);
        values.put("openPeriod", hours);
        values.put("paymentMethod", paymentMethod);
        values.put("productOrService", productOrService);
        values.put("brandList", brands);
        return values;
    }
}
