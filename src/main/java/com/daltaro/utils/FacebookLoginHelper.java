package com.daltaro.utils;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;

import java.util.Arrays;
import java.util.List;

/**
 * Facebook authentication utility class.
 * 
 * <p>Convenience routines for creating and managing facebook connections.
 * 
 */
public final class FacebookLoginHelper {

    /**
     * Shared callback manager.
     */
    private static final CallbackManager callbackManager = CallbackManager.Factory.create();

    /**
     * Shared delegate
     */
    static AuthCallback authCallback;

    /**
     * Whether the shared callback was registered with the login manager.
     */
    private static boolean callbackRegistered;

    /**
     * Forwards an activity result to the shared callback manager.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the activity's onActivityResult, or the registered callback never
        // receives the login result.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Login 'public_profile' and 'email' permissions.
     *
     * @param activity context
     */
    public static void loginWithBasicPermissions(Activity activity) {
        // Both are requested as read permissions.
        logIn(activity, false, "public_profile", "email");
    }

    /**
     * Use register callback on shared callback manager.
     *
     * @param activity context
     * @param publish flag
     * @param permissions variadic
     */
    private static void logIn(Activity activity, boolean publish, String... permissions) {
        // publish selects the publish-permission login; read and publish permissions never go in
        // one request here.
        List<String> permissionList = Arrays.asList(permissions);
        // Always true; the call exists to register the shared callback before the first login.
        if (ensureCallbackRegistered()) {
            if (!publish) {
                com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(activity, permissionList);
            } else {
                com.facebook.login.LoginManager.getInstance().logInWithPublishPermissions(activity, permissionList);
            }
        }
    }

    /**
     * Register global authentication listener for shared callback handler.
     *
     * @param listener to register
     */
    public static void setLoginListener(AuthCallback listener) {
        // Only one listener is kept; a later call replaces the earlier one, and the static field
        // holds it until then.
        FacebookLoginHelper.authCallback = listener;
    }

    /**
     * Registers the global facebook callback once.
     *
     * @return always true
     */
    public static boolean ensureCallbackRegistered() {
        // Registering once keeps a single FacebookLoginCallback on the shared callback manager.
        if (!callbackRegistered) {
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback());
            callbackRegistered = true;
        }
        return true;
    }

    /**
     * Login 'user_friends' permission.
     *
     * @param activity context
     */
    public static void loginWithFriends(Activity activity) {
        logIn(activity, false, "user_friends");
    }

    /**
     * Does user have facebook credentials?
     *
     * @return true when user had active facebook credentials.
     */
    public static boolean isLoggedIn() {
        // Logged in means the SDK holds a current access token.
        return AccessToken.getCurrentAccessToken() != null;
    }

    /**
     * Login 'publish_actions' permission.
     *
     * @param activity context
     */
    public static void loginForPublish(Activity activity) {
        logIn(activity, true, "publish_actions");
    }

    /**
     * User has 'user_friends' permission.
     *
     * @return true when user granted permission
     */
    public static boolean hasFriendsPermission() {
        // isLoggedIn guards the null token before its permissions are read.
        return isLoggedIn() && AccessToken.getCurrentAccessToken().getPermissions()
                .contains("user_friends");
    }

    /**
     * User has 'publish_actions' permission.
     *
     * @return true when user granted permission
     */
    public static boolean hasPublishPermission() {
        return isLoggedIn() && AccessToken.getCurrentAccessToken().getPermissions()
                .contains("publish_actions");

    }

}
