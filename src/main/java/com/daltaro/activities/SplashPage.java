/*
 * Splash activity that decides where the app goes on launch. On start it either routes at once,
 * when the model already reports init complete, or registers a model listener, loads init data in
 * the background and tries to restore the saved session. Three flags gate completion:
 * initRequested, appInitReady (session restore finished or not needed) and initComplete (top-nav
 * icons loaded). Only when all three hold does markAppInitComplete tell the model, after which
 * checkAppInit loads stream data and routeFromSplash opens the login page, the shared-media
 * workspace or the main scaffold.
 */
package com.daltaro.activities;

import android.content.ClipData;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.widget.Toast;

import com.creator.xmen.R;
import com.daltaro.AppConfig;
import com.daltaro.AppUtil;
import com.daltaro.SessionPreferences;
import com.daltaro.UIFactory;
import com.daltaro.model.ComponentFacade;
import com.daltaro.model.ComponentFactory;
import com.daltaro.model.Menu$MenuItem;
import com.daltaro.model.Model;
import com.daltaro.model.PerfAnalytics;
import com.daltaro.model.PerfAnalytics$Event;
import com.daltaro.model.Screen;
import com.daltaro.model.TemplateImage;
import com.daltaro.model.festival.UserLogin;
import com.daltaro.net.Requests;
import com.daltaro.utils.CachedBitmapLoader;
import com.daltaro.utils.FacebookLoginHelper;

import java.io.File;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

// Page activity that is first in backstack when loading app.
public class SplashPage extends BaseActivity {

    Intent intent;

    /**
     * Gates both markAppInitComplete and onActivityResult; while false, a second onStart does not
     * start another init-data load.
     */
    boolean initRequested = false;

    /**
     * Set when no session login is in flight: restoreSession returned false, or the account is
     * anonymous.
     */
    boolean appInitReady = false;
    private boolean initComplete = false;

    boolean navigationPending = false;

    int initStepTarget = 0;
    /**
     * Incremented once per icon load started in loadTopNavImages; tryFinishInit finishes init once
     * it drops to initStepTarget or below.
     */
    private int pendingImageCount = 0;

    /**
     * Only the latest early result is kept, because each new one overwrites it.
     */
    PendingActivityResult pendingResult = null;

    AppUtil appNavigator = AppUtil.getInstance();

    SplashModelListener initListener = new SplashModelListener(this);

    /**
     * Requests a stream only when the screen has one and both its URL and type resolve to non-null
     * values.
     */
    private void loadScreenStream(Screen screen) {
        if (screen.doesScreenHaveStream()) {
            String streamUrl = ComponentFacade.getStreamUrlFor(screen);
            String streamType = ComponentFacade.getStreamTypeFor(screen);
            if (streamUrl != null && streamType != null) {
                model.loadStream(screen.getId(), streamUrl, streamType);
            }
        }
    }

    void loadImageFor(String url, int ident) {
        CachedBitmapLoader.getInstance().loadImage(url, new ImageLoadListener(ident, url, this));
    }

    /**
     * Returns 3 when the birthdate is at least 13 years back, 2 when at least 2, else 1. The
     * cutoffs are end-of-day, so someone born exactly 13 years ago today, at any hour, already
     * counts as 3.
     */
    static int getAgeBracket(Calendar birthdate) {
        Calendar thresholdDate;

        thresholdDate = Calendar.getInstance();
        setCalendarToYear(thresholdDate, thresholdDate.get(Calendar.YEAR) - 13);
        if (thresholdDate.compareTo(birthdate) >= 0) {
            return 3;
        }

        thresholdDate = Calendar.getInstance();
        setCalendarToYear(thresholdDate, thresholdDate.get(Calendar.YEAR) - 2);
        if (thresholdDate.compareTo(birthdate) >= 0) {
            return 2;
        }

        return 1;
    }

    /**
     * Only the year and time fields change, so the cutoff keeps today's month and day. HOUR_OF_DAY
     * is the 24-hour field, so 23 always means late evening.
     */
    private static void setCalendarToYear(Calendar calendar, int year) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
    }

    private void startSplashTracking(){
        PerfAnalytics.startTrackingFor(PerfAnalytics$Event.SHOW_SPLASH);

        if(isLoggedInUser()){
            PerfAnalytics.startTrackingFor(PerfAnalytics$Event.APP_START);
        } else {
            PerfAnalytics.startTrackingFor(PerfAnalytics$Event.SHOW_REGISTRATION);
        }
    }

    /**
     * With initStepTarget at 0, this completes only after every counted icon load has been
     * accounted for.
     */
    final void tryFinishInit() {
        if (pendingImageCount <= initStepTarget) {
            initComplete = true;
            checkAppInit();
        }
    }

    /**
     * The model flag is checked after marking, so this also routes when an earlier call already
     * completed init.
     */
    final void checkAppInit() {
        markAppInitComplete();
        if (model.isAppInitComplete()) {
            if (model.isLoggedIn()) {
                loadScreens();
            }
            routeFromSplash();
        }
    }

    private void routeFromSplash() {
        // Logged-out users leave through openLoginPage, which finishes the activity itself, so the
        // finish below is skipped.
        if (!isLoggedInUser()) {
                if (AppConfig.ageGateEnabled) {
                    AgeGateDialog.show(this, intent, new Runnable() {
                        @Override
                        public void run() {
                            openLoginPage();
                        }
                    });
                } else {
                   openLoginPage();
                }

            return;
        }

        // Shares from other apps arrive as ACTION_SEND; anonymous accounts get a toast instead and
        // the splash simply closes.
        if(Intent.ACTION_SEND.equals(intent.getAction())) {
            if (!model.isAnonAccount()) {
                handleSharedMedia();
            }
            else
            {
                Toast.makeText(this, getString(R.string.native_share_error, model.getInitData().getAppName()), Toast.LENGTH_LONG).show();
            }
        }
        else {
            openMainScreen();
        }

        finish();
    }

    private void openMainScreen(){
        Bundle animOptions = ActivityOptionsCompat.makeCustomAnimation(
                this, R.anim.fade_in, R.anim.fade_out).toBundle();
        // CLEAR_TOP removes any activities above the existing scaffold instance, and the fade
        // options replace the default transition.
        AppUtil.startActivityWithOptions(this, (Class) model.getInitData().getScaffold().getHandler(),
                intent, Intent.FLAG_ACTIVITY_CLEAR_TOP, animOptions);
    }

    @Override
    protected void addAlertListener() {
    }

    @Override
    protected void removeAlertListener() {
    }

    /**
     * Each menu item with a non-empty image set counts as one pending load, all with ident 0.
     */
    void loadTopNavImages() {
        List<Menu$MenuItem> icons = ComponentFactory.getTopNavMenuItems();
        int size = icons.size();
        for (int i = 0; i < size; i++) {
            List<TemplateImage> imageSet = icons.get(i).getIcon().getImageSet();
            if (!AppUtil.isEmpty(imageSet)) {
                pendingImageCount++;
                loadImageFor(UIFactory.createIconImages(imageSet), 0);
            }
        }

        // With nothing to load, init is marked complete directly, but checkAppInit is not called
        // here.
        if(pendingImageCount == 0){
            initComplete = true;
        }
    }

    final void openLoginPage() {
        startActivity(new Intent(this, LoginAndRegistrationPage.class));
        finish();
    }

    final boolean hasNotificationExtra() {
        return intent != null && intent.getExtras() != null && intent.hasExtra("notification_id");
    }

    final boolean hasIntentData() {
        return intent != null && intent.getData() != null;
    }

    /**
     * The notification id comes from the notification_id extra, otherwise from the intent's data
     * URI, otherwise it stays an empty string.
     */
    final void sendNotificationTracking() {
        List<String> pingUrls = model.getInitData().getTracking().getInit();

        String notificationId = "";
        if (hasNotificationExtra()) {
            notificationId = intent.getExtras().getString("notification_id");
        } else if (hasIntentData()) {
            notificationId = intent.getData().toString();
        }

        Requests.sendTrackingPingForNotification(pingUrls, notificationId);
    }

    /**
     * Reads only saved preferences and the cached login, without contacting a server. Twitter
     * counts only with a stored session, and unknown account types or disabled auto-login give
     * false.
     */
    boolean isLoggedInUser() {
        SessionPreferences preferences = SessionPreferences.getInstance();
        String accountType = preferences.getAccountType();
        if (preferences.isAutoLogin()) {
            switch (accountType) {
                case "default":
                    UserLogin userLogin = model.getUserLogin();
                    return userLogin != null && userLogin.hasValidEmail();
                case "facebook":
                    return true;
                case "twitter":
                    if (preferences.hasTwitterSession()) {
                        return true;
                    }
                    break;
                case "anonymous":
                    return true;
            }
        }
        return false;
    }

    private void loadScreens() {
        // Called only for its side effect; the returned menu is discarded.
        ComponentFactory.getTopNavMenu();

        Collection<Screen> screens = model.getScreens();
        for (Screen s : screens) {
            // Multi-screens are expanded one level so each child screen gets its own stream load.
            if (s instanceof Screen.BasicMultiScreen) {
                List<Screen> multiScreens = ((Screen.BasicMultiScreen)s).getScreens();
                for (int i = 0; i < multiScreens.size(); i++) {
                    loadScreenStream(multiScreens.get(i));
                }
            } else {
                loadScreenStream(s);
            }
        }
    }

    @Override
    protected void createPage(Bundle savedInstanceState) {
        startSplashTracking();

        intent = getIntent();

        // Notification extras are only consumed here when init already finished; otherwise
        // app-start timing is skipped for this launch.
        if (model.isAppInitComplete()) {
            if (hasNotificationExtra()) {
                setNotificationId(intent.getExtras().getString("notification_id"));
                SessionPreferences.getInstance().clearNotifications();
            }
        } else {
            skipAppStartTracking();
        }
    }

    /**
     * Returns true when a login request was started, so appInitReady stays false here; anonymous
     * accounts are the exception and set it directly. Returns false when no login is needed or
     * possible.
     */
    boolean restoreSession() {
        SessionPreferences preferences = SessionPreferences.getInstance();

        boolean autoLogin = preferences.isAutoLogin();
        if (autoLogin) {
            UserLogin userLogin = model.getUserLogin();
            // token younger than 21 days
            if (userLogin != null && userLogin.getToken() != null &&
                    System.currentTimeMillis() - preferences.getTokenInit() < 1814400000L &&
                    model.loginFallback()) {
                return false;
            }

            String accountType = preferences.getAccountType();
            switch (accountType) {
                case "default":
                    if (userLogin != null && userLogin.hasValidEmail()) {
                        model.login(userLogin.getEmail(), userLogin.getPassword());
                        return true;
                    } else {
                        return false;
                    }
                case "facebook":
                    FacebookLoginHelper.loginWithBasicPermissions(this);
                    return true;
                case "twitter":
                    if (preferences.hasTwitterSession()) {
                        model.loginTwitter(preferences.getTwitterToken(), preferences.getSecretToken(), preferences.getTwitterUserId());
                        return true;
                    } else {
                        return false;
                    }
                case "anonymous":
                    appInitReady = true;
                    return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results arriving before init is requested are held rather than handled, since the page
        // is not ready for them yet.
        if (initRequested) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            pendingResult = new PendingActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // The event array matches the one registered in onStart.
        model.removeListener(initListener, new Model.Event[]{Model.Event.INIT, Model.Event.LOGIN, Model.Event.LOGOUT});

        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (model.isAppInitComplete()) {
            routeFromSplash();
        } else {
            // The listener receives INIT, LOGIN and LOGOUT events that drive the rest of
            // initialisation.
            model.addListener(initListener, new Model.Event[]{Model.Event.INIT, Model.Event.LOGIN, Model.Event.LOGOUT});
            if (!initRequested) {
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        model.loadInitData();
                    }
                });
            }

            if (!restoreSession()) {
                appInitReady = true;
            }


        }
    }

    private void handleSharedMedia()
    {
        ClipData clipData = intent.getClipData();
        // Only the first clip item and the first MIME type are used; types containing neither
        // image nor video launch nothing.
        if (clipData != null && clipData.getItemCount() > 0) {
            ClipData.Item item = clipData.getItemAt(0);
            String path = appNavigator.getFilePath(this, item.getUri());
            if (path == null) {
                return;
            }
            String contentType = clipData.getDescription().getMimeType(0);
            if (contentType == null) {
                return;
            }

            File file = new File(path);

            if (contentType.contains("image")) {
                // NEW_TASK with CLEAR_TASK starts the workspace in a fresh task with no splash or
                // main screen behind it.
                WorkspaceActivity.launchWithFlags(this, file, ActivityType.IMAGE_EXTERNAL_PUBLISH,
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            else if (contentType.contains("video")) {
                WorkspaceActivity.launchWithFlags(this, file, ActivityType.VIDEO_EXTERNAL_PUBLISH,
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the SHOW_SPLASH timing begun in startSplashTracking.
        PerfAnalytics.endTrackingFor(PerfAnalytics$Event.SHOW_SPLASH);
    }

    private void markAppInitComplete() {
        if (initRequested && (appInitReady && initComplete)) {
            model.setAppInitComplete();
        }
    }
}
