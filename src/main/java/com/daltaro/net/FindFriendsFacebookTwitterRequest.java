package com.daltaro.net;

import android.support.v4.util.ArrayMap;

import com.daltaro.adapters.FindFriendsAdapter;
import com.daltaro.model.festival.User;

import java.util.List;
import java.util.Map;

/**
 * The user's Facebook or Twitter friends who use the app. Facebook sends its access token;
 * Twitter sends the token and its secret, with the same field names as the Twitter sign-in.
 */
class FindFriendsFacebookTwitterRequest extends PostRequest<List<User>> {

    private static final String URI_FACEBOOK = "/api/friend/find/facebook";
    private static final String URI_TWITTER = "/api/friend/find/twitter";

    private final FindFriendsAdapter.FriendType friendType;
    private final String accessToken;
    private final String accessTokenSecret;

    /**
     * Only FACEBOOK and TWITTER are social networks; any other type is refused.
     */
    public FindFriendsFacebookTwitterRequest(final FindFriendsAdapter.FriendType friendType,
                                             final String accessToken, final String accessTokenSecret) {
        // User.class for the items; an array payload is read as a list of users.
        super(User.class, true);
        this.friendType = friendType;
        this.accessToken = accessToken;
        this.accessTokenSecret = accessTokenSecret;
        // A null friendType throws NullPointerException here; any type other than FACEBOOK or
        // TWITTER throws IllegalArgumentException, so getParams only ever sees those two.
        switch (friendType) {
            case FACEBOOK:
                setRequestUri(URI_FACEBOOK);
                break;
            case TWITTER:
                setRequestUri(URI_TWITTER);
                break;
            default:
                throw new IllegalArgumentException("Not a social network: " + friendType);
        }
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new ArrayMap<>();
        if (friendType == FindFriendsAdapter.FriendType.FACEBOOK) {
            // Facebook needs no secret; accessTokenSecret is not read for it.
            params.put("facebook_access_token", accessToken);
        } else {
            // Only TWITTER reaches this branch, as the constructor shows; both token and secret
            // are sent.
            params.put("access_token", accessToken);
            params.put("access_secret", accessTokenSecret);
        }
        return params;
    }
}
