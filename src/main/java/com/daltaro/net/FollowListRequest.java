/*
 * Builds an authenticated GET for one page of a user's followers or followed users and returns
 * them as Users. The constructor picks the base path from the list type, then appends user id,
 * page and page size as encoded path segments; processData turns a list-shaped result into an
 * empty Users.
 */
package com.daltaro.net;

import android.net.Uri;

import com.android.volley.ParseError;
import com.daltaro.AppConfig;
import com.daltaro.AppUtil;
import com.daltaro.model.Users;

import java.util.ArrayList;
import java.util.List;

class FollowListRequest extends GetRequest<Users> {

    private static final String URI_FOLLOWER = "/api/follow/followers_list/";
    private static final String URI_FOLLOW   = "/api/follow/subscribed_to_list/";
    /**
     * Static, so the path chosen by the latest construction is shared by all instances; the
     * constructor reads it right after assigning it.
     */
    private static       String URI;

    public FollowListRequest(String userId, int page, FollowListType listType, int followPerPage) {
        super(Users.class);

        switch (listType) {
            case FOLLOWERS:
                URI = URI_FOLLOWER;
                break;
            case FOLLOWING:
                URI = URI_FOLLOW;
                break;
        }

        Uri.Builder uriBuilder = Uri.parse(URI).buildUpon();

        uriBuilder.appendPath(userId);
        uriBuilder.appendPath(AppUtil.toString(page));
        // A page size of 0 falls back to AppConfig.FOLLOW_PER_PAGE, so user "42", page 2, size 0
        // gives followers_list/42/2/<FOLLOW_PER_PAGE>.
        uriBuilder.appendPath(AppUtil.toString(followPerPage == 0 ? AppConfig.FOLLOW_PER_PAGE : followPerPage));

        setRequestUri(uriBuilder.toString());
    }

    @Override
    protected Users processData(String responseAsString) throws ParseError {
        Object responseData = super.processData(responseAsString);

        // A list response is treated as an empty set of users.
        if (responseData instanceof List) {
            return new Users(new ArrayList<>());
        }

        // Any other result is cast to Users, and a result of another type throws
        // ClassCastException here.
        return (Users) responseData;
    }
}
