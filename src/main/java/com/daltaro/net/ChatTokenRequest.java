/*
 * Requests a chat token, posting no form fields, to a URL that UrlParser builds from a base URL
 * and the user id.
 */
package com.daltaro.net;

import android.net.Uri;
import android.support.v4.util.ArrayMap;

import com.daltaro.model.festival.Token;

import java.util.Map;

public class ChatTokenRequest extends PostRequest<Token> {

    private final String mUserId;

    private ChatTokenRequest(String userId) {
        super(Token.class, true);

        mUserId = userId;

        // mUserId holds the full URL here, not a bare id. Its path becomes the request URI and its
        // scheme plus host become the endpoint, so prepareUrlString joins them back.
        setRequestUri(Uri.parse(mUserId).getPath());
        setEndPoint(Uri.parse(mUserId).getScheme() + "://" + Uri.parse(mUserId).getHost());
    }

    public static ChatTokenRequest getTokenRequest(String baseUrl, String userId) {
        String parsedUrl = new UrlParser(baseUrl)
                .userId(userId)
                .parse();

        return new ChatTokenRequest(parsedUrl);
    }

    @Override
    protected Map<String, String> getParams() {
        return new ArrayMap<>();
    }

}
