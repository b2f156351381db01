package com.ralbelor.server;

/**
 * The kinds of request the search API answers. Each urlComponent is the part of the request URL
 * after the API's base URL; it ends in "?" because every one takes parameters.
 */
public enum SearchType {
    Business("search/business?"),
    People("search/people?"),
    ReverseLookup("search/reverseLookup?"),
    TrafficCams("search/trafficCams?"),
    CategoryFast("search/categories/fast?"),
    ListingImages("listings/images?");

    public final String urlComponent;

    SearchType(String urlComponent) {
        this.urlComponent = urlComponent;
    }
}
