/*
 * Tests JsonHandler's conversion of search responses into typed result objects. Each parse goes
 * through construction with the JSON text, then parseArray(), then getResults() with the wanted
 * result class. The business test covers derived fields, images and recommendations, and skipping
 * of entries that aren't objects; the other tests cover the remaining result types and empty or
 * malformed responses. The inputs use single-quoted JSON, which org.json's tokenizer accepts.
 */
package com.ralbelor.server;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;

import com.ralbelor.model.ListingImagesTable.ListingImageType;

import java.util.List;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonHandlerTest {

    /**
     * getResults reads what parseArray stored, so the two calls must come in this order.
     */
    private static <T extends SearchResult> List<T> parse(String json, Class<T> type)
            throws JSONException {
        JsonHandler handler = new JsonHandler(json);
        handler.parseArray();
        return handler.getResults(type);
    }

    @Test
    public void businessResultsCarryImagesAndRecommendations() throws JSONException {
        // The middle entry of jsonResult is a string, not an object, so it is skipped and two
        // results remain.
        List<BusinessResult> results = parse("{'totalCount': 3, 'jsonResult': ["
                + "{'listingId': '7', 'name': 'Pizza Palace', 'phone': '', 'tollFree': '800 555',"
                + " 'city': 'Palo Alto', 'latitude': 37.4, 'workingHours': '9-5',"
                + " 'videos': ['v1', 'v2'], 'displayAd': 'ad.png', 'menus': ['m1'],"
                + " 'photos': ['p_S.jpg'], 'recommendations': [{'userName': 'Ann',"
                + " 'recommendationText': '<b>Great</b> crust', 'recommendationDate': 'someday'}, {'userName': 'Bo'}]},"
                + "'not an object',"
                + "{'listingId': '8', 'phone': '650 555', 'recommendations': ['not an object']}]}",
                BusinessResult.class);

        assertEquals(2, results.size());
        BusinessResult palace = results.get(0);
        // The phone is empty, so the toll-free number is used instead.
        assertEquals("800 555", palace.phone);
        assertEquals("v1", palace.videoUrl);
        // No distance in the input leaves the value at -1.
        assertEquals(-1, palace.distance, 0);
        ContentValues values = palace.getContentValues();
        // The workingHours field is stored under openPeriod, and latitude is kept as a double in
        // the content values.
        assertEquals("9-5", values.getAsString("openPeriod"));
        assertEquals(37.4, values.getAsDouble("latitude"), 0);
        // The display ad, one menu and one photo make three images in that order; videos aren't
        // counted, and the first one becomes videoUrl.
        assertEquals(3, palace.allImages.size());
        assertEquals(asList(ListingImageType.DisplayAd, ListingImageType.Menu, ListingImageType.Photo),
                asList(palace.allImages.get(0).imageType, palace.allImages.get(1).imageType,
                        palace.allImages.get(2).imageType));
        // The photo's "_S" suffix becomes "_L", e.g. p_S.jpg becomes p_L.jpg, and each image
        // carries its listing's id.
        assertEquals("p_L.jpg", palace.allImages.get(2).imageUrl);
        assertEquals("7", palace.allImages.get(2).listingId);
        RecommendationResult recommendation = palace.recommendations.get(0);
        // HTML tags are stripped from the text, so "<b>Great</b> crust" becomes "Great crust".
        assertEquals("Great crust", recommendation.recommendationText);
        assertEquals("someday", recommendation.recommendationDate);
        assertEquals("7", recommendation.listingId);
        // one without text or date is kept with neither
        assertNull(palace.recommendations.get(1).recommendationText);
        // The second recommendation has only a user name; it is still kept, with its text and date
        // left null.
        assertNull(palace.recommendations.get(1).recommendationDate);

        // a listing whose recommendations can't be read keeps its other fields
        assertEquals("650 555", results.get(1).phone);
        // The recommendations array holds only a string, so the list is empty.
        assertTrue(results.get(1).recommendations.isEmpty());
        // Listing 8 has no image fields, yet its image list still holds an entry, with a null URL.
        assertNull(results.get(1).allImages.get(0).imageUrl);
    }

    @Test
    public void otherResultTypesAreParsed() throws JSONException {
        PeopleResult person = parse("{'totalCount': 1, 'jsonResult': [{'firstName': 'Ann',"
                + " 'lastName': 'Lee', 'city': 'Boston', 'zipCode': '02110'}]}", PeopleResult.class).get(0);
        assertEquals("Ann Lee Boston 02110",
                person.firstName + " " + person.lastName + " " + person.city + " " + person.zipCode);

        ReverseLookupResult number = parse("{'totalCount': 1, 'jsonResult': [{'name': 'Pizza Palace',"
                + " 'listingType': 'business', 'longitude': -122.1}]}", ReverseLookupResult.class).get(0);
        // For reverse lookups, listingType is kept in the content values, and longitude is read as
        // a negative double.
        assertEquals("business", number.getContentValues().getAsString("listingType"));
        assertEquals(-122.1, number.longitude, 0);

        CategoryResult category = parse("{'totalCount': 2, 'jsonResult': [{'code': 'P1',"
                + " 'description': 'Pizza', 'count': 12.7}, {'code': 'P2'}]}", CategoryResult.class).get(1);
        assertEquals("P2", category.categoryCode);
        // A category with no count gets -1, and a fractional count such as 12.7 is cut to 12.
        assertEquals(-1, category.categoryCount);
        assertEquals(12, parse("{'totalCount': 1, 'jsonResult': [{'count': 12.7}]}",
                CategoryResult.class).get(0).categoryCount);

        TrafficCamResult cam = parse("{'totalCount': 1, 'jsonResult': [{'id': 'c1', 'name': 'Bay Bridge',"
                + " 'width': 320, 'height': '240'}]}", TrafficCamResult.class).get(0);
        // The camera's id field is stored as webcamId, and height is read as a number even though
        // it arrives as the string '240'.
        assertEquals("c1", cam.getContentValues().getAsString("webcamId"));
        assertEquals(240, cam.height, 0);
        assertEquals(320, cam.width, 0);
    }

    @Test
    public void emptyAndMalformedResponses() throws JSONException {
        // no results: jsonResult is not read
        JsonHandler handler = new JsonHandler("{'totalCount': 0}");
        // With totalCount 0, the missing jsonResult is never read, so parsing succeeds and gives
        // no results.
        handler.parseArray();
        assertEquals(0, handler.totalCount);
        assertTrue(handler.getResults(PeopleResult.class).isEmpty());

        try {
            // This object has neither totalCount nor jsonResult, so parseArray must throw
            // JSONException.
            parse("{'jsonCount': 3}", PeopleResult.class);
            fail("a count other than 0 needs jsonResult");
        } catch (JSONException expected) {
        }
        try {
            // Asking for the base SearchResult type instead of a concrete result class throws
            // IllegalArgumentException, even before parseArray has run.
            new JsonHandler("{'totalCount': 0}").getResults(SearchResult.class);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
