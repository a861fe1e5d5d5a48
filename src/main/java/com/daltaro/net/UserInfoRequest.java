package com.daltaro.net;

import com.android.volley.ParseError;
import com.daltaro.model.festival.User;

/**
 * Request to GET user information.
 */
public class UserInfoRequest extends TemplateUrlGetRequest<User> {

    /**
     * url must be absolute, because the base class derives the endpoint from it.
     */
    public UserInfoRequest(String url) {
        super(User.class, true, url);
    }

    @Override
    protected User processData(String jsonData) throws ParseError {
        return super.processData(jsonData);
    }

    /**
     * Creates get request instance with user details.
     *
     * @param baseUrl The URL template.
     * @param userId The user identifier.
     * @return The request.
     */
    public static UserInfoRequest getUserDetails(String baseUrl, String userId) {
        // A null userId leaves %%USER_ID%% unset, so parse() strips it and any resulting double or
        // trailing slash.
        final UrlParser urlParser = new UrlParser(baseUrl).userId(userId);
        final String parsedUrl = urlParser.parse();
        return new UserInfoRequest(parsedUrl);
    }
}
