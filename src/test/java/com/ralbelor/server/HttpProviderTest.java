/*
 * Tests HttpProvider's search and single-signon requests against a local HTTP server that StandIn
 * starts once for the class and stops afterwards. The search test checks the status, message and
 * body that come back. The category test points the SEARCH_API_URL_SETTING system property at a
 * failing path and then at a closed port, expecting IOException, and restores the property
 * afterwards. The signon tests parse the JSON that the server returns describing the request it
 * received: method, path, API key, session id and body.
 */
package com.ralbelor.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.ralbelor.StandIn;
import com.ralbelor.server.HttpProvider.HttpRequestResponse;
import com.ralbelor.server.HttpProvider.HttpSignonAction;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpProviderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startStandIn() throws IOException {
        StandIn.start();
    }

    @AfterClass
    public static void stopStandIn() {
        StandIn.stop();
    }

    @Test
    public void searchActionSendsTheSearchParameters() throws IOException {
        // The body is compared as an exact string, so any change to the response format served at
        // the search URL breaks this check.
        HttpRequestResponse response = HttpProvider.makeHttpSearchAction(
                new SearchParams.CategoryParams(context, "pizza delivery")).get();
        assertEquals(200, response.responseCode);
        assertEquals("OK", response.responseMessage);
        assertEquals("{\"totalCount\": 1, \"jsonResult\": [{\"code\": \"5812-02\","
                + " \"description\": \"Pizza Delivery\", \"count\": 63}]}", response.getResultAsString());
    }

    @Test
    public void categorySearchFailsOnAnErrorOrNoServer() {
        // A path the server answers with an error, which must surface as IOException.
        System.setProperty(HttpProvider.SEARCH_API_URL_SETTING, StandIn.url("/nothing/"));
        try {
            ServerApi.searchForCategoryFast(context, "pizza");
            fail("404");
        } catch (IOException expected) {
        }
        // Nothing listens on port 1 of the loopback address, so the connection itself fails.
        System.setProperty(HttpProvider.SEARCH_API_URL_SETTING, "http://127.0.0.1:1/api2/");
        try {
            ServerApi.searchForCategoryFast(context, "pizza");
            fail("down");
        } catch (IOException expected) {
        } finally {
            // The property is JVM-wide, so it is put back to the working search URL even when an
            // assertion fails, or later tests would still call the failing endpoint.
            System.setProperty(HttpProvider.SEARCH_API_URL_SETTING, StandIn.url("/api2/"));
        }
    }

    /**
     * Checks the status code before parsing, so a wrong status is reported as that, not as a
     * JSONException from a non-JSON body.
     */
    private JSONObject signon(SingleSignonRequestType type, String id, String sessionId,
            String body, int expectedCode) throws IOException, JSONException {
        HttpSignonAction action = new HttpSignonAction(context, type, id, sessionId);
        action.setMessageBody(body);
        HttpRequestResponse response = action.execute();
        assertEquals(expectedCode, response.responseCode);
        return new JSONObject(response.getResultAsString());
    }

    @Test
    public void signonSendsKeySessionAndBody() throws IOException, JSONException {
        // An update goes out as PUT to users/ plus the id, carrying the API key from the string
        // resource, the session id and the body.
        JSONObject received = signon(SingleSignonRequestType.UpdateUser, "5", "s1", "<user/>", 200);
        assertEquals("PUT users/5", received.getString("method") + " " + received.getString("path"));
        assertEquals(context.getString(com.ralbelor.R.string.sso_api_key), received.getString("apikey"));
        assertEquals("s1", received.getString("session_id"));
        assertEquals("<user/>", received.getString("body"));

        // With a null id and session, a create becomes POST to users, and no session_id is sent.
        received = signon(SingleSignonRequestType.CreateUser, null, null, "<new/>", 201);
        assertEquals("POST users", received.getString("method") + " " + received.getString("path"));
        assertTrue(received.isNull("session_id"));
        assertEquals("<new/>", received.getString("body"));

        // no parameters in its URL, and no body on DELETE
        received = signon(SingleSignonRequestType.Logout, "s1", "s1", "<ignored/>", 200);
        // Logout's URL carries no API key, and the body set on the action isn't sent.
        assertTrue(received.isNull("apikey"));
        assertEquals("", received.getString("body"));
    }

    @Test
    public void importFbUserReturnsTheRedirect() throws IOException, JSONException {
        // execute() reports the 302 itself and doesn't follow it, and the redirect's body still
        // parses as JSON.
        JSONObject received = signon(SingleSignonRequestType.ImportFbUser, "42", null, "", 302);
        assertEquals("facebook/users/42", received.getString("path"));
    }
}
