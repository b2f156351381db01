/*
 * Runs DbRefresher's cache writes under Robolectric and reads them back through the content
 * resolver. Each refresh stores the search's terms beside its rows; a first page replaces the
 * earlier rows of the same search while a later page appends; a null result set writes nothing;
 * and a favorite person is found in the rows of every search that returns that person. The helpers
 * build listings with one recommendation and one photo, people sharing a last name and city, and
 * pages that report a total of 10.
 */
package com.ralbelor.model;

import static com.ralbelor.Rows.column;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.ralbelor.server.BusinessResult;
import com.ralbelor.server.CategoryResult;
import com.ralbelor.server.ListingImageResult;
import com.ralbelor.server.PeopleResult;
import com.ralbelor.server.RecommendationResult;
import com.ralbelor.server.ResultSet;
import com.ralbelor.server.ReverseLookupResult;
import com.ralbelor.server.SearchParams;
import com.ralbelor.server.SearchResult;
import com.ralbelor.server.TrafficCamResult;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbRefresherTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    /**
     * Sorting by _id returns rows in insert order, which the order asserts depend on.
     */
    private List<String> all(Uri uri, String column) {
        return column(resolver.query(uri, null, null, null, "_id"), column);
    }

    /**
     * The listing carries one recommendation and one photo under its own id, so the tests can see
     * that they are written and replaced together with the listing.
     */
    private static BusinessResult listing(String listingId, String name) {
        BusinessResult result = new BusinessResult();
        result.listingId = listingId;
        result.name = name;
        RecommendationResult recommendation = new RecommendationResult();
        recommendation.listingId = listingId;
        recommendation.userName = "fan of " + name;
        result.recommendations.add(recommendation);
        ListingImageResult photo = new ListingImageResult();
        photo.listingId = listingId;
        photo.imageUrl = "photo of " + name;
        photo.imageType = ListingImagesTable.ListingImageType.Photo;
        result.allImages.add(photo);
        return result;
    }

    /**
     * The start position picks the case: 1 is a first page, anything higher a later page of the
     * same search.
     */
    private static <T extends SearchResult> ResultSet<T> page(SearchParams params, int start,
            T... results) {
        return new ResultSet<T>(params, asList(results), 10, start);
    }

    private static PeopleResult person(String firstName) {
        PeopleResult result = new PeopleResult();
        result.firstName = firstName;
        result.lastName = "Lee";
        result.city = "Boston";
        return result;
    }

    @Test
    public void eachRefreshStoresItsSearchTermsWithTheRows() {
        // Besides its two request values, a business search stores its search type, so the query
        // below matches on three columns.
        SearchParams pizza = new SearchParams.BusinessParams(context, "pizza", "Palo Alto, CA");
        DbRefresher.refreshBusinessCache(context,
                page(pizza, 1, listing("7", "Pizza Palace"), listing("8", "Pizza Barn")), false);
        assertEquals(asList("Pizza Palace", "Pizza Barn"), column(resolver.query(
                ListingsTable.CONTENT_URI, null, "searchTerms=? AND searchLocation=? AND searchType=?",
                new String[] {"pizza", "Palo Alto, CA", "Business"}, "_id"), "name"));
        // The recommendation of listing 8 carries the same search terms as its listing.
        assertEquals(asList("fan of Pizza Barn"), column(resolver.query(
                ListingRecommendationsTable.getContentUriForListingId("8"), null,
                "searchTerms=? AND searchLocation=?", new String[] {"pizza", "Palo Alto, CA"}, null),
                "userName"));
        // The photo is found through the per-listing photo URI of listing 7.
        assertEquals(asList("photo of Pizza Palace"),
                all(ListingImagesTable.getPhotoContentUri("7"), "imageUri"));

        DbRefresher.refreshPeopleCache(context,
                page(new SearchParams.PeopleParams(context, "Ann", "Lee", "Boston"), 1, person("Ann")));
        // The people search columns hold the values as given, whatever fields the result itself
        // has.
        assertEquals(asList("Ann|Lee|Boston"), column(resolver.query(PeopleTable.CONTENT_URI,
                new String[] {"searchFirstName||'|'||searchLastName||'|'||searchCity AS s"},
                null, null, null), "s"));

        ReverseLookupResult number = new ReverseLookupResult();
        number.name = "Pizza Palace";
        DbRefresher.refreshReverseLookupCache(context,
                page(new SearchParams.ReverseLookupParams(context, "6505551234"), 1, number));
        // The looked-up number is stored with the row that answered it.
        assertEquals(asList("6505551234"), all(ReverseLookupsTable.CONTENT_URI, "searchPhone"));

        TrafficCamResult cam = new TrafficCamResult();
        cam.id = "c1";
        DbRefresher.refreshTrafficCamCache(context,
                page(new SearchParams.TrafficCamParams(context, "CA", "Oakland"), 1, cam));
        assertEquals(asList("CA Oakland"), column(resolver.query(TrafficCamsTable.CONTENT_URI,
                new String[] {"searchState||' '||searchCity AS s"}, null, null, null), "s"));

        CategoryResult category = new CategoryResult();
        category.categoryName = "Pizza Restaurants";
        DbRefresher.refreshCategoryCache(context,
                page(new SearchParams.CategoryParams(context, "pizza"), 1, category));
        // The category keyword is stored in the what column.
        assertEquals(asList("pizza"), all(CategoriesTable.CONTENT_URI, "what"));
    }

    @Test
    public void firstPageReplacesTheSameSearchAndLaterPagesAdd() {
        // The empty last name is sent and stored as "", so both searches are told apart only by
        // first name and city.
        SearchParams ann = new SearchParams.PeopleParams(context, "Ann", "", "Boston");
        SearchParams bob = new SearchParams.PeopleParams(context, "Bob", "", "Boston");
        DbRefresher.refreshPeopleCache(context, page(ann, 1, person("Ann"), person("Anna")));
        DbRefresher.refreshPeopleCache(context, page(bob, 1, person("Bob")));
        // Start position 3 is a later page of the first search, so its row follows the other
        // search's rows.
        DbRefresher.refreshPeopleCache(context, page(ann, 3, person("Annie")));
        assertEquals(asList("Ann", "Anna", "Bob", "Annie"), all(PeopleTable.CONTENT_URI, "firstName"));

        // A new first page of that search deletes all three of its earlier rows, pages 1 and 3
        // alike, and leaves the other search's row; the new row comes after it in _id order.
        DbRefresher.refreshPeopleCache(context, page(ann, 1, person("Anne")));
        assertEquals(asList("Bob", "Anne"), all(PeopleTable.CONTENT_URI, "firstName"));

        // a listing's recommendations and images are replaced with the listing
        SearchParams pizza = new SearchParams.BusinessParams(context, "pizza", "Palo Alto, CA");
        DbRefresher.refreshBusinessCache(context, page(pizza, 1, listing("7", "Pizza Palace")), false);
        // Re-fetching listing 7 replaces its old recommendation and photo too, rather than adding
        // to them.
        DbRefresher.refreshBusinessCache(context, page(pizza, 1, listing("7", "Pizza Place")), false);
        assertEquals(asList("Pizza Place"), all(ListingsTable.CONTENT_URI, "name"));
        assertEquals(asList("fan of Pizza Place"),
                all(ListingRecommendationsTable.getContentUriForListingId("7"), "userName"));
        assertEquals(asList("photo of Pizza Place"),
                all(ListingImagesTable.GENERIC_CONTENT_URI, "imageUri"));
    }

    @Test
    public void nullResultSetWritesNothing() {
        DbRefresher.refreshPeopleCache(context, page(
                new SearchParams.PeopleParams(context, "Ann", "", "Boston"), 1, person("Ann")));
        // A null result set is ignored without throwing, for people and business refreshes alike.
        DbRefresher.refreshPeopleCache(context, null);
        DbRefresher.refreshBusinessCache(context, null, false);
        assertEquals(asList("Ann"), all(PeopleTable.CONTENT_URI, "firstName"));
        assertEquals(0, all(ListingsTable.CONTENT_URI, "name").size());
    }

    @Test
    public void favoritePersonIsFoundInEverySearchThatFindsThePerson() {
        DbRefresher.refreshPeopleCache(context, page(
                new SearchParams.PeopleParams(context, "Ann", "", "Boston"), 1, person("Ann")));
        // The person id is built from seven fields joined by "|"; with only names and city set it
        // reads first|last|null|null|city|null|null, as null strings concatenate as "null".
        String personId = all(PeopleTable.CONTENT_URI, "personId").get(0);
        // The favorite is keyed by that id under uniqueId.
        resolver.insert(FavoritesTable.PEOPLE_CONTENT_URI,
                ZlContentProviderTest.values("uniqueId", personId));

        // A search with other terms finds the same person, so the built id is the same.
        DbRefresher.refreshPeopleCache(context, page(
                new SearchParams.PeopleParams(context, "", "Lee", "Boston"), 1, person("Ann")));
        // The favorites query returns the person once for each cached search row, two here.
        assertEquals(asList("Ann", "Ann"), column(resolver.query(
                FavoritesTable.PEOPLE_CONTENT_URI, new String[] {"firstName"}, null, null, null), "firstName"));
    }
}
