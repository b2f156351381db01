/*
 * Tests the cache content provider end to end through the app's ContentResolver. It covers table
 * creation on the first call, reading the preloaded reference tables, and insert, query, update
 * and delete on each cache table and its by-id and per-listing URIs. It also covers the
 * distinct-cities view, typed favorites joined to their cached rows, recent searches and nearby
 * categories, and the rejection of an unknown path. The package-level values helper builds the
 * ContentValues used here and in SearchSuggestionsTest, and all() reads one column in _id order so
 * that results follow insertion order.
 */
package com.ralbelor.model;

import static com.ralbelor.Rows.column;
import static com.ralbelor.Rows.count;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;


import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZlContentProviderTest {
    private final ContentResolver resolver =
            RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Reads the arguments as key, value, key, value and stores each value as a String, e.g.
     * values("city", "Oakland", "state", "CA") gives two entries; an odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    static ContentValues values(String... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
        return values;
    }

    /**
     * Sorting by _id returns rows in the order the test inserted them, which the list comparisons
     * in these tests depend on.
     */
    private List<String> all(Uri uri, String column) {
        return column(resolver.query(uri, null, null, null, "_id"), column);
    }

    /**
     * The first query is what starts the provider declared in the manifest; the test then opens
     * the database file under DATABASE_NAME directly to list its tables.
     */
    @Test
    public void firstCallStartsProviderAndCreatesEveryTable() {
        Cursor listings = resolver.query(ListingsTable.CONTENT_URI, null, null, null, null);
        assertNotNull("the manifest's provider answers the cache authority", listings);
        assertEquals(0, count(listings));

        // Flag 0 opens the file read-write; the handle is closed before the assertion, so a failed
        // check doesn't leave it open.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath(ZlContentProvider.DATABASE_NAME).getPath(), null, 0);
        List<String> tables = column(db.rawQuery(
                "SELECT name FROM sqlite_master WHERE type='table'", null), "name");
        db.close();
        // containsAll rather than equality, so extra tables SQLite or Android keep in the file do
        // not fail the test.
        assertTrue(tables.containsAll(asList("listings", "listing_recommendations",
                "listing_images", "people", "reverseLookups", "trafficCams", "categories",
                "favorites", "recentSearches", "nearbyCategories", "autocompleteLocations",
                "trafficCamStates")));
    }

    @Test
    public void preloadedDataIsReadThroughEachTable() {
        // the quoted "City, ST" keeps its comma and the count after it lands in its own column
        List<String> cities = all(AutocompleteLocationsTable.CONTENT_URI, "city");
        // The expected counts and values in this test come from the data preloaded when the tables
        // are created, not from rows inserted here.
        assertEquals(44, cities.size());
        assertTrue(cities.contains("Palo Alto, CA"));
        assertEquals(asList("9870"), column(resolver.query(AutocompleteLocationsTable.CONTENT_URI,
                null, "city=?", new String[] {"Palo Alto, CA"}, null), "numCompanies"));

        // With DEFAULT_ORDER, the first nearby category is restaurants, and it starts selected
        // (1).
        Cursor nearby = resolver.query(NearbyCategoriesTable.CONTENT_URI, null, null, null,
                NearbyCategoriesTable.DEFAULT_ORDER);
        assertEquals(12, nearby.getCount());
        nearby.moveToFirst();
        assertEquals("restaurants", nearby.getString(nearby.getColumnIndexOrThrow("categoryName")));
        assertEquals("Restaurants", nearby.getString(nearby.getColumnIndexOrThrow("readableName")));
        assertEquals(1, nearby.getInt(nearby.getColumnIndexOrThrow("selected")));
        nearby.close();

        List<String> states = all(TrafficCamStatesTable.CONTENT_URI, "name");
        assertEquals(51, states.size());
        assertEquals(asList("CA"), column(resolver.query(TrafficCamStatesTable.CONTENT_URI, null,
                "name=?", new String[] {"California"}, null), "code"));
    }

    /**
     * Each row pairs a table URI with a text column; each table must start empty for the "a", "b"
     * list check to hold.
     */
    @Test
    public void cacheTablesInsertQueryUpdateAndDelete() {
        Object[][] tables = {
                {ListingsTable.CONTENT_URI, "name"},
                {PeopleTable.CONTENT_URI, "firstName"},
                {ReverseLookupsTable.CONTENT_URI, "name"},
                {TrafficCamsTable.CONTENT_URI, "name"},
                {CategoriesTable.CONTENT_URI, "name"},
        };
        for (Object[] table : tables) {
            Uri uri = (Uri) table[0];
            String name = (String) table[1];
            resolver.insert(uri, values(name, "a"));
            resolver.insert(uri, values(name, "b"));
            assertEquals(uri.toString(), asList("a", "b"), all(uri, name));
            // Update and delete return the number of rows changed, here exactly the one row that
            // matched the selection argument.
            assertEquals(1, resolver.update(uri, values(name, "c"), name + "=?", new String[] {"b"}));
            assertEquals(1, resolver.delete(uri, name + "=?", new String[] {"a"}));
            assertEquals(uri.toString(), asList("c"), all(uri, name));
        }
    }

    /**
     * Inserting through the table URI returns a URI for the new row, which is then used alone,
     * with no selection, to read, update and delete it.
     */
    @Test
    public void byIdUrisTouchOnlyTheirRow() {
        Object[][] tables = {
                {ListingsTable.CONTENT_URI, "name", "listingId"},
                {PeopleTable.CONTENT_URI, "firstName", "listingId"},
                {ReverseLookupsTable.CONTENT_URI, "name", "listingId"},
                {TrafficCamsTable.CONTENT_URI, "name", "webcamId"},
        };
        for (Object[] table : tables) {
            Uri uri = (Uri) table[0];
            String name = (String) table[1];
            // In a fresh table the first row gets _id 1 and id column "2", and the second gets _id
            // 2 and "1", so matching the URI against the id column instead of _id would hit the
            // other row.
            Uri first = resolver.insert(uri, values(name, "a", (String) table[2], "2"));
            Uri second = resolver.insert(uri, values(name, "b", (String) table[2], "1"));
            assertEquals(asList("b"), column(resolver.query(second, null, null, null, null), name));

            // the row whose _id is in the URI, not one whose listing id happens to match it
            assertEquals(1, resolver.update(first, values(name, "c"), null, null));
            assertEquals(uri.toString(), asList("c", "b"), all(uri, name));

            assertEquals(1, resolver.delete(second, null, null));
            assertEquals(asList("c"), all(uri, name));
        }
    }

    /**
     * Oakland is inserted twice but comes back once, and sorting by city puts Fresno first.
     */
    @Test
    public void trafficCamCitiesAreDistinct() {
        for (String city : new String[] {"Oakland", "Fresno", "Oakland"}) {
            resolver.insert(TrafficCamsTable.CONTENT_URI, values("city", city, "state", "CA"));
        }
        assertEquals(asList("Fresno", "Oakland"), column(resolver.query(
                TrafficCamsTable.TrafficCamsTableCities.CONTENT_URI, new String[] {"city"},
                null, null, "city"), "city"));
    }

    /**
     * Recommendations are inserted through a URI built from the listing id, and images through the
     * generic URI with the enum name as their type, giving each listing one image of each kind.
     */
    @Test
    public void listingDetailUrisGiveOnlyThatListingsRowsOfThatKind() {
        for (String listingId : new String[] {"7", "8"}) {
            resolver.insert(ListingRecommendationsTable.getContentUriForListingId(listingId),
                    values("listingId", listingId, "userName", "user of " + listingId));
            for (ListingImagesTable.ListingImageType type : ListingImagesTable.ListingImageType.values()) {
                resolver.insert(ListingImagesTable.GENERIC_CONTENT_URI, values("listingId", listingId,
                        "type", type.name(), "imageUri", type + " of " + listingId));
            }
        }
        assertEquals(asList("user of 7"), all(
                ListingRecommendationsTable.getContentUriForListingId("7"), "userName"));
        assertEquals(asList("Menu of 8"), all(ListingImagesTable.getMenuContentUri("8"), "imageUri"));
        assertEquals(asList("Photo of 7"), all(ListingImagesTable.getPhotoContentUri("7"), "imageUri"));
        assertEquals(asList("DisplayAd of 7"),
                all(ListingImagesTable.getDisplayAdContentUri("7"), "imageUri"));
        // Six rows: two listings times the three image kinds DisplayAd, Menu and Photo.
        assertEquals(6, all(ListingImagesTable.GENERIC_CONTENT_URI, "imageUri").size());

        // delete through a typed URI leaves the listing's other kinds and other listings
        assertEquals(1, resolver.delete(ListingImagesTable.getPhotoContentUri("7"), null, null));
        // Deleting through Listing 7's photo URI removes only that one row, leaving 5.
        assertEquals(5, all(ListingImagesTable.GENERIC_CONTENT_URI, "imageUri").size());
    }

    @Test
    public void favoritesAreTypedAndJoinedToTheirCachedRows() {
        resolver.insert(ListingsTable.CONTENT_URI, values("listingId", "7", "name", "Pizza Palace"));
        resolver.insert(PeopleTable.CONTENT_URI, values("personId", "p1", "firstName", "Ann"));
        resolver.insert(TrafficCamsTable.CONTENT_URI, values("webcamId", "c1", "name", "Bay Bridge"));
        resolver.insert(FavoritesTable.LISTINGS_CONTENT_URI, values("uniqueId", "7"));
        resolver.insert(FavoritesTable.PEOPLE_CONTENT_URI, values("uniqueId", "p1"));
        resolver.insert(FavoritesTable.CAMS_CONTENT_URI, values("uniqueId", "c1"));

        // Each typed favorites URI stores its own type, so the generic URI lists Listing, Person
        // and Cam in insertion order.
        assertEquals(asList("Listing", "Person", "Cam"), all(FavoritesTable.GENERIC_CONTENT_URI, "type"));
        // A typed URI joins the favorite's uniqueId to the cached row's id column (listingId,
        // personId or webcamId), which is where the name columns come from.
        assertEquals(asList("Pizza Palace"), column(resolver.query(FavoritesTable.LISTINGS_CONTENT_URI,
                new String[] {"name"}, null, null, null), "name"));
        assertEquals(asList("Ann"), column(resolver.query(FavoritesTable.PEOPLE_CONTENT_URI,
                null, null, null, null), "firstName"));
        assertEquals(asList("Bay Bridge"), column(resolver.query(FavoritesTable.CAMS_CONTENT_URI,
                new String[] {"name"}, null, null, null), "name"));

        // with and without a selection, a typed URI changes only favorites of its type
        ContentValues toDelete = new ContentValues();
        toDelete.put("toDelete", 1);
        assertEquals(1, resolver.update(FavoritesTable.PEOPLE_CONTENT_URI, toDelete, null, null));
        // "p1" is a person favorite, so the listings URI combines its own type with the selection
        // and matches nothing.
        assertEquals(0, resolver.update(FavoritesTable.LISTINGS_CONTENT_URI, toDelete,
                "uniqueId=?", new String[] {"p1"}));
        // Only the person favorite has its toDelete flag set; the others keep 0.
        assertEquals(asList("0", "1", "0"), all(FavoritesTable.GENERIC_CONTENT_URI, "toDelete"));
        assertEquals(1, resolver.delete(FavoritesTable.CAMS_CONTENT_URI, null, null));
        // As with update, the listings URI can't reach the person favorite, so nothing is deleted.
        assertEquals(0, resolver.delete(FavoritesTable.LISTINGS_CONTENT_URI, "uniqueId=?",
                new String[] {"p1"}));
        assertEquals(asList("Listing", "Person"), all(FavoritesTable.GENERIC_CONTENT_URI, "type"));
    }

    /**
     * Each recent-search row fills only one kind of search: person, business or reverse phone
     * number.
     */
    @Test
    public void recentSearchesAndNearbyCategoriesInsertQueryUpdateAndDelete() {
        resolver.insert(RecentSearchesTable.CONTENT_URI, values("personFirstName", "Ann",
                "personLastName", "Lee", "personCity", "Boston, MA"));
        resolver.insert(RecentSearchesTable.CONTENT_URI, values("businessSearchTerm", "pizza",
                "businessLocation", "Palo Alto, CA"));
        resolver.insert(RecentSearchesTable.CONTENT_URI, values("reversePhoneNumber", "6505551234"));

        Cursor people = resolver.query(RecentSearchesTable.CONTENT_URI,
                RecentSearchesTable.PEOPLE_PROJ.columns, "personLastName IS NOT NULL", null, null);
        // The returned cursor has exactly the columns named in PEOPLE_PROJ, in the same order.
        assertEquals(asList(RecentSearchesTable.PEOPLE_PROJ.columns), asList(people.getColumnNames()));
        assertEquals(asList("Lee"), column(people, "personLastName"));
        assertEquals(asList("Palo Alto, CA"), column(resolver.query(RecentSearchesTable.CONTENT_URI,
                RecentSearchesTable.BUSINESS_PROJ.columns, "businessSearchTerm=?",
                new String[] {"pizza"}, null), "businessLocation"));

        assertEquals(1, resolver.update(RecentSearchesTable.CONTENT_URI,
                values("reversePhoneNumber", "4155550000"), "reversePhoneNumber IS NOT NULL", null));
        // Only the reverse-lookup row had a number, so the update changed that row alone, and the
        // first two rows read null.
        assertEquals(asList(null, null, "4155550000"), column(resolver.query(
                RecentSearchesTable.CONTENT_URI, RecentSearchesTable.REVERSE_LOOKUP_PROJ.columns,
                null, null, "_id"), "reversePhoneNumber"));
        assertEquals(1, resolver.delete(RecentSearchesTable.CONTENT_URI, "personFirstName=?",
                new String[] {"Ann"}));
        assertEquals(2, all(RecentSearchesTable.CONTENT_URI, "_id").size());

        resolver.insert(NearbyCategoriesTable.CONTENT_URI, values("categoryName", "bakeries",
                "readableName", "Bakeries", "selected", "1"));
        assertEquals(1, resolver.update(NearbyCategoriesTable.CONTENT_URI, values("selected", "0"),
                "categoryName=?", new String[] {"bakeries"}));
        assertEquals(asList("0"), column(resolver.query(NearbyCategoriesTable.CONTENT_URI, null,
                "categoryName=?", new String[] {"bakeries"}, null), "selected"));
        assertEquals(1, resolver.delete(NearbyCategoriesTable.CONTENT_URI, "categoryName=?",
                new String[] {"bakeries"}));
        // Adding and then removing bakeries brings nearby categories back to the 12 preloaded
        // rows.
        assertEquals(12, all(NearbyCategoriesTable.CONTENT_URI, "_id").size());
    }

    /**
     * Each of the four calls must throw IllegalArgumentException for a path the provider doesn't
     * match; fail() runs only if the call returned instead.
     */
    @Test
    public void unknownUriIsRefused() {
        Uri unknown = Uri.parse("content://" + ZlContentProvider.AUTHORITY_CACHE + "/nothing");
        try {
            resolver.query(unknown, null, null, null, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            resolver.insert(unknown, values("name", "a"));
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            resolver.delete(unknown, null, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            resolver.update(unknown, values("name", "a"), null, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
