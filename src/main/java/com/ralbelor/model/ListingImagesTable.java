/*
 * Describes the cached listing_images table, which holds menu, photo and display-ad image URLs for
 * listings. A generic URI reaches every row, while three per-listing URI templates hold '#' where
 * the listing id goes and carry TableData whose selection limits each to one ListingImageType. The
 * get*ContentUri helpers fill a template with a concrete listing id.
 */
package com.ralbelor.model;

import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.BaseColumns;

public final class ListingImagesTable extends ZlCacheTable {
	public static final String TABLE_NAME = "listing_images";

    /**
     * '#' marks where the listing id goes in these paths; the helpers at the bottom substitute it.
     */
    public static final String MENU_PATH = "listings/#/menus";
    public static final String PHOTO_PATH = "listings/#/photos";
    public static final String DISPLAY_AD_PATH = "listings/#/displayAd";

    public static final Uri GENERIC_CONTENT_URI = 
        Uri.parse("content://" + AUTHORITY + "/listing_images");
    
    /**
     * No type filter, so it reaches menus, photos and display ads alike.
     */
    public static final TableData genericTableData =
        new TableData(TABLE_NAME, AUTHORITY, "listing_images", GENERIC_CONTENT_URI);
    
    public static final Uri MENU_CONTENT_URI =
        Uri.parse("content://" + AUTHORITY + "/" + MENU_PATH);
    
    public static final TableData menuTableData =
        new TableData(TABLE_NAME, AUTHORITY, MENU_PATH, MENU_CONTENT_URI,
        ListingImagesColumns.TYPE + "=" +
                DatabaseUtils.sqlEscapeString(ListingImageType.Menu.name()));
    
    public static final Uri PHOTO_CONTENT_URI =
        Uri.parse("content://" + AUTHORITY + "/" + PHOTO_PATH);

    public static final TableData photoTableData =
        new TableData(TABLE_NAME, AUTHORITY, PHOTO_PATH, PHOTO_CONTENT_URI,
        ListingImagesColumns.TYPE + "=" +
                DatabaseUtils.sqlEscapeString(ListingImageType.Photo.name()));
    
    public static final Uri DISPLAY_AD_CONTENT_URI =
        Uri.parse("content://" + AUTHORITY + "/" + DISPLAY_AD_PATH);

    public static final TableData displayAdTableData =
        new TableData(TABLE_NAME, AUTHORITY, DISPLAY_AD_PATH, DISPLAY_AD_CONTENT_URI,
        ListingImagesColumns.TYPE + "=" +
                DatabaseUtils.sqlEscapeString(ListingImageType.DisplayAd.name()));
    
	public static class ListingImagesColumns implements BaseColumns {
        public static final String LISTING_ID = "listingId";
        public static final String IMAGE_URL = "imageUri";
        public static final String TYPE = "type";
    }
	
	/**
	 * Names are stored as text in the type column and matched by the selections above, so renaming
	 * a constant cuts stored rows off from them.
	 */
	public enum ListingImageType {
        Menu,
        Photo,
        DisplayAd
    }
	
    public static String sqlCreateTable = "CREATE TABLE " + TABLE_NAME + " ("
        + ListingImagesColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
        + ListingImagesColumns.LISTING_ID + " TEXT," 
        + ListingImagesColumns.IMAGE_URL + " TEXT," 
        + ListingImagesColumns.TYPE + " TEXT"	
        + ");";
    
    public static Uri getMenuContentUri(String listingId) {
        // listingId must not be null; every '#' is replaced, so id 42 gives a URI ending in
        // listings/42/menus.
        String uri = MENU_CONTENT_URI.toString().replace("#", listingId);
        return Uri.parse(uri);
    }

    public static Uri getPhotoContentUri(String listingId) {
        // Same substitution as getMenuContentUri, so id 42 gives a URI ending in
        // listings/42/photos.
        String uri = PHOTO_CONTENT_URI.toString().replace("#", listingId);
        return Uri.parse(uri);
    }

    public static Uri getDisplayAdContentUri(String listingId) {
        // Same substitution again, so id 42 gives a URI ending in listings/42/displayAd.
        String uri = DISPLAY_AD_CONTENT_URI.toString().replace("#", listingId);
        return Uri.parse(uri);
    }
}
