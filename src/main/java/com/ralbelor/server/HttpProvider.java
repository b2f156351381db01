/*
 * Builds and sends HTTP requests to two servers, a search API and a single sign-on service, and
 * wraps their responses. HttpAction holds the shared steps: a subclass supplies baseUrl(), and a
 * verb method appends the queued name-value pairs to it. doRequest then adds the JSON Accept
 * header, plus a body for PUT and POST, and the response comes back as an HttpRequestResponse.
 * HttpSearchAction takes its parameters from a SearchParams, while HttpSignonAction adds API key
 * and session parameters itself and picks the verb from its request type in execute(). Both base
 * URLs can be replaced through system properties, which are read on every request.
 */
package com.ralbelor.server;

import android.content.Context;
import android.util.Log;

import com.ralbelor.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

/**
 * Static methods to retrieve some pre-defined http requests.
 *
 */

public class HttpProvider {
    /**
     * System properties that point the two servers' base URLs elsewhere, such as at the
     * stand-ins in stubs/ on this machine; unset, the given URLs are used.
     */
    public static final String SEARCH_API_URL_SETTING = "ralbelor.searchApiUrl";
    public static final String SIGNON_URL_SETTING = "ralbelor.signonUrl";

    /**
     * Convenience factory. The returned action shares the parameter list of params, so pairs added
     * to that list before a request still reach the URL.
     */
    public static HttpSearchAction makeHttpSearchAction(SearchParams params) {
        return new HttpSearchAction(params);
    }

    public static abstract class HttpAction {

        /**
         * Each action creates and keeps its own client, so no client is shared between actions.
         */
        private final HttpClient mClient = new DefaultHttpClient();

        /**
         * Query pairs, appended to the URL in insertion order. Subclasses fill or replace this
         * list before a request is sent.
         */
        protected List<NameValuePair> mParams = new ArrayList<NameValuePair>();
        /**
         * Body sent with PUT and POST. Left unchanged, those requests go out with an empty body.
         */
        protected String mMessage = "";

        public enum HttpMethod {
            GET,
            PUT,
            POST,
            DELETE,
        }

        public static final HttpMethod GET = HttpMethod.GET;
        public static final HttpMethod PUT = HttpMethod.PUT;
        public static final HttpMethod POST = HttpMethod.POST;
        public static final HttpMethod DELETE = HttpMethod.DELETE;

        protected HttpAction() {
        }

        /**
         * URL of command without any parameters added. The parameters are
         * added automatically by {@link #createUrl()}.
         *
         * @return base URL
         */
        protected abstract String baseUrl();

        /**
         * The four verb methods differ only in request class. Each builds the full URL anew, so
         * parameters added between calls are picked up.
         */
        public HttpRequestResponse get() throws IOException {
            HttpGet getRequest = new HttpGet(createUrl());
            return doRequest(getRequest);
        }

        public HttpRequestResponse put() throws IOException {
            HttpPut requestPut = new HttpPut(createUrl());
            return doRequest(requestPut);
        }

        public HttpRequestResponse post() throws IOException {
            HttpPost requestPost = new HttpPost(createUrl());
            return doRequest(requestPost);
        }

        public HttpRequestResponse delete() throws IOException {
            HttpDelete requestDelete = new HttpDelete(createUrl());
            return doRequest(requestDelete);
        }

        /**
         * Subclasses override this to adjust the request and then call up to it. Among the four
         * verbs only PUT and POST requests implement HttpEntityEnclosingRequest, so GET and DELETE
         * get no body. The body is labelled application/xml while the reply is requested as JSON.
         * Any IOException from execute propagates to the caller.
         */
        protected HttpRequestResponse doRequest(HttpUriRequest request) throws IOException {
            request.addHeader("ACCEPT", "application/json");
            if (request instanceof HttpEntityEnclosingRequest) {
                HttpEntityEnclosingRequest entityRequest = (HttpEntityEnclosingRequest) request;
                StringEntity message = new StringEntity(mMessage);
                message.setContentType("application/xml");
                entityRequest.setEntity(message);
            }

            HttpResponse response = mClient.execute(request);
            return new HttpRequestResponse(response);
        }

        /**
         * The subclass decides the base, and this method only adds the query pairs.
         */
        private String createUrl() {
            return addParamsToUrl(baseUrl());
        }

        /**
         * Pairs are joined as name=value with "&" between them but no separator before the first,
         * so when parameters exist the base URL must already end with its own "?". Example: base
         * "B?" with apikey=K and session_id=S gives "B?apikey=K&session_id=S". Names and values
         * are appended exactly as given, with no escaping added here.
         */
        private String addParamsToUrl(String baseUrl) {
            String url = baseUrl;
            boolean first = true;
            for (NameValuePair pair : mParams) {
                if (first) {
                    first = false;
                    url += pair.getName() + "=" + pair.getValue();
                } else {
                    url += "&" + pair.getName() + "=" + pair.getValue();
                }
            }
            // parameters may hold the API key or session id, so only the base URL is logged
            Log.d(ServerApi.LOG_TAG, baseUrl);
            return url;
        }
    }

    // Requests against the search API.
    public static class HttpSearchAction extends HttpAction {
        // type of search to be done
        private final SearchType mSearchType;

        /**
         * The parameter list is taken by reference, not copied, so this action and the
         * SearchParams see the same pairs.
         */
        public HttpSearchAction(SearchParams params) {
            mSearchType = params.getSearchType();
            mParams = params.paramList;
        }

        /**
         * The property is read on each call, so changing it affects the next request. The search
         * type's urlComponent is appended directly after the base.
         */
        @Override
        protected String baseUrl() {
            return System.getProperty(SEARCH_API_URL_SETTING,
                    "https://api.search-directory.example/api2/") + mSearchType.urlComponent;
        }

    }

    // Sign on requests may include a URL ID. Requests whose URL takes
    // parameters include the Single-Signon server's API key.
    public static class HttpSignonAction extends HttpAction {


        /**
         * Supplies both the URL path and the HTTP verb that execute() uses.
         */
        private final SingleSignonRequestType mRequestType;
        /**
         * Never null after construction, because a null identifier becomes "".
         */
        private final String mUrlIdentifier;

        public HttpSignonAction(Context context, SingleSignonRequestType requestType,
                String urlIdentifier) {
            this(context, requestType, urlIdentifier, null);
        }

        /**
         * The URL template is built once with an empty identifier only to test its ending. A
         * template ending in "?" expects query parameters, so the API key from resources is
         * queued, followed by the session id when one is given. Templates without "?" get no
         * parameters at all, even when a session id is passed. mParams is already set by the
         * superclass field initializer when this runs.
         */
        public HttpSignonAction(Context context, SingleSignonRequestType requestType,
                String urlIdentifier, String sessionId) {
            mRequestType = requestType;
            String url = requestType.createUrl("");
            if (url.endsWith("?")) {
                String apiKey = context.getString(R.string.sso_api_key);
                mParams.add(new BasicNameValuePair("apikey", apiKey));
                if (sessionId != null) {
                    mParams.add(new BasicNameValuePair("session_id", sessionId));
                }
            }
            mUrlIdentifier = (urlIdentifier == null) ? "" : urlIdentifier;
        }

        /**
         * Dispatches on the verb fixed by the request type, so callers need not know which verb
         * each sign-on request uses. For PUT and POST, setMessageBody must be called first or the
         * body is empty.
         */
        public HttpRequestResponse execute() throws IOException {
            HttpRequestResponse result;
            switch (mRequestType.method) {
                case GET:
                    result = get();
                    break;
                case PUT:
                    result = put();
                    break;
                case POST:
                    result = post();
                    break;
                case DELETE:
                    result = delete();
                    break;
                default:
                    throw new UnsupportedOperationException("Invalid HTTP method");
            }
            return result;
        }

        /**
         * Only the ImportFbUser request has redirects turned off. All others keep the client's
         * default redirect handling.
         */
        @Override
        protected HttpRequestResponse doRequest(HttpUriRequest request) throws IOException {
            if (mRequestType == SingleSignonRequestType.ImportFbUser) {
                stopRedirecting(request);
            }

            return super.doRequest(request);
        }

        private void stopRedirecting(HttpUriRequest request) {
            // To determine a new user, we need to check returned location header when
            // redirect is disabled.
            HttpParams params = new BasicHttpParams();
            HttpClientParams.setRedirecting(params, false);
            // The fresh params object replaces any params the request already had and holds only
            // the redirect flag.
            request.setParams(params);
        }

        public void setMessageBody(String message) {
            this.mMessage = message;
        }

        @Override
        protected String baseUrl() {
            return System.getProperty(SIGNON_URL_SETTING, "https://sso.search-directory.example/sso/")
                    + mRequestType.createUrl(mUrlIdentifier);
        }
    }

    // http request and response information
    public static class HttpRequestResponse {
        /**
         * Status code and reason phrase are read in the constructor, so they are available without
         * touching the body.
         */
        public final int responseCode;
        public final String responseMessage;
        private final HttpResponse mResponse;

        /**
         * Cached body text. It stays null until getResultAsString runs, and stays null afterwards
         * when the response has no entity.
         */
        private String mResult;

        public HttpRequestResponse(HttpResponse result) throws IOException {
            mResponse = result;
            responseCode = mResponse.getStatusLine().getStatusCode();
            responseMessage = mResponse.getStatusLine().getReasonPhrase();
        }

        /**
         * The first call reads and closes the entity stream and caches the text, so later calls
         * return the same string without reading again. A null result leaves the cache empty, so
         * the entity is checked again on the next call.
         */
        public String getResultAsString() throws IOException {
            if (mResult == null) {
                mResult = getResult(mResponse);
            }
            return mResult;
        }

        /**
         * Before getResultAsString has run, this returns the entity's own stream, or null when
         * there is no entity. Afterwards it wraps the cached text, encoded with the platform
         * default charset.
         */
        public InputStream getResultAsInputStream() throws IOException {
            InputStream in;
            if (mResult == null) {
                HttpEntity entity = mResponse.getEntity();
                in = entity != null ? entity.getContent() : null;
            } else {
                in = new ByteArrayInputStream(mResult.getBytes());
            }
            return in;
        }

        private String getResult(HttpResponse result) throws IOException {
            HttpEntity entity = result.getEntity();
            return (entity == null) ? null : getStringFromStream(entity.getContent());
        }

        /***
         * Close input stream after reading.
         *
         * @param in InputStream that can be closed after reading
         * @return text from input stream
         * @throws java.io.IOException
         */
        private String getStringFromStream(InputStream in) throws IOException {
            // readLine drops line terminators, so a body "a\nb" comes back as "ab". The reader
            // uses the platform default charset, and the finally block closes the stream even when
            // reading fails.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder sb = new StringBuilder();
            String lineBuf = null;
            try {
                while ((lineBuf = reader.readLine()) != null) {
                    sb.append(lineBuf);
                }
            } finally {
                in.close();
            }
            return sb.toString();
        }
    }
}
