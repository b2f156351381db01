package com.ralbelor.server;

import com.ralbelor.server.HttpProvider.HttpAction.HttpMethod;

/**
 * The requests the sign-on server answers: the HTTP method and the URL after the server's base
 * URL, where "%s" stands for the request's URL identifier (a user or session id). A URL that
 * ends in "?" takes parameters: the API key and, when given, the session id.
 */
public enum SingleSignonRequestType {
    CreateUser(HttpMethod.POST, "users?"),
    Login(HttpMethod.POST, "sessions?"),
    UpdateUser(HttpMethod.PUT, "users/%s?"),
    Logout(HttpMethod.DELETE, "sessions/%s"),
    // answers with a redirect whose location tells whether the Facebook user is new
    ImportFbUser(HttpMethod.GET, "facebook/users/%s?");

    public final HttpMethod method;
    private final String mUrlTemplate;

    SingleSignonRequestType(HttpMethod method, String urlTemplate) {
        this.method = method;
        mUrlTemplate = urlTemplate;
    }

    public String createUrl(String urlIdentifier) {
        return String.format(mUrlTemplate, urlIdentifier);
    }
}
