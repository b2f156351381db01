/*
 * Runs under Robolectric against StandIn, started once for the class, to show that querying the
 * business search suggestions starts a background fetch of the categories of the typed keyword. A
 * successful fetch is stored in CategoriesTable, notifies its observers and feeds later
 * suggestions; an unreachable or failing API leaves the cache empty and the query still answers.
 */
package com.ralbelor.model;

import static com.ralbelor.Rows.column;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;

import com.ralbelor.StandIn;
import com.ralbelor.server.HttpProvider;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CategoryRefreshTest {
    private final ContentResolver resolver =
            RuntimeEnvironment.getApplication().getContentResolver();
    /**
     * Counts change notifications on CategoriesTable, the sign that a refresh wrote rows.
     */
    private final AtomicInteger notifications = new AtomicInteger();

    @BeforeClass
    public static void startStandIn() throws IOException {
        StandIn.start();
    }

    @AfterClass
    public static void stopStandIn() {
        StandIn.stop();
    }

    // queries the suggestions, then waits for the category refresh that the query started
    private List<String> suggest(String typed) {
        Cursor c = resolver.query(BusinessSearchSuggestionsQuery.CONTENT_URI, null, null,
                new String[] {typed}, null);
        // The cursor watches CategoriesTable's URI, so rows written by the refresh notify it.
        assertEquals(CategoriesTable.CONTENT_URI, c.getNotificationUri());
        // Runs the refresh queued on the provider's refresh thread now, so the asserts below see
        // its outcome.
        shadowOf(ZlContentProvider.sCacheRefreshingThread.getLooper()).idle();
        // The cursor was filled before the refresh ran, so a keyword's first query returns no
        // suggestions even when the fetch succeeds.
        return column(c, SearchManager.SUGGEST_COLUMN_TEXT_1);
    }

    private List<String> storedCategories() {
        // Joins each row's keyword and category name in one column, in insert order.
        return column(resolver.query(CategoriesTable.CONTENT_URI, new String[] {"what||': '||name AS c"},
                null, null, "_id"), "c");
    }

    @Test
    public void suggestionsQueryRefreshesTheCategoriesOfItsKeyword() {
        resolver.registerContentObserver(CategoriesTable.CONTENT_URI, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                notifications.incrementAndGet();
            }
        });
        String standIn = System.getProperty(HttpProvider.SEARCH_API_URL_SETTING);

        // the search API down, then answering an error: the cache stays and the provider answers
        System.setProperty(HttpProvider.SEARCH_API_URL_SETTING, "http://127.0.0.1:1/api2/");
        // Nothing listens on port 1, so the fetch fails to connect.
        assertEquals(asList(), suggest("pizza in Palo Alto"));
        // A path the StandIn process has no answer for makes the API reply with an error.
        System.setProperty(HttpProvider.SEARCH_API_URL_SETTING, StandIn.url("/nothing/"));
        assertEquals(asList(), suggest("pizza in Palo Alto"));
        assertEquals(asList(), storedCategories());
        assertEquals(0, notifications.get());

        // Restores the URL that StandIn.start set.
        System.setProperty(HttpProvider.SEARCH_API_URL_SETTING, standIn);
        assertEquals(asList(), suggest("pizza in Palo Alto"));
        assertTrue(notifications.get() > 0);
        assertEquals(asList("pizza: Pizza Restaurants", "pizza: Pizza Delivery"), storedCategories());
        // Stored categories now come back as suggestions, joined to a location.
        assertEquals(asList("Pizza Delivery in Palo Alto, CA", "Pizza Restaurants in Palo Alto, CA"),
                suggest("pizza in Palo Alto"));

        // a keyword with a space
        suggest("pizza delivery in Palo Alto");
        // The keyword of a search with a space is cached, and a later query narrows to its one
        // category.
        assertEquals(asList("Pizza Delivery in Palo Alto, CA"), suggest("pizza delivery in Palo"));
    }
}
