package com.ralbelor.server;

import android.content.ContentValues;

import com.ralbelor.model.ListingImagesTable.ListingImageType;
import com.ralbelor.model.ListingImagesTable.ListingImagesColumns;

/**
 * A menu, photo or display ad image of a listing.
 */
public class ListingImageResult implements SearchResult {
    // id of the listing the image belongs to
    public String listingId;
    // url of the image
    public String imageUrl;
    // kind of image
    public ListingImageType imageType;

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(ListingImagesColumns.LISTING_ID, listingId);
        values.put(ListingImagesColumns.IMAGE_URL, imageUrl);
        values.put(ListingImagesColumns.TYPE, imageType.name());
        return values;
    }
}
