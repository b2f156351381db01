/*
 * Checks the provider's search-suggestion queries through the app's ContentResolver under
 * Robolectric. Each test first inserts rows through the content URIs for recent searches, cached
 * listings or people, favorites and categories. It then queries a suggestions URI, passing the
 * typed text as selection arguments, and checks the order, text and icons of the rows that come
 * back. A @Before step sets the in-test preference before any query runs, and tests that need the
 * location fallback write a preferred location to the default shared preferences.
 */
package com.ralbelor.model;

import static com.ralbelor.Rows.column;
import static com.ralbelor.model.ZlContentProviderTest.values;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.ralbelor.R;
import com.ralbelor.util.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchSuggestionsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    /**
     * commit() writes synchronously, so the flag is stored before the first provider query in the
     * test.
     */
    @Before
    public void keepCategorySearchFromStarting() {
        // the background category search has a test of its own
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(PreferenceHelper.KEY_IN_TEST, true).commit();
    }

    /**
     * Uses commit() rather than apply() so the suggestion query on the next line already reads the
     * new preferred location.
     */
    private void setPreferredLocation(String location) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(PreferenceHelper.KEY_PREFERRED_LOCATION, location).commit();
    }

    /**
     * Passes the whole typed string as the only selection argument, with null projection,
     * selection and sort, so the provider chooses the columns and their order; the tests show it
     * splitting a business from a location at " in ".
     */
    private Cursor business(String typed) {
        return resolver.query(BusinessSearchSuggestionsQuery.CONTENT_URI, null, null,
                new String[] {typed}, null);
    }

    /**
     * Passes the three fields as selection arguments in first name, last name, location order; a
     * blank field is sent as typed.
     */
    private Cursor people(String first, String last, String location) {
        return resolver.query(PeopleSearchSuggestionsQuery.CONTENT_URI, null, null,
                new String[] {first, last, location}, null);
    }

    /**
     * Builds the android.resource URI from the package and the drawable's resource id, the form
     * the tests expect in the suggestion rows' icon column.
     */
    private String icon(int drawable) {
        return "android.resource://com.ralbelor/" + drawable;
    }


    /**
     * Expects history in the typed location first, then favorites there, then categories placed in
     * that location, then favorites elsewhere, then history elsewhere; sushi doesn't match "pizza"
     * and Pizza Barn isn't a favorite, so neither appears.
     */
    @Test
    public void businessSuggestionsMatchBusinessAndLocationInTypeOrder() {
        resolver.insert(RecentSearchesTable.CONTENT_URI, values("businessSearchTerm", "pizza",
                "businessLocation", "Palo Alto, CA"));
        resolver.insert(RecentSearchesTable.CONTENT_URI, values("businessSearchTerm", "pizza hut",
                "businessLocation", "Boston, MA"));
        resolver.insert(RecentSearchesTable.CONTENT_URI, values("businessSearchTerm", "sushi",
                "businessLocation", "Palo Alto, CA"));
        resolver.insert(ListingsTable.CONTENT_URI, values("listingId", "7", "name", "Pizza Palace",
                "city", "Palo Alto", "state", "CA"));
        resolver.insert(ListingsTable.CONTENT_URI, values("listingId", "8", "name", "Pizza Express",
                "city", "Boston", "state", "MA"));
        resolver.insert(ListingsTable.CONTENT_URI, values("listingId", "9", "name", "Pizza Barn",
                "city", "Palo Alto", "state", "CA"));
        // Favorites refer to cached listings by listingId through uniqueId, so only Pizza Palace
        // and Pizza Express count as favorite listings.
        resolver.insert(FavoritesTable.LISTINGS_CONTENT_URI, values("uniqueId", "7"));
        resolver.insert(FavoritesTable.LISTINGS_CONTENT_URI, values("uniqueId", "8"));
        resolver.insert(CategoriesTable.CONTENT_URI, values("what", "pizza", "name", "Pizza Restaurants"));
        resolver.insert(CategoriesTable.CONTENT_URI, values("what", "sushi", "name", "Sushi Bars"));

        Cursor c = business("pizza in Palo Alto");
        // Type values 0 to 4 match the five groups in the order shown in the text and icon checks
        // below.
        assertEquals(asList("0", "1", "2", "3", "4"), column(business("pizza in Palo Alto"), "type"));
        assertEquals(asList("pizza in Palo Alto, CA", "Pizza Palace in Palo Alto, CA",
                "Pizza Restaurants in Palo Alto, CA", "Pizza Express in Boston, MA",
                "pizza hut in Boston, MA"), column(c, SearchManager.SUGGEST_COLUMN_TEXT_1));
        // The "curloc" and "otherloc" icons split rows by whether their city and state equal the
        // typed "Palo Alto" (shown as "Palo Alto, CA").
        assertEquals(asList(icon(R.drawable.ic_suggestion_hist_curloc),
                icon(R.drawable.ic_suggestion_fav_curloc),
                icon(R.drawable.ic_suggestion_business_catg_curloc),
                icon(R.drawable.ic_suggestion_fav_otherloc),
                icon(R.drawable.ic_suggestion_hist_otherloc)),
                column(business("pizza in Palo Alto"), "suggest_icon_1"));
    }

    /**
     * A category whose key is "pizza in Atlantis" is inserted so that the whole-string-as-business
     * case below still has a row to return.
     */
    @Test
    public void businessSuggestionsFallBackToThePreferredLocation() {
        resolver.insert(CategoriesTable.CONTENT_URI, values("what", "pizza", "name", "Pizza Restaurants"));
        resolver.insert(CategoriesTable.CONTENT_URI, values("what", "pizza in Atlantis",
                "name", "Pizza Restaurants"));

        // no business typed
        assertNull(business("   "));
        // no location typed nor preferred
        assertNull(business("pizza"));

        // Once a preferred location is stored, a plain "pizza" gets that location; before this,
        // the query returned null rather than an empty cursor.
        setPreferredLocation("Palo Alto, CA");
        assertEquals(asList("Pizza Restaurants in Palo Alto, CA"),
                column(business("pizza"), SearchManager.SUGGEST_COLUMN_TEXT_1));
        // a location that is not a known city: all that was typed is the business
        assertEquals(asList("Palo Alto, CA"), column(business("pizza in Atlantis"), "location"));
    }

    /**
     * History and favorites match when the first and last names start with what was typed: Bob
     * fails the "J" prefix, and Smithers matches "Smith".
     */
    @Test
    public void peopleSuggestionsMatchNamesAndLocation() {
        resolver.insert(RecentSearchesTable.CONTENT_URI, values("personFirstName", "John",
                "personLastName", "Smith", "personCity", "Palo Alto"));
        resolver.insert(RecentSearchesTable.CONTENT_URI, values("personFirstName", "Jane",
                "personLastName", "Smith", "personCity", "Boston"));
        resolver.insert(RecentSearchesTable.CONTENT_URI, values("personFirstName", "Bob",
                "personLastName", "Smith", "personCity", "Palo Alto"));
        resolver.insert(PeopleTable.CONTENT_URI, values("personId", "p1", "firstName", "Johnny",
                "lastName", "Smithers", "city", "Palo Alto"));
        resolver.insert(PeopleTable.CONTENT_URI, values("personId", "p2", "firstName", "Jim",
                "lastName", "Smithers", "city", "Boston"));
        resolver.insert(FavoritesTable.PEOPLE_CONTENT_URI, values("uniqueId", "p1"));
        resolver.insert(FavoritesTable.PEOPLE_CONTENT_URI, values("uniqueId", "p2"));

        // Same ordering as business suggestions: John (history here), Johnny (favorite here), Jim
        // (favorite elsewhere), Jane (history elsewhere).
        Cursor c = people("J", "Smith", "Palo Alto");
        assertEquals(asList("John", "Johnny", "Jim", "Jane"), column(c, "firstname"));
        assertEquals(asList(icon(R.drawable.ic_suggestion_hist_curloc),
                icon(R.drawable.ic_suggestion_fav_curloc),
                icon(R.drawable.ic_suggestion_fav_otherloc),
                icon(R.drawable.ic_suggestion_hist_otherloc)),
                column(people("J", "Smith", "Palo Alto"), SearchManager.SUGGEST_COLUMN_ICON_1));

        // one name is enough
        assertEquals(asList("Johnny", "Jim"), column(people("", "Smithe", "Palo Alto"), "firstname"));
        // A blank last name sets no constraint, so "Bo" matches only Bob; above, "Smithe" is a
        // prefix of Smithers and not of Smith, leaving the two favorites.
        assertEquals(asList("Bob"), column(people("Bo", " ", "Palo Alto"), "firstname"));
        // no location: the preferred one
        setPreferredLocation("Boston");
        // A blank location falls back to Boston, so Boston rows now rank as the current location:
        // Jane, then Jim, before Johnny and John.
        assertEquals(asList("Jane", "Jim", "Johnny", "John"), column(people("J", "", " "), "firstname"));
        // no name
        assertNull(people(" ", "", "Boston"));
    }

    /**
     * Only numbers that begin with "650" match, so 4156505555 is left out, and the later-inserted
     * 6505559999 comes before 6505551234; a blank number returns null.
     */
    @Test
    public void reverseLookupSuggestionsStartWithTheTypedNumber() {
        for (String number : new String[] {"6505551234", "4156505555", "6505559999"}) {
            resolver.insert(RecentSearchesTable.CONTENT_URI, values("reversePhoneNumber", number));
        }
        assertEquals(asList("6505559999", "6505551234"), column(resolver.query(
                ReverseLookupSuggestionsQuery.CONTENT_URI, null, null, new String[] {"650"}, null),
                "number"));
        assertNull(resolver.query(ReverseLookupSuggestionsQuery.CONTENT_URI, null, null,
                new String[] {" "}, null));
    }
}
