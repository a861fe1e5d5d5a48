/*
 * Handles the result of a Twitter login. On success it stores the session token, secret and user
 * id in session preferences, marks the account type as twitter, and passes the same credentials to
 * the Model to sign in. On failure it shows a message, reports the error and sends an error
 * tracking ping.
 */
package com.daltaro.utils;

import android.app.Activity;

import com.daltaro.AppUtil;
import com.daltaro.SessionPreferences;
import com.daltaro.Toolkit;
import com.daltaro.UIFactory;
import com.daltaro.callbacks.ErrorCode;
import com.daltaro.model.Model;
import com.daltaro.net.Requests;
import com.daltaro.net.TrackingRequest;
import com.sileria.util.Utils;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.List;

/**
 * Callback for handling twitter login.
 *
 */
public class TwitterLoginCallback extends Callback<TwitterSession> {
    private final Activity activity;

    /**
     * Constructs a twitter login callback for given activity.
     *
     * @param activity to handle for
     */
    public TwitterLoginCallback(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void success(Result<TwitterSession> result) {
        TwitterSession session = result.data;
        TwitterAuthToken authToken = session.getAuthToken();
        String token = authToken.token;
        String secret = authToken.secret;
        // The numeric user id is turned into a string both for storage and for the login call.
        String userId = Utils.toString(session.getUserId());
        SessionPreferences settings = Toolkit.getInstance().getSettings();
        settings.setTwitterToken(token);
        settings.setSecretToken(secret);
        settings.setTwitterUserId(userId);
        settings.setAccountType("twitter");
        // The preferences are written before the login call, so they already hold the credentials
        // when the Model signs in.
        Model.getInstance().loginTwitter(token, secret, userId);
    }

    @Override
    public void failure(TwitterException exception) {
        UIFactory.showMessage(activity, ErrorCode.TWITTER_DATA_NOT_FOUND.getMessage());
        AppUtil.handleError(exception);
        // The error tracking list comes from the Model's init data, which must already be loaded;
        // a null init data or tracking object throws here.
        List<String> error = Model.getInstance().getInitData().getTracking().getError();
        Requests.sendTrackingPingForAppError(error, TrackingRequest.CLIENT_ERROR_TWITTER, exception.getMessage());
    }
}
