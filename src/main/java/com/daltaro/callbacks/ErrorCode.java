/*
 * Maps numeric error codes to enum constants, each paired with a string resource for its
 * user-facing text. fromCode turns a raw code into a constant, and getMessage resolves that
 * constant's text.
 */
package com.daltaro.callbacks;

import com.creator.xmen.R;
import com.sileria.android.Resource;

public enum ErrorCode {

    /**
     * Every code differs from the others, so fromCode finds at most one match; several constants
     * share the generic default_error text.
     */
    AUTHORIZATION(401, R.string.default_error),
    APP_ID_MISSING(1000, R.string.default_error),
    APP_ID_MALFORMED(1001, R.string.default_error),
    INVALID_USER(1002, R.string.invalid_user),
    USER_EXISTS(1003, R.string.user_exists),
    INVALID_CREDENTIALS(1004, R.string.invalid_credentials),
    DUPLICATE_ACTION(1005, R.string.duplicate_action),
    INVALID_PASSWORD(1006, R.string.invalid_password_for_existing_email),
    BANNED_USER(1007, R.string.banned_user),
    INVALID_PERMISSIONS(1008, R.string.invalid_permissions),
    SCHEDULED_DOWNTIME(1009, R.string.scheduled_downtime),
    NO_SUCH_ACCOUNT(1010, R.string.invalid_email_or_password),
    NOT_LOGGED_IN(1011, R.string.not_logged_in),
    ELAPSED_TIME(1012, R.string.elapsed_time),
    FACEBOOK_ALREADY_CONNECTED(2001, R.string.facebook_already_connected),
    FACEBOOK_DATA_NOT_FOUND(2002, R.string.facebook_data_not_found),
    DIFFERENT_USER_CONNECTED_FACEBOOK(2003, R.string.different_user_connected_facebook),
    DIFFERENT_FACEBOOK_CONNECTED(2004, R.string.different_facebook_connected),
    TWITTER_ALREADY_CONNECTED(2701, R.string.twitter_already_connected),
    TWITTER_DATA_NOT_FOUND(2702, R.string.twitter_data_not_found),
    DIFFERENT_USER_CONNECTED_TWITTER(2703, R.string.different_user_connected_twitter),
    DIFFERENT_TWITTER_CONNECTED(2704, R.string.different_twitter_connected),
    DOES_N0T_EXIST(5000, R.string.default_error),
    INTERNAL_SERVER_ERROR(6000, R.string.default_error),
    FOLLOW_RELATIONSHIP_EXISTS(6001, R.string.follow_relationship_exists),
    EXTERNAL_APP_ERROR(9997, R.string.default_error),
    INTERNET_NOT_CONNECTED(9998, R.string.internet_not_conntected),
    DEFAULT(9999, R.string.default_error);

    private final int code;
    private final int resId;

    ErrorCode(int code, int resId){
        this.code = code;
        this.resId = resId;
    }

    public int getCode() {
        return code;
    }

    /**
     * Resolves resId through Resource on each call instead of storing the text.
     */
    public String getMessage() {
        return Resource.getString(resId);
    }

    /**
     * A linear scan over all constants that falls back to DEFAULT rather than null: fromCode(1004)
     * gives INVALID_CREDENTIALS, and fromCode(42) gives DEFAULT.
     */
    public static ErrorCode fromCode(int code) {
        for(ErrorCode value : values()) {
            if(value.code == code) {
                return value;
            }
        }
        return DEFAULT;
    }
}
