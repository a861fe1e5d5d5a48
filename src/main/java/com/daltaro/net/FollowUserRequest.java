/*
 * Sends a POST that follows one or more users, with an optional referrer naming the screen the
 * follow came from. The constructor picks the single or batch endpoint from the number of ids.
 * getParams builds the matching form parameters from the same count, so the endpoint and the
 * parameters always agree.
 */
package com.daltaro.net;

import android.support.v4.util.ArrayMap;

import java.util.Map;

public class FollowUserRequest extends PostRequest<Object> {

    /**
     * Static and overwritten by each construction; it only feeds setRequestUri in that same
     * constructor.
     */
    private static String URI;

    private static final String PARAM_NAME_TARGET_USER_ID              = "target_user_id";
    private static final String PARAM_NAME_TARGET_USER_ID_BATCH        = "target_user_ids[]";
    private static final String PARAM_NAME_FOLLOW_TRACKING_REFERRER_SOURCE  = "source";

    private static final String URI_ADD        = "/api/follow/add";
    private static final String URI_BATCH_ADD  = "/api/follow/batchadd";

    private static final char URI_PART_EQUALS = '=';
    private static final char URI_PART_AND    = '&';

    /**
     * Public values callers pass as followTrackingReferrer; they are sent unchanged as the source
     * parameter.
     */
    public static final String FIND_FRIENDS_SCREEN_FACEBOOK = "find_friends.facebook";
    public static final String FIND_FRIENDS_SCREEN_TWITTER  = "find_friends.twitter";
    public static final String FIND_FRIENDS_SCREEN_CONTACTS = "find_friends.contacts";
    public static final String DISCOVER_SCREEN              = "discover.suggest";
    public static final String CONTENT_ACTION_SHEET         = "content.action.sheet";
    public static final String USER_PROFILE_FOLLOWERS       = "followers";
    public static final String USER_PROFILE_FOLLOWING       = "following";
    public static final String LIKERS_SCREEN                = "likes";
    public static final String DISCOVER_SCREEN_USER_SEARCH_RESULTS = "discover.search";
    public static final String REGISTRATION_FLOW_SUGGESTED_USERS   = "registration.suggest";
    public static final String INBOX_SCREEN_USER_SEARCH_RESULTS    = "messageable_users";
    public static final String USER_PROFILE                 = "profile";

    private final String[] mUsers;
    private final String   mFollowTrackingReferrer;

    public FollowUserRequest(String followTrackingReferrer, String... users) {
        super(Object.class, false);

        mUsers = users;
        mFollowTrackingReferrer = followTrackingReferrer;

        // Exactly one id uses the add endpoint; zero ids, as well as two or more, fall to the
        // batch endpoint.
        if (mUsers.length == 1) {
            URI = URI_ADD;
        } else {
            URI = URI_BATCH_ADD;
        }

        setRequestUri(URI);
    }


    @Override
    protected Map<String, String> getParams() {

        Map<String, String> params = new ArrayMap<>();

        if (mUsers.length == 1) {

            params.put(PARAM_NAME_TARGET_USER_ID, mUsers[0]);

        } else {

            // The batch value holds the first id bare and each later id prefixed with
            // "&target_user_ids[]=", so ids "a", "b", "c" give
            // "a&target_user_ids[]=b&target_user_ids[]=c" under the key target_user_ids[]; with no
            // ids the value is an empty string.
            StringBuilder paramValue = new StringBuilder();

            for (int i = 0; i < mUsers.length; i++) {
                if (i != 0) {
                    paramValue.append(URI_PART_AND).append(PARAM_NAME_TARGET_USER_ID_BATCH)
                              .append(URI_PART_EQUALS);
                }
                paramValue.append(mUsers[i]);
            }
            params.put(PARAM_NAME_TARGET_USER_ID_BATCH, paramValue.toString());
        }

        // A null referrer leaves the source parameter out entirely.
        if (mFollowTrackingReferrer != null) {

            params.put(PARAM_NAME_FOLLOW_TRACKING_REFERRER_SOURCE, mFollowTrackingReferrer);
        }

        return params;
    }
}
