/*
 * Implements an Android content provider over one SQLite database, mapping each incoming URI to a
 * `RequestType` that names the table, path and optional extra filter to use. `query`, `insert`,
 * `update` and `delete` resolve the request, add any row-id, listing-id or favorites conditions,
 * run the SQL and notify observers of the URI. Three suggestion URIs skip the table path and run
 * raw queries built elsewhere. Business suggestions also post the keyword to a shared background
 * thread that fetches categories from the server and writes them into the local cache. The static
 * notification flag lets callers silence change notifications during batch work.
 */
package com.ralbelor.model;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ralbelor.R;
import com.ralbelor.base.util.DbUtils;
import com.ralbelor.base.util.StringUtils;
import com.ralbelor.server.CategoryResult;
import com.ralbelor.server.ResultSet;
import com.ralbelor.server.ServerApi;
import com.ralbelor.util.BusinessSearchTerms;
import com.ralbelor.util.PreferenceHelper;

import dalvik.system.PathClassLoader;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Local data and cache content provider.
 */

public class ZlContentProvider extends ContentProvider
{
    private static final String LOG_TAG = ZlContentProvider.class.getSimpleName();

    /**
     * Public authority strings for the two URI groups. Each `RequestType` takes its own authority
     * from its table data, so the URI matcher registers whichever authority that data names.
     */
    public static final String AUTHORITY_LOCAL_DATA = "com.dirxion.localdirectoriesinc.localdata";
    public static final String AUTHORITY_CACHE = "com.dirxion.localdirectoriesinc.cache";
    /**
     * Value of `Message.what` used by the cache-refresh handler; it is also the only message type
     * that handler acts on.
     */
    protected static final int MSG_REFRESH_BUSINESS_CATEGORY = 0;
    public static final String DATABASE_NAME = "ralbelor.db";
    /**
     * Any change to this number makes `onUpgrade` drop every table and rebuild it, so all stored
     * rows, favorites and recent searches included, are lost and the preloaded tables are
     * refilled.
     */
    public static final int DATABASE_VERSION = 5;


    /**
     * Static, so it applies to every instance of the provider in the process. Only `insert`,
     * `update` and `delete` check it; `bulkInsert` and cursor notification URIs ignore it.
     */
    private static boolean sNotificationEnabled = true; //turns change notifications on and off


    /**
     * Call before a batch of writes and pair it with `enableNotification`, or every later
     * single-row write stays silent.
     */
    public static void disableNotification()
    {
        sNotificationEnabled = false;
    }

    public static void enableNotification()
    {

        sNotificationEnabled = true;
    }

    private static String getPackageName()
    {
        ClassLoader classLoader = ZlContentProvider.class.getClassLoader();

        try
        {

            PathClassLoader pathLoader = (PathClassLoader) classLoader;

            Field libPathField = pathLoader.getClass().getDeclaredField("libPath");
            libPathField.setAccessible(true);
            String libPath = (String) libPathField.get(pathLoader);

            Pattern pattern = Pattern.compile("/data/data/((\\w|\\.)+)/lib");
            Matcher matcher = pattern.matcher(libPath);

            if (matcher.matches())
            {
                return matcher.group(1);
            }
        }
        catch (Throwable t)
        {
            Log.e(LOG_TAG, "Cannot get package name..", t);
        }


        return "com.ralbelor";
    }

    // Maintains the database
    static class DatabaseHelper extends SQLiteOpenHelper
    {
        /**
         * Kept so `fillTableFromCsv` can read the raw CSV resources while the tables are being
         * created.
         */
        private final Context mContext;

        /**
         * Passing a null cursor factory gives the default cursor; the database file is only opened
         * on the first get-database call.
         */
        DatabaseHelper(Context context)
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            mContext = context;
        }

        /**
         * If the plain read-only open throws, it opens the writable database once, which lets the
         * helper create or upgrade the schema. It then closes it and retries the read-only open. A
         * second failure propagates to the caller.
         */
        @Override
        public synchronized SQLiteDatabase getReadableDatabase()
        {
            SQLiteDatabase db;

            try
            {
                db = super.getReadableDatabase();
            }
            catch (SQLiteException e)
            {
                getWritableDatabase().close();
                db = super.getReadableDatabase();
            }

            return db;
        }

        /**
         * Runs only when the database file is new, or from `onUpgrade` after every table has been
         * dropped.
         */
        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // Create all tables.
            db.execSQL(ListingsTable.sqlCreateTable);

            db.execSQL(ListingRecommendationsTable.sqlCreateTable);
            db.execSQL(ListingImagesTable.sqlCreateTable);
            db.execSQL(PeopleTable.sqlCreateTable);
            db.execSQL(ReverseLookupsTable.sqlCreateTable);
            db.execSQL(TrafficCamsTable.sqlCreateTable);
            db.execSQL(CategoriesTable.sqlCreateTable);
            db.execSQL(FavoritesTable.sqlCreateTable);
            db.execSQL(RecentSearchesTable.sqlCreateTable);
            db.execSQL(NearbyCategoriesTable.sqlCreateTable);
            db.execSQL(AutocompleteLocationsTable.sqlCreateTable);
            db.execSQL(TrafficCamStatesTable.sqlCreateTable);

            //fill tables that have static data
            fillPreloadedDataTables(db);
        }

        /**
         * All three CSV loads share one transaction, so a thrown exception rolls back every
         * preloaded row rather than leaving some tables filled and others empty.
         */
        private void fillPreloadedDataTables(SQLiteDatabase db)
        {
            db.beginTransaction();

            try
            {
                //fill autocomplete locations table
                String[] autocompleteLocationsColumns =
                        {
                                "city",
                                "numCompanies"
                        };
                // The column order here must match the CSV field order, because `DbUtils` pairs
                // the two by position.
                fillTableFromCsv(db, "autocompleteLocations",
                                 R.raw.autocomplete_location, autocompleteLocationsColumns);

                //fill nearby categories table
                String[] nearbyCategoriesColumns =
                        {
                                "categoryName",
                                "readableName",
                                "selected"
                        };
                fillTableFromCsv(db, "nearbyCategories",
                                 R.raw.nearby_categories, nearbyCategoriesColumns);

                //fill trafficcam states table
                String[] trafficCamStatesColumns =
                        {
                                "code",
                                "name"
                        };
                fillTableFromCsv(db, "trafficCamStates",
                                 R.raw.trafficcam_states, trafficCamStatesColumns);

                // Without this mark, `endTransaction` in the finally block rolls back all the
                // inserts.
                db.setTransactionSuccessful();
            }
            finally
            {
                db.endTransaction();
            }
        }

        /**
         * Fills a database table with content inside a csv asset
         *
         * @param db          database
         * @param tableName   name of table to fill
         * @param csvResId    resource for csv file to insert into table
         * @param columnNames names of the table's columns in the same order as
         *                    the csv file.
         */
        public void fillTableFromCsv(SQLiteDatabase db, String tableName,
                                     int csvResId, String[] columnNames)
        {
            // Each returned `ContentValues` becomes one row. `db.insert` returns -1 on a failed
            // row rather than throwing, so such a row is skipped and the loop continues.
            List<ContentValues> valuesList =
                    DbUtils.getContentValuesFromCsv(mContext, csvResId, columnNames);

            for (ContentValues values : valuesList)
            {
                db.insert(tableName, null, values);
            }
        }

        /**
         * Ignores both version numbers: every upgrade drops the same set of tables and rebuilds
         * from scratch through `onCreate`.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            db.execSQL("DROP TABLE IF EXISTS listings");
            db.execSQL("DROP TABLE IF EXISTS listing_recommendations");
            db.execSQL("DROP TABLE IF EXISTS listing_images");
            db.execSQL("DROP TABLE IF EXISTS people");
            db.execSQL("DROP TABLE IF EXISTS reverseLookups");
            db.execSQL("DROP TABLE IF EXISTS trafficCams");
            db.execSQL("DROP TABLE IF EXISTS favorites");
            db.execSQL("DROP TABLE IF EXISTS recentSearches");
            db.execSQL("DROP TABLE IF EXISTS nearbyCategories");
            db.execSQL("DROP TABLE IF EXISTS autocompleteLocations");
            db.execSQL("DROP TABLE IF EXISTS trafficCamStates");
            db.execSQL("DROP TABLE IF EXISTS categories");
            onCreate(db);
        }
    }

    /**
     * Created in `onCreate` and shared by every query and write. Each operation asks it for the
     * database again instead of holding a reference.
     */
    private DatabaseHelper mDbHelper;

    /**
     * The ordinal of each constant is also its URI matcher code, as registered in the static block
     * at the end of the class. Reordering constants is harmless because both sides use the
     * ordinal, but each new constant needs table data with an authority and path.
     */
    private enum RequestType
    {
        LISTINGS(ListingsTable.tableData),
        LISTINGS_BY_ID(ListingsTable.ListingsTableById.tableData),
        LISTING_RECOMMENDATIONS(ListingRecommendationsTable.tableData),
        LISTING_MENUS(ListingImagesTable.menuTableData),
        LISTING_DISPLAY_AD(ListingImagesTable.displayAdTableData),
        LISTING_PHOTOS(ListingImagesTable.photoTableData),
        LISTING_IMAGES_GENERIC(ListingImagesTable.genericTableData),
        PEOPLE(PeopleTable.tableData),
        PEOPLE_BY_ID(PeopleTable.PeopleTableById.tableData),
        REVERSE_LOOKUPS(ReverseLookupsTable.tableData),
        REVERSE_LOOKUPS_BY_ID(ReverseLookupsTable.ReverseLookupsTableById.tableData),
        TRAFFIC_CAMS(TrafficCamsTable.tableData),
        TRAFFIC_CAMS_BY_ID(TrafficCamsTable.TrafficCamsTableById.tableData),
        TRAFFIC_CAMS_CITIES(TrafficCamsTable.TrafficCamsTableCities.tableData),
        CATEGORIES(CategoriesTable.tableData),
        FAVORITES_GENERIC(FavoritesTable.genericTableData),
        FAVORITE_LISTINGS(FavoritesTable.favoriteListingsTableData),
        FAVORITE_PEOPLE(FavoritesTable.favoritePeopleTableData),
        FAVORITE_CAMS(FavoritesTable.favoriteCamsTableData),
        RECENT_SEARCHES(RecentSearchesTable.tableData),
        NEARBY_CATEGORIES(NearbyCategoriesTable.tableData),
        AUTOCOMPLETE_LOCATIONS(AutocompleteLocationsTable.tableData),
        TRAFFIC_CAM_STATES(TrafficCamStatesTable.tableData),
        BUSINESS_SEARCH_SUGGESTIONS(BusinessSearchSuggestionsQuery.tableData),
        PEOPLE_SEARCH_SUGGESTIONS(PeopleSearchSuggestionsQuery.tableData),
        REVERSE_LOOKUP_SUGGESTIONS(ReverseLookupSuggestionsQuery.tableData);

        public String tableName;
        public Uri contentUri;
        public String authority;
        public String path;
        public String extraCondition;

        /**
         * Copies the routing fields once at class load. `extraCondition` may be null, and the
         * listing-detail code checks for that.
         */
        RequestType(TableData tableData)
        {
            tableName = tableData.tableName;
            contentUri = tableData.contentUri;
            authority = tableData.authority;
            path = tableData.path;
            extraCondition = tableData.extraCondition;
        }

        /**
         * `UriMatcher` returns its `NO_MATCH` value of -1 for an unknown URI. The range check
         * turns that, or any out-of-range code, into null, and each caller then throws
         * `IllegalArgumentException`.
         */
        public static RequestType getFromUri(Uri uri)
        {
            int requestOrdinal = sUriMatcher.match(uri);
            RequestType[] requests = RequestType.values();

            if (requestOrdinal >= requests.length || requestOrdinal < 0)
            {
                return null;
            }

            return requests[requestOrdinal];
        }
    }



    /**
     * Returning true tells the system the provider loaded. The database itself opens lazily on the
     * first request.
     */
    @Override
    public boolean onCreate()
    {
        mDbHelper = new DatabaseHelper(getContext());
        return true;
    }

    /**
     * Any caller that asks for a MIME type, for example through a resolver's `getType`, gets this
     * exception.
     */
    @Override
    public String getType(Uri uri)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Favorite inserts have their `type` column set from the URI, overwriting any `type` the
     * caller supplied. The row then goes into the request's table, and the new row's URI is
     * returned.
     */
    @Override
    public Uri insert(Uri uri, ContentValues cvs)
    {
        RequestType request = RequestType.getFromUri(uri);

        if (request == null)
        {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        //special case for favorites
        switch (request)
        {
            case FAVORITE_LISTINGS:
                //set type in object
                cvs.put("type", FavoritesTable.FavoriteType.Listing.name());
                break;
            case FAVORITE_PEOPLE:
                //set type in object
                cvs.put("type", FavoritesTable.FavoriteType.Person.name());
                break;
            case FAVORITE_CAMS:
                //set type in object
                cvs.put("type", FavoritesTable.FavoriteType.Cam.name());
                break;
            default:
                break;
        }

        String tableName = request.tableName;
        Uri contentUri = request.contentUri;

        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // `SQLiteDatabase.insert` returns -1 on failure and a positive row id on success, so
        // anything else ends in the `SQLException` below.
        long rowId = db.insert(tableName, null, cvs);

        if (rowId > 0)
        {
            Uri newUri = ContentUris.withAppendedId(contentUri, rowId);
            // Inside a transaction, for example during `bulkInsert`, the per-row notification is
            // skipped so observers are told once at the end instead of once per row.
            if (!db.inTransaction() && sNotificationEnabled)
            {
                getContext().getContentResolver().notifyChange(newUri, null);
            }
            return newUri;
        }

        throw new SQLException("Failed to insert new row into " + uri);
    }

    /**
     * The base implementation calls `insert` once per value. Wrapping those calls in one
     * transaction makes the batch commit or roll back together and suppresses the per-row
     * notifications in `insert`.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values)
    {
        int result;
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try
        {
            db.beginTransaction();
            // The result is the count the base method reports; an insert that throws ends the
            // transaction unsuccessfully and discards the batch.
            result = super.bulkInsert(uri, values);
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
        // Sent even when `sNotificationEnabled` is false, and sent for the batch URI rather than
        // for each new row.
        getContext().getContentResolver().notifyChange(uri, null);

        return result;
    }

    /**
     * At most one of the three filter branches below applies. Any caller selection is ANDed with
     * the filter that `SQLiteQueryBuilder` builds from `appendWhere`. The cursor watches the
     * request URI, so a notification on that URI tells its observers to reload.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder)
    {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        RequestType request = RequestType.getFromUri(uri);

        // Stays null for every request except the traffic-cam cities one.
        String groupBy = null;

        if (request == null)
        {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        //special case logic to process search suggestion requests
        switch (request)
        {
            case BUSINESS_SEARCH_SUGGESTIONS:
                return queryBusinessSearchSuggestions(uri, selection, selectionArgs, db);
            case PEOPLE_SEARCH_SUGGESTIONS:
                return queryPeopleSearchSuggestions(uri, selection, selectionArgs, db);
            case REVERSE_LOOKUP_SUGGESTIONS:
                return queryReverseLookupSuggestions(uri, selection, selectionArgs, db);
            // Falls through to `default` on purpose, keeping the group-by while taking the normal
            // table query path.
            case TRAFFIC_CAMS_CITIES:
                //group by city to return distinct cities
                groupBy = "city";
            default:
                break;
        }

        String tableName = request.tableName;
        qb.setTables(tableName);

        if (isIdSpecificRequest(request))
        {
            //return the row with the given id
            String id = uri.getPathSegments().get(1);
            // The path segment is quoted by `sqlEscapeString`; for a path like `people/42` the
            // clause becomes `_id='42'`.
            qb.appendWhere("_id=" + DatabaseUtils.sqlEscapeString(id));
        }
        else if (isListingsDetailTableRequest(request))
        {
            //return rows associated with a specific listing
            String listingId = getListingId(uri);
            qb.appendWhere("listingId=" + DatabaseUtils.sqlEscapeString(listingId));

            if (request.extraCondition != null)
            {
                qb.appendWhere(" AND " + request.extraCondition);
            }
        }
        else if (isFavoritesTableRequest(request))
        {
            //do joined query on favorites tables
            projection = prependTableName(getContentTableName(request), projection);
            // The join replaces the plain table set earlier, so both the favorites rows and the
            // content rows are reachable, and the prefixed projection avoids ambiguous column
            // names.
            qb.setTables(getFavoriteTableJoinString(request));
            qb.appendWhere(request.extraCondition);
        }

        // `having` is always null; `groupBy` is only set for the cities request.
        Cursor c = qb.query(db, projection, selection,
                            selectionArgs, groupBy, null, sortOrder);

        // Uses the request URI, so writes through `insert`, `update` or `delete` on the same URI
        // tell this cursor's observers to reload.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    /**
     * Only the first selection argument is read, as the raw text typed by the user. Null is
     * returned when there is no argument, no business part, or no usable location even after
     * falling back to the preferred one.
     */
    private Cursor queryBusinessSearchSuggestions(
            Uri uri,
            String selection,
            String[] selectionArgs,
            SQLiteDatabase db)
    {
        if (selectionArgs == null || selectionArgs.length < 1) return null;

        Cursor c = null;

        String req = selectionArgs[0];
        BusinessSearchTerms searchTerms = new BusinessSearchTerms(getContext(), req);

        if (!searchTerms.hasBusiness())
        {
            //no relevant search field
            return null;
        }
        else if (!searchTerms.hasLocation())
        {
            //no valid location given
            //attempt to get one
            searchTerms.updateLocation(
                    PreferenceHelper.getPreferredLocation(getContext()));
        }

        // May still be false when the text had no location and no preferred location is stored;
        // `c` then stays null.
        if (searchTerms.hasLocation())
        {
            boolean useAutocomplete = validateLocation(db, searchTerms.getLocation());

            // An unknown location is taken to be part of the business words. For example, text
            // whose location part matches no preloaded city becomes the whole business term and is
            // searched near the preferred location.
            if (!useAutocomplete)
            {
                if (searchTerms.getLocation().length() > 0)
                {
                    //set business to entire search request instead
                    searchTerms.updateBusiness(req);
                }
                //use default location
                searchTerms.updateLocation(
                        PreferenceHelper.getPreferredLocation(getContext()));
            }

            Log.d(LOG_TAG, "business to search is: " +
                    searchTerms.getBusiness() +
                    " location is: " +
                    searchTerms.getLocation());

            //do async request to refresh category cache
            refreshCategoriesCacheAsync(searchTerms.getBusiness());

            // `useAutocomplete` is passed through so the query builder knows whether the location
            // matched a preloaded city.
            String query = BusinessSearchSuggestionsQuery.buildQuery(
                    getContext(),
                    searchTerms.getBusiness(),
                    searchTerms.getLocation(),
                    useAutocomplete);
            c = db.rawQuery(query, null);
            // Watches the categories URI rather than the request URI, so a notification when the
            // background refresh updates that URI tells this cursor's observers to reload.
            c.setNotificationUri(getContext().getContentResolver(),
                                 CategoriesTable.CONTENT_URI);

            Log.d(LOG_TAG, "returning " + c.getCount() +
                    " business search suggestions");
        }

        return c;
    }

    /**
     * Expects selection arguments in the order first name, last name, location. A blank location
     * falls back to the preferred location, and null is returned when both names are blank.
     */
    private Cursor queryPeopleSearchSuggestions(
            Uri uri,
            String selection,
            String[] selectionArgs,
            SQLiteDatabase db)
    {
        if (selectionArgs == null || selectionArgs.length < 3) return null;

        String location = selectionArgs[2].trim();

        if (StringUtils.isNullOrEmptyOrSpace(location))
        {
            //attempt to get a location
            location = PreferenceHelper.getPreferredLocation(getContext());
        }

        String firstName = selectionArgs[0].trim();
        String lastName = selectionArgs[1].trim();

        //don't do query if all name fields are blank
        if (StringUtils.isNullOrEmptyOrSpace(firstName) &&
                StringUtils.isNullOrEmptyOrSpace(lastName))
        {
            return null;
        }

        String query = PeopleSearchSuggestionsQuery.buildQuery(getContext(),
                                                               firstName,
                                                               lastName,
                                                               location);
        // The query is built as a complete SQL string, so no bind arguments are passed.
        return db.rawQuery(query, null);
    }

    /**
     * Expects the typed phone number as the first selection argument and returns null when it is
     * missing or blank.
     */
    private Cursor queryReverseLookupSuggestions(
            Uri uri,
            String selection,
            String[] selectionArgs,
            SQLiteDatabase db)
    {
        if (selectionArgs == null || selectionArgs.length < 1) return null;

        String phoneNumber = selectionArgs[0].trim();

        //don't do query if phone field is blank
        if (StringUtils.isNullOrEmptyOrSpace(phoneNumber)) return null;

        String query = ReverseLookupSuggestionsQuery.buildQuery(phoneNumber);
        // The trailing `%` is the SQL wildcard; typing `555` binds `555%`.
        String[] phoneArgs = {phoneNumber + "%"};
        return db.rawQuery(query, phoneArgs);
    }

    /**
     * Returns true only when at least one preloaded city falls in the range between the location
     * and the location with a `z` appended. Null or empty input returns false without touching the
     * database.
     */
    private boolean validateLocation(SQLiteDatabase db, String location)
    {
        if (location == null || location.length() <= 0) return false;

        // Only the part before the first comma is compared: `Austin, TX` becomes `Austin`, and the
        // count is then taken over cities from `Austin` to `Austinz`.
        int comma = location.indexOf(",");

        if (comma >= 0)
        {
            location = location.substring(0, comma);
        }

        //count known cities starting with the given location
        String query =
                "SELECT count(*) " +
                        "FROM autocompleteLocations " +
                        "WHERE " +
                        "city >= ? " +
                        "AND " +
                        "city <= ?";


        SQLiteStatement stat = db.compileStatement(query);

        long result;
        try
        {
            // The values are bound rather than concatenated, so quotes in typed text cannot change
            // the SQL.
            stat.bindString(1, location);
            stat.bindString(2, location + "z");
            result = stat.simpleQueryForLong();
        }
        finally
        {
            stat.close();
        }

        return result > 0;
    }

    /**
     * Both are static and shared by every provider instance. The thread is started, and the
     * handler created, on the first refresh request.
     */
    static Handler sCacheRefreshingHandler;
    static HandlerThread sCacheRefreshingThread =
            new HandlerThread("cache refreshing in ZLContentProvider");

    /**
     * In test mode it returns before starting the thread, so no network refresh is posted. The
     * method is synchronized, so two concurrent queries cannot both start the thread.
     */
    private synchronized void refreshCategoriesCacheAsync(String keyword)
    {

        if (PreferenceHelper.inTest(getContext()))
        {
            return;
        }

        // A `HandlerThread` can only be started once, so this check is what keeps `start` from
        // being called again and throwing.
        if (!sCacheRefreshingThread.isAlive())
        {
            Log.d(LOG_TAG, "thread is NOT alive, starting");
            sCacheRefreshingThread.start();

            sCacheRefreshingHandler = new Handler(sCacheRefreshingThread.getLooper())
            {
                @Override
                public void handleMessage(Message msg)
                {
                    switch (msg.what)
                    {
                        case MSG_REFRESH_BUSINESS_CATEGORY:
                            // Drops any refresh requests still queued behind this one. A burst of
                            // keystrokes during a slow server call then collapses: after the call
                            // returns, only the next queued keyword is fetched and the rest are
                            // discarded.
                            this.removeMessages(MSG_REFRESH_BUSINESS_CATEGORY);
                            String keyword = (String) msg.obj;
                            refreshCategoriesCache(keyword);
                            break;
                    }
                }
            };
        }
        else
        {
            Log.d(LOG_TAG, "thread is alive");
        }

        // Sends to the shared handler, so the server call and cache write run on the background
        // thread rather than the caller's thread.
        Message msg = Message.obtain(sCacheRefreshingHandler, MSG_REFRESH_BUSINESS_CATEGORY);
        msg.obj = keyword;

        sCacheRefreshingHandler.sendMessage(msg);
    }

    /**
     * Prefixes every requested column with the content table for the favorites join. For example
     * `{"name"}` becomes `{"people.name"}`, and a null projection becomes `{"people.*"}`, so only
     * content-table columns are returned.
     */
    private String[] prependTableName(String tableName, String[] orig)
    {
        if (orig == null)
        {
            //all columns of the content table
            return new String[] {tableName + ".*"};
        }

        String[] newProj = new String[orig.length];

        for (int i = 0; i < orig.length; i++)
        {
            newProj[i] = tableName + "." + orig[i];
        }

        return newProj;
    }

    /**
     * Maps each favorite request to the table its rows point at; any other request throws.
     */
    private String getContentTableName(RequestType request)
    {
        String contentTableName;

        switch (request)
        {
            case FAVORITE_LISTINGS:
                contentTableName = "listings";
                break;
            case FAVORITE_PEOPLE:
                contentTableName = "people";
                break;
            case FAVORITE_CAMS:
                contentTableName = "trafficCams";
                break;
            default:
                throw new IllegalArgumentException("Must pass a favorites request");
        }

        return contentTableName;
    }

    /**
     * For `FAVORITE_PEOPLE` this yields `favorites INNER JOIN people ON
     * favorites.uniqueId=people.personId`; favorite rows with no matching content row drop out of
     * the result.
     */
    private String getFavoriteTableJoinString(RequestType request)
    {
        String contentTableName = getContentTableName(request);
        String contentTableId = "";

        switch (request)
        {
            case FAVORITE_LISTINGS:
                contentTableId = "listingId";
                break;
            case FAVORITE_PEOPLE:
                contentTableId = "personId";
                break;
            case FAVORITE_CAMS:
                contentTableId = "webcamId";
                break;
            default:
                break;
        }

        String favTableId = "favorites.uniqueId";
        String otherTableId = contentTableName + "." + contentTableId;

        // An inner join, so favorites whose content row is gone are not returned.
        return "favorites INNER JOIN " + contentTableName +
                " ON " + favTableId + "=" + otherTableId;
    }


    /**
     * Builds the same row-id, listing-id or favorites conditions as `query`, but as a plain
     * where-clause. The caller's selection is kept in parentheses after an AND, and the count of
     * deleted rows is returned.
     */
    @Override
    public int delete(Uri uri, String select, String[] selectArgs)
    {
        RequestType request = RequestType.getFromUri(uri);

        if (request == null)
        {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        String tableName = request.tableName;
        String selectClause = select;

        if (isIdSpecificRequest(request))
        {
            String id = uri.getPathSegments().get(1);

            //delete row with id
            String includeOrig = TextUtils.isEmpty(select) ? "" : " AND (" + select + ")";
            // The caller's clause is parenthesised so an OR inside it cannot escape the `_id`
            // restriction.
            selectClause = "_id=" + DatabaseUtils.sqlEscapeString(id) + includeOrig;
        }
        else if (isListingsDetailTableRequest(request))
        {
            //delete rows associated with a specific listing
            String listingId = getListingId(uri);
            String includeOrig = TextUtils.isEmpty(select) ? "" : " AND (" + select + ")";
            String includeExtra = request.extraCondition == null ?
                    "" : " AND (" + request.extraCondition + ")";

            selectClause = "listingId=" + DatabaseUtils.sqlEscapeString(listingId) +
                    includeOrig +
                    includeExtra;
        }
        else if (isFavoritesTableRequest(request))
        {
            //restrict to the favorite type of the request
            String includeOrig = TextUtils.isEmpty(select) ? "" : " AND (" + select + ")";
            // Deletes from the request's own table with no join, so only the favorites-side
            // condition and the caller's clause apply.
            selectClause = request.extraCondition + includeOrig;
        }

        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        int count = db.delete(tableName, selectClause, selectArgs);

        // Like `insert`, notification is skipped inside a transaction or while notifications are
        // disabled; the notified URI is the request URI, not each affected row.
        if (!db.inTransaction() && sNotificationEnabled)
        {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /**
     * Mirrors `delete`'s where-clause construction exactly, so changes to one method's filter
     * logic should be made in the other too.
     */
    @Override
    public int update(Uri uri, ContentValues values, String select, String[] selectionArgs)
    {
        RequestType request = RequestType.getFromUri(uri);

        if (request == null)
        {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        String tableName = request.tableName;
        String selectClause = select;

        if (isIdSpecificRequest(request))
        {
            String id = uri.getPathSegments().get(1);

            //update row with id
            String includeOrig = TextUtils.isEmpty(select) ? "" : " AND (" + select + ")";
            selectClause = "_id=" + DatabaseUtils.sqlEscapeString(id) + includeOrig;
        }
        else if (isListingsDetailTableRequest(request))
        {
            //update rows associated with a specific listing
            String listingId = getListingId(uri);
            String includeOrig = TextUtils.isEmpty(select) ? "" : " AND (" + select + ")";
            String includeExtra = request.extraCondition == null ?
                    "" : " AND (" + request.extraCondition + ")";

            selectClause = "listingId=" + DatabaseUtils.sqlEscapeString(listingId) +
                    includeOrig +
                    includeExtra;
        }
        else if (isFavoritesTableRequest(request))
        {
            //restrict to the favorite type of the request
            String includeOrig = TextUtils.isEmpty(select) ? "" : " AND (" + select + ")";
            selectClause = request.extraCondition + includeOrig;
        }

        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        int count = db.update(tableName, values, selectClause, selectionArgs);

        if (!db.inTransaction() && sNotificationEnabled)
        {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return count;
    }


    /**
     * Assumes the listing id is the second path segment, as in `<path>/<listingId>`; a URI with
     * fewer segments throws `IndexOutOfBoundsException`.
     */
    private String getListingId(Uri uri)
    {
        return uri.getPathSegments().get(1);
    }

    /**
     * Runs on the cache-refresh thread. A network `IOException` is logged and leaves the cache
     * unchanged; any other exception is not caught here.
     */
    private void refreshCategoriesCache(String keyword)
    {
        try
        {
            ResultSet<CategoryResult> results = ServerApi.searchForCategoryFast(getContext(), keyword);
            DbRefresher.refreshCategoryCache(getContext(), results);
        }
        catch (IOException e)
        {
            Log.e(LOG_TAG, "IOException!", e);
            e.printStackTrace();
        }
    }

    /**
     * These four requests take a row id as the second path segment.
     */
    private static boolean isIdSpecificRequest(RequestType request)
    {
        return request == RequestType.LISTINGS_BY_ID
                || request == RequestType.PEOPLE_BY_ID
                || request == RequestType.REVERSE_LOOKUPS_BY_ID
                || request == RequestType.TRAFFIC_CAMS_BY_ID
                ;
    }

    /**
     * These requests are filtered by the listing id in the path plus any extra condition from
     * their table data. The generic listing-images request is not in this set, so it reads its
     * table unfiltered.
     */
    private static boolean isListingsDetailTableRequest(RequestType request)
    {
        return request == RequestType.LISTING_RECOMMENDATIONS
                || request == RequestType.LISTING_MENUS
                || request == RequestType.LISTING_DISPLAY_AD
                || request == RequestType.LISTING_PHOTOS
                ;
    }

    /**
     * These three requests get a join on query and their extra condition on update or delete; the
     * generic favorites request is handled as a plain table.
     */
    private static boolean isFavoritesTableRequest(RequestType request)
    {
        return request == RequestType.FAVORITE_LISTINGS
                || request == RequestType.FAVORITE_PEOPLE
                || request == RequestType.FAVORITE_CAMS
                ;
    }

    /**
     * Declared before the static block below, so it exists when that block registers the URIs.
     */
    private static UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static
    {
        //add uris to content provider
        // NOTE: The ordinal of each element in RequestType give the index
        //       of this list.
        RequestType[] requests = RequestType.values();

        // Registers each constant's authority and path with its ordinal as the match code, which
        // `getFromUri` later uses to index `values()`.
        for (RequestType type : requests)
        {
            sUriMatcher.addURI(type.authority, type.path, type.ordinal());
        }
    }
}
