package com.daltaro.model;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.customtabs.CustomTabsCallback;
import android.support.customtabs.CustomTabsSession;
import android.support.v4.util.ArrayMap;

import com.creator.xmen.R;
import com.daltaro.AppConfig;
import com.daltaro.AppUtil;
import com.daltaro.Destination;
import com.daltaro.SessionPreferences;
import com.daltaro.VictoriousApp;
import com.daltaro.callbacks.ApiException;
import com.daltaro.model.festival.User;
import com.daltaro.model.festival.UserLogin;
import com.daltaro.net.ApiResponse;
import com.daltaro.net.DevicePreferencesRequest;
import com.daltaro.net.Requests;
import com.daltaro.parsers.AutoParser;
import com.daltaro.thirdparty.customtabs.ConnectionCallback;
import com.daltaro.thirdparty.customtabs.CustomTabActivityHelper;
import com.daltaro.utils.CacheDatabaseHelper;
import com.daltaro.utils.Cancellable;
import com.daltaro.utils.MediaUtils;
import com.daltaro.utils.SharedImageLoader;
import com.sileria.android.Resource;
import com.sileria.util.ParseException;
import com.sileria.util.TypedEventDispatcher;
import com.sileria.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EventListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Data model singleton.
 * <p>
 * Holds the application data and dispatches {@link Event} changes and failures
 * to the registered {@link ModelListener}s.
 */
public class Model extends TypedEventDispatcher<Model.ModelListener, Model.Event> implements Stream.StreamListener {

    /**
     * Regenerated only by resetSessionId, so every caller sees the same id until it is reset.
     */
    private static UUID sSessionId = UUID.randomUUID();

    /**
     * Set by InitCallback on success; null until a template has been delivered.
     */
    InitData initData;
    DevicePreferences devicePreferences;
    /**
     * Lazily restored by getUserLogin; isLoggedIn reads this field directly and does not trigger
     * that load.
     */
    UserLogin userLogin;
    CustomTabsSession customTabSession;
    private Destination currentPage;
    private String currentRelatedContentContext;
    private boolean appInitComplete;
    private boolean registerSessionInBackground;

    private List<Alert> alerts;

    private final Set<Component> components;
    final Map<String, Stream> streams;
    private final Map<String, Screen> screens;
    /**
     * Guards the install tracking ping so it is sent at most once per process, even if init
     * succeeds again.
     */
    boolean sentInstallPing;
    /**
     * Fan-out targets for navigation events from the shared Custom Tabs session; read in order on
     * each event.
     */
    ArrayList<CustomTabsCallback> customTabsCallbacksList;

    /**
     * Wipes stored tokens, account type and auto-login, logs out of Facebook, then clears the
     * persisted login. LOGOUT fires last, so listeners see an already cleared model.
     */
    final void clearUser() {

        SessionPreferences prefs = SessionPreferences.getInstance();
        MediaUtils.clearPreviewUri();

        prefs.clearTokenInit();
        prefs.setTwitterToken(null);
        prefs.setSecretToken(null);
        prefs.setTwitterFriendsToken(null);
        prefs.setFriendsSecretToken(null);

        prefs.setAccountType("default");
        prefs.setAutoLogin(false);

        com.facebook.login.LoginManager loginManager = com.facebook.login.LoginManager.getInstance();
        loginManager.logOut();

        setUserLogin(null);

        notifyChange(Event.LOGOUT);
    }

    public static Model getInstance() {
        return ModelHolder.INSTANCE;
    }

    public static UUID getSessionId() {
        return sSessionId;
    }

    private void notifyChange(Event event) {
        notifyChange(event, null);
    }

    public static void resetSessionId() {
        sSessionId = UUID.randomUUID();
    }

    /**
     * Reuses a login restored by getUserLogin only when it carries a token; setUserLogin rewrites
     * it to the cache and fires USER.
     */
    private boolean reuseToken() {

        boolean rv = false;

        UserLogin login = getUserLogin();
        if (login != null && login.getToken() != null) {
            setUserLogin(login);
            rv = true;
        }

        return rv;
    }

    /**
     * Model listener interface .
     */
    public interface ModelListener extends EventListener {

        /**
         * Fired when the model is changed.
         * <p>
         * The name of the event is passed in.  If <code>null</code> then all events for this model are fired.
         * The optional data associated with this change is also provided.
         *
         * @param model the composition model
         * @param eventKey the event id
         * @param data optional event data
         */
        void onModelChanged(Model model, Event eventKey, Object data);

        /**
         * Fired when the model failed.
         * <p>
         * The name of the event is passed in.  If <code>null</code> then all events for this model are fired.
         * The optional error associated with is also provided.
         *
         * @param model the composition model
         * @param eventKey the event id
         * @param err optional throwable error
         */
        void onModelFailure(Model model, Event eventKey, Throwable err);

    }

    /**
     * Model events types.
     */
    public enum Event {

        /** account update success or failure. */
        ACCOUNT_UPDATE,

        /** Alerts event. */
        ALERTS,

        /** Hashtag followed event */
        HASHTAG_FOLLOWED,

        /** Hashtag unfollowed event */
        HASHTAG_UNFOLLOWED,

        /** Init completed event. */
        INIT,

        /** Logged in event. */
        LOGIN,

        /** Logged out event. */
        LOGOUT,

        /** Main stage event */
        MAIN_STAGE,

        /** Marquee information */
        MARQUEE,

        /** Notification reached the app by a push notification type */
        NOTIFICATION_ACCESSED,

        /** Current page changed event. **/
        PAGE,

        /** Push notification received */
        PUSH_NOTIFICATION_RECEIVED,

        /** Comment added */
        SEQUENCE_COMMENTED,

        /** Sequence created */
        SEQUENCE_CREATE,

        /** Sequence has been deleted event. **/
        SEQUENCE_DELETE,

        /** Sequence liked */
        SEQUENCE_LIKED,

        /** Vote removed */
        SEQUENCE_UNLIKED,

        /**
         * Stream event.  This fires every time a stream changes, but the stream that changed
         * is passed as the payload.
         */
        STREAM,

        /** User values changed. */
        USER,

        /** Followed another user */
        USER_FOLLOWED,

        /** Unfollowed another user */
        USER_UNFOLLOWED,

        /**
         * Cold start event
         */
        DEEPLINK_START,
        ;

    }

    Model() {

        // The listener class is passed so the dispatcher can hold typed listeners keyed by Event.
        super(ModelListener.class);

        components = new HashSet<Component>();
        streams = new HashMap<String, Stream>();
        // An ArrayMap keeps screen lookups compact; keys are initiator keys, and a later put with
        // the same key replaces the screen.
        screens = new ArrayMap<String, Screen>();

        sentInstallPing = false;
        customTabsCallbacksList = new ArrayList<CustomTabsCallback>();

    }

    public void addComponent(Component c) {
        components.add(c);
    }

    /**
     * Adding a initiator to the current model
     *
     * @param initiatorKey Initiator Key
     * @param screen Screen
     */
    public void addScreen(String initiatorKey, Screen screen) {
        // A replaced screen stays in components, because the set is only ever added to here.
        screens.put(initiatorKey, screen);
        components.add(screen);
    }

    /**
     * This code caches "vote" icon images.
     */
    void cacheVoteIcons(InitData initData) {

        // Warms the shared image loader with every vote icon and every vote image; a null listener
        // means results are not observed.
        com.nostra13.universalimageloader.core.ImageLoader imageLoader = SharedImageLoader.getInstance();
        com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener = null;


        for (int i = 0; i < initData.getVoteTypes().size(); i++) {
            imageLoader.loadImage(initData.getVoteTypes().get(i).getIcon().getImageUrl(), listener);
        }

        for (int i = 0; i < initData.getVoteTypes().size(); i++) {
            for (int j = 0; j < initData.getVoteTypes().get(i).getImages().size(); j++) {
                imageLoader.loadImage(initData.getVoteTypes().get(i).getImages().get(j), listener);
            }
        }
    }

    public List<Alert> getAlerts() {
        return alerts;
    }

    public CustomTabsSession getChromeCustomTabsSession() {
        return customTabSession;
    }

    /**
     * Retrieve a component from the current model
     * @param handlerClass Component handler class
     * @return Component or <code>null</code>
     */
    public Component getComponent(Class<? extends ComponentAwareHandler> handlerClass) {
        Component handler = null;

        for (Component comp : components) {
            // Matches by class identity, so a subclass of handlerClass does not match; the first
            // hit in set iteration order wins.
            if (comp.getHandler() == handlerClass) {
                handler = comp;
                break;
            }
        }

        return handler;
    }

    public DevicePreferences getDevicePreferences() {
        return devicePreferences;
    }

    /**
     * Retrieving the init data
     * @return Init data or <code>null</code>
     */
    public InitData getInitData() {
        return initData;
    }

    /**
     * Gets current related content context as set by the UI.
     */
    public String getRelatedContentContext() {
        return currentRelatedContentContext;
    }

    /**
     * Retrieve the screen with the specified name.
     * @param name Screen name
     * @return Screen or <code>null</code>
     */
    public Screen getScreen(String name) {
        return screens.get(name);
    }

    /**
     * Retrieve screens in the current model
     * @return Screen collection
     */
    public Collection<Screen> getScreens() {
        // A live view of the map, so later addScreen calls show up in it.
        return screens.values();
    }

    /**
     * Gets the current user.
     * @return The user or <code>null</code> if not logged in.
     */
    public UserLogin getUserLogin() {

        //lazy load the login
        if (userLogin == null) {

            SessionPreferences prefs = SessionPreferences.getInstance();
            final String accountType = prefs.getAccountType();
            // Anonymous accounts get a fixed id and token from resources instead of the database
            // cache.
            if (accountType.equals("anonymous")) {

                Resources res = Resource.getResources();

                userLogin = new UserLogin();
                userLogin.setId(res.getString(R.string.anon_account_user_id));
                userLogin.setToken(res.getString(R.string.anon_account_user_token));

            } else {

                // Can still leave userLogin null when nothing is cached, so the lazy load is
                // retried on the next call.
                CacheDatabaseHelper db = new CacheDatabaseHelper(VictoriousApp.getAppContext());

                //try to restore user onto memory from database
                userLogin = CacheDatabaseHelper.loadUserLogin(db);
            }
        }

        return userLogin;
    }

    /**
     * Gets the token of the logged in user.
     * @return Token or <code>null</code> if not logged in
     */
    public String getUserToken() {
        // Uses the field, not getUserLogin, so a login not yet lazily loaded yields null here.
        return isLoggedIn() ? userLogin.getToken() : null;
    }

    /**
     * Checks if anon user is logged in.
     * @return true if anonymous, false otherwise
     */
    public boolean isAnonAccount() {

        // Anonymous mode counts only after init data has arrived and the age gate is enabled.
        if (getInitData() == null || !AppConfig.ageGateEnabled)
            return false;

        SessionPreferences preferences = SessionPreferences.getInstance();
        return preferences.getAccountType().equals("anonymous");
    }

    public boolean isAppInitComplete() {
        return appInitComplete;
    }

    /**
     * Checks if a user is logged in.
     * @return True if logged in
     */
    public boolean isLoggedIn() {
        // A login with an empty or null token is treated as logged out.
        return this.userLogin != null && !Utils.isEmpty(this.userLogin.getToken());
    }

    /**
     * Perform the DevicePreferences request
     * @return Async task result
     */
    public Cancellable loadDevicePreferences() {
        return Requests.getDevicePreferences(new DevicePreferencesCallback(this));
    }

    /**
     * Perform the app initiation handshake.
     * <p>
     * A cached template younger than a day is delivered to the init callback directly;
     * otherwise the template is requested from the server with the init callback.
     * @return Async task result
     */
    public Cancellable loadInitData() {

        Cancellable task;
        boolean shouldRequest = false;

        InitCallback callback = new InitCallback();

        // Hitting the server if it the template's cache expired or wasn't found
        CacheDatabaseHelper db = new CacheDatabaseHelper(VictoriousApp.getAppContext());
        SQLiteDatabase database = db.getReadableDatabase();
        // The cursor and database are closed in the finally block on every path, including a parse
        // failure.
        Cursor cursor = CacheDatabaseHelper.queryTemplate(database);

        try {
            if (cursor.getCount() == 0) {
                shouldRequest = true;

            } else {

                cursor.moveToFirst();

                // The stored column holds seconds, so the current time is converted from
                // milliseconds to match.
                long timestampCached = cursor.getLong(cursor.getColumnIndex("stored"));
                long currentUnixTime = System.currentTimeMillis() / 1000L;

                // Expires after one day: stored at 1000 means a refresh is needed from 87400
                // onward.
                if (currentUnixTime >= (timestampCached + 86400L)) {

                    shouldRequest = true;

                } else {

                    String humanFriendlyJson = cursor.getString(cursor.getColumnIndex("data"));
                    InitData parsedInit = parseInitData(humanFriendlyJson);

                    if (parsedInit != null) {
                        // Delivers the cached template synchronously before any request is made,
                        // so INIT may fire during this call.
                        callback.onSuccess(parsedInit);

                    } else {
                        shouldRequest = true;
                    }
                }
            }

            // Even with a valid cache a request is still issued, but without the callback, so the
            // result is not delivered to listeners.
            task = shouldRequest ? Requests.getTemplateInitData(callback) : Requests.getTemplateInitData();

        } catch (ParseException exception) {
            //Retry server call
            task = Requests.getTemplateInitData(callback);

        } finally {
            cursor.close();
            database.close();
        }

        return task;
    }

    /**
     * Load the specified stream.
     * <p>
     * Stream data is cached, and the same instance is re-used each time this is called with the same key.
     * <p>
     * Each time a stream is created, this model will become a listener.
     * The {@link #onStreamChanged} and {@link #onStreamFailure} methods will relay the finished/error events to this
     * model's listeners.
     * @param key Stream key
     * @param name user-friendly name of the stream
     * @param url The url of the feed
     * @return Stream object.
     */
    public Stream loadStream(String key, String name, String url) {

        // One Stream per key; later calls ignore name and url and return the cached instance.
        Stream rv = streams.get(key);

        if (rv == null) {

            if (url.equals("feed")) {
                rv = new Stream(key, name, url);
            } else {
                rv = new Stream(key, name, url);
            }

            streams.put(key, rv);

            // Registered only once, on creation, so stream events are never relayed twice.
            rv.addListener(this);
        }

        return rv;
    }

    /**
     * Performs a login request.
     * <p>
     * If the login is successful, an onSuccess event will be dispatched.  Otherwise, an onFailure event will be
     * dispatched.
     * <ul>
     *   <li><code>onSuccess</code> - if login succeeded</li>
     *   <li><code>onFailure</code> - if login failed</li>
     * </ul>
     * @param username The username to log in
     * @param password The password for the username
     * @return Async task result
     */
    public Cancellable login(String username, String password) {
        PerfAnalytics.signalEventIsInFlight(PerfAnalytics$Event.LOGIN_EMAIL);
        return Requests.login(new LoginCallback(this, "default", false), username, password);
    }

    /**
     * Performs a login request using Facebook credentials.
     * <p>
     * If the login is successful, an onSuccess event will be dispatched.  Otherwise, an onFailure event will be
     * dispatched.
     * <ul>
     *   <li><code>onSuccess</code> - if login succeeded</li>
     *   <li><code>onFailure</code> - if login failed</li>
     * </ul>
     * @param fbToken The facebook access token.
     * @return Async task result
     */
    public Cancellable loginFacebook(String fbToken) {

        PerfAnalytics.signalEventIsInFlight(PerfAnalytics$Event.LOGIN_FACEBOOK);

        // create callback
        LoginCallback callback = new LoginCallback(this, "facebook", false);

        // start task
        return Requests.facebookLogin(callback, fbToken);
    }

    /**
     * Try other login mechanisms if first fails.
     * @return Complete
     */
    public boolean loginFallback() {

        // Runs whether or not a token was found, so device preferences are always refreshed.
        boolean rv = reuseToken();

        loadDevicePreferences();

        // if local token is found, notify listeners
        if (rv) {
            notifyChange(Event.LOGIN);
        }

        return rv;
    }

    /**
     * Performs a login request using Twitter credentials.
     * <p>
     * If the login is successful, an onSuccess event will be dispatched.  Otherwise, an onFailure event will be
     * dispatched.
     * <ul>
     *   <li><code>onSuccess</code> - if login succeeded</li>
     *   <li><code>onFailure</code> - if login failed</li>
     * </ul>
     * @param accessToken The twitter access token.
     * @param secret The secret access token.
     * @return Async task result
     */
    public Cancellable loginTwitter(String accessToken, String secret, String userId) {

        PerfAnalytics.signalEventIsInFlight(PerfAnalytics$Event.LOGIN_TWITTER);

        // create callback
        LoginCallback callback = new LoginCallback(this, "twitter", false);

        // start task
        return Requests.twitterLogin(callback, accessToken, secret, userId);
    }

    /**
     * Perform a logout request.
     * <p>
     * If the server logs out successfully, or reports an invalid user, the current user is cleared.
     * Any failure is also dispatched to the model listeners.
     */
    public void logout() {
        Requests.logout(new LogoutCallback(this));
    }

    /**
     * Notification accessed model
     */
    public void notificationAccessed() {
        notifyChange(Event.NOTIFICATION_ACCESSED);
    }

    /**
     * Notify model change to listeners
     * @param eventId Event id
     * @param data Notification data
     */
    void notifyChange(Event eventId, Object data) {
        // The listener list alternates event key and listener; walking backwards visits the most
        // recently added first.
        Object[] listeners = this.listeners.getListenerList();

        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // A null key subscribes a listener to every event.
            if (listeners[i] == eventId || listeners[i] == null) {
                ((ModelListener) listeners[i + 1]).onModelChanged(this, eventId, data);
            }
        }
    }

    /**
     * Notify error to listeners
     * @param eventId Event id
     * @param err Error
     */
    void notifyError(Event eventId, Throwable err) {
        Object[] listeners = this.listeners.getListenerList();

        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == eventId || listeners[i] == null) {
                ((ModelListener) listeners[i + 1]).onModelFailure(this, eventId, err);
            }
        }
    }

    public void notifyHashtagChanged(Event modelEvent, String param) {
        notifyChange(modelEvent, param);
    }

    /**
     * Notify a {@link MainStageAlert} to the model
     * @param alert the main stage alert
     */
    public void notifyMainStageAlert(final MainStageAlert alert) {
        notifyChange(Event.MAIN_STAGE, alert);
    }

    /**
     * Raise the push notification event
     */
    public void notifyPushNotificationReceived(final PushNotification pushNotification) {
        notifyChange(Event.PUSH_NOTIFICATION_RECEIVED, pushNotification);
    }

    public void notifySequenceChanged(Event eventId, String param) {
        notifyChange(eventId, param);
    }

    public void notifyUserChanged(Event eventId, String param) {
        notifyChange(eventId, param);
    }

    @Override
    public void onStreamChanged(Stream stream) {
        notifyChange(Event.STREAM, stream);
        // The first page of a stream also feeds the marquee, so MARQUEE follows STREAM only on
        // page 1.
        if (stream.getStreamPage() == 1) {
            notifyChange(Event.MARQUEE, stream);
        }
    }

    @Override
    public void onStreamFailure(ApiException ex) {
        notifyError(Event.STREAM, ex);
    }

    /**
     * Parse initData from response data.
     * @param response data response
     */
    InitData parseInitData(String response) {

        InitData data = null;

        AutoParser<InitData> parser = new AutoParser<InitData>(InitData.class);
        // A null parse result yields null data, which loadInitData treats as needing a server
        // request.
        ApiResponse<InitData> rv = parser.parse(response);

        if (rv != null) {
            data = rv.getData();
        }

        return data;
    }

    /**
     * Registers a user.
     * <p>
     * If the registration is successful, an onSuccess event will be dispatched.  Otherwise, an onFailure event will be
     * dispatched.
     * <ul>
     *   <li><code>onSuccess</code> - if registration succeeded</li>
     *   <li><code>onFailure</code> - if registration failed</li>
     * </ul>
     * @param user The user to register
     * @return Async task result
     */
    public Cancellable register(User user) {
        return Requests.createAccount(new LoginCallback(this, "default", true), user);
    }

    /**
     * Registers a user using the Facebook credentials.
     * <p>
     * If the registration is successful, an onSuccess event will be dispatched.  Otherwise, an onFailure event will be
     * dispatched.
     * <ul>
     *   <li><code>onSuccess</code> - if registration succeeded</li>
     *   <li><code>onFailure</code> - if registration failed</li>
     * </ul>
     * @param fbSession The user's facebook access token
     * @return Async task result
     */
    public Cancellable registerFacebook(String fbSession) {

        return Requests.createAccountViaFacebook(new LoginCallback(this, "facebook", true), fbSession);
    }

    /**
     * Registers a user using Twitter credentials.
     * <p>
     * If the registration is successful, an onSuccess event will be dispatched.  Otherwise, an onFailure event will be
     * dispatched.
     * <ul>
     *   <li><code>onSuccess</code> - if registration succeeded</li>
     *   <li><code>onFailure</code> - if registration failed</li>
     * </ul>
     * @param accessToken The twitter access token.
     * @param secret The secret access token.
     * @return Async task result
     */
    public Cancellable registerTwitter(String accessToken, String secret, String userId) {

        return Requests.createAccountViaTwitter(new LoginCallback(this, "twitter", true), accessToken, secret, userId);
    }

    /**
     * Deletes a sequence
     * @param sequenceId Sequence ID
     */
    void removeSequence(final String sequenceId) {

        if (streams != null) {

            for (Map.Entry<String, Stream> entry : streams.entrySet()) {

                Stream stream = entry.getValue();

                if (stream != null && stream.getStreamData() != null) {

                    // Removes at most one match per stream, the first sequence whose id equals
                    // sequenceId.
                    Iterator<AbstractSequence> ite = stream.getStreamData().iterator();
                    // remove sequence
                    while (ite.hasNext()) {
                        AbstractSequence sequence = ite.next();
                        if (sequence.getId() != null && sequence.getId().equals(sequenceId)) {
                            ite.remove();
                            // break out of iterator loop
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Reset password
     * @param oldPass Old password
     * @param newPass New password
     * @param email email address
     * @return Complete
     */
    public Cancellable resetPwd(String oldPass, String newPass, String email) {

        return Requests.resetPwd(new LoginCallback(this, "default", false), oldPass, newPass, email);
    }

    /**
     * Sends cold start event to model listeners
     */
    public void sendColdStartEvent() {
        notifyChange(Event.DEEPLINK_START);
    }

    /**
     * Sequence create notification to model
     */
    public void sequenceCreateNotification() {
        notifyChange(Event.SEQUENCE_CREATE);
    }

    /**
     * Notify sequence delete to model
     * @param sequenceId Sequence ID
     */
    public void sequenceDeletedNotification(String sequenceId) {
        // Removal comes before the event so listeners see streams without the sequence.
        removeSequence(sequenceId);
        notifyChange(Event.SEQUENCE_DELETE, sequenceId);
    }

    public void setAlerts(List<Alert> alerts) {
        this.alerts = alerts;
        notifyChange(Event.ALERTS, alerts);
    }

    /**
     * Flag that app initiation has been handled
     */
    public void setAppInitComplete() {
        this.appInitComplete = true;
    }

    /**
     * Set the current page destination in the model and notify any listeners.
     * @param currentPage current page destination
     */
    public void setCurrentPage(final Destination currentPage) {
        // Compares by reference; setting the same instance again fires no PAGE event.
        if (this.currentPage != currentPage) {
            this.currentPage = currentPage;
            notifyChange(Event.PAGE, currentPage);
        }
    }

    @Deprecated
    public void setInitData(InitData initData) {
        this.initData = initData;
    }

    /**
     * Sets whether a session was started in the background and never was in the foreground.
     * @param wasRegisterSessionInBackground true if register session should NOT be dispatched in foreground.
     */
    public void setRegisterSessionInBackground(boolean wasRegisterSessionInBackground) {
        this.registerSessionInBackground = wasRegisterSessionInBackground;
    }

    /**
     * Sets the current related content context.
     */
    public void setRelatedContentContext(String relatedContentContext) {
        currentRelatedContentContext = relatedContentContext;
    }

    /**
     * Sets the current user.
     * @param user The user to set.
     */
    public void setUserLogin(UserLogin user) {

        // The in-memory login is updated and USER fires even when persisting throws IOException.
        CacheDatabaseHelper db = new CacheDatabaseHelper(VictoriousApp.getAppContext());

        try {

            //if user is null, refers to the logout action, so we should clear all user data
            if (user == null) {
                CacheDatabaseHelper.clearUserLogin(db);

            } else {
                CacheDatabaseHelper.saveUserLogin(user, db);
            }

        } catch (IOException exception) {
            AppUtil.handleError(exception);
        }

        userLogin = user;

        notifyChange(Event.USER, userLogin);
    }

    /**
     * Perform the action to bind the CustomTabs service to the current app.
     * <p>
     * We have to gently ask the chrome application to bind to our app so that we may open it in a Custom Tab
     * session.
     * <p>
     */
    public void startCustomTabsSession(Context context) {

        // create the custom tab activity helper
        CustomTabActivityHelper customTabActivityHelper = new CustomTabActivityHelper();

        // create a callback to open a custom tab session using this callback helper
        customTabActivityHelper.setConnectionCallback(new ConnectionCallback() {

            @Override
            public void onCustomTabsConnected() {

                // The session callback copies navigation events to every registered callback in
                // list order.
                customTabSession = customTabActivityHelper.getSession(new CustomTabsCallback() {

                    @Override
                    public void onNavigationEvent(int navigationEvent, Bundle extras) {

                        int listenerCount = customTabsCallbacksList.size();

                        for (int i = 0; i < listenerCount; i++) {

                            customTabsCallbacksList.get(i).onNavigationEvent(navigationEvent, extras);
                        }
                    }
                });
            }

            @Override
            public void onCustomTabsDisconnected() {

                // Cleared so getChromeCustomTabsSession returns null while the service is unbound.
                customTabSession = null;
            }
        });

        customTabActivityHelper.bindCustomTabsService(context);
    }

    /**
     * Performs an update request.
     * <p>
     * If the request is successful, an onSuccess event will be dispatched.  Otherwise, an onFailure event will be
     * dispatched.
     * <ul>
     *   <li><code>onSuccess</code> - if update succeeded</li>
     *   <li><code>onFailure</code> - if update failed</li>
     * </ul>
     * @param user The user to update
     * @return Async task result
     */
    public Cancellable updateAccount(User user) {

        return Requests.updateAccount(new AccountUpdateCallback(this), user);
    }

    /**
     * Update this device's preferences or settings.
     *
     * @param type Preference type to update.
     * @param flag settings status
     */
    public void updatePreference(final DevicePreferencesRequest.Type type, final boolean flag) {

        // devicePreferences is null until a load succeeds, so the setters need a prior
        // loadDevicePreferences.
        switch (type) {
            case notification_creator_post:
                devicePreferences.setNotificationCreatorPost(flag);
                break;
            case notification_comment_post:
                devicePreferences.setNotificationCommentPost(flag);
                break;
            case notification_follow_post:
                devicePreferences.setNotificationFollowPost(flag);
                break;
            case notification_private_message:
                devicePreferences.setNotificationPrivateMessage(flag);
                break;
            case notification_new_follower:
                devicePreferences.setNotificationNewFollower(flag);
                break;
            case notification_tag_post:
                devicePreferences.setNotificationTagPost(flag);
                break;
            case notification_mention:
                devicePreferences.setNotificationMention(flag);
                break;
            case notification_likes:
                devicePreferences.setNotificationLikes(flag);
                break;
            default:
                break;

        }

        // update DevicePreferences
        Requests.updateDevicePreferences(new DevicePreferencesUpdateCallback(this), devicePreferences);

    }

    /**
     * Gets whether seesion started in the background.
     * @return true if logging session should not be dispatched in the foreground.
     */
    public boolean wasRegisterSessionEverInBackground() {
        return registerSessionInBackground;
    }

    /**
     * Just a holder for the singleton.
     */
    static class ModelHolder {

        /**
         * The holder class makes the instance lazily created on first getInstance, with JVM class
         * init providing thread-safe publication.
         */
        static final Model INSTANCE = new Model();

        private ModelHolder() {
        }
    }

}
