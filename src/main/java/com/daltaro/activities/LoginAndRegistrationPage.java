/*
 * Runs the login and registration flow that the init data's scaffold describes, holding fragments
 * in one container and moving between them as each screen reports back through the callback
 * interfaces this activity implements. createPage reads the flow, sets up the toolbar, the action
 * text and the landing fragment, and asks for a background video sequence. The action text sends a
 * submit to whichever fragment is current, and completion callbacks either create the next
 * registration screen from the index stored in the fragment's arguments or start the home
 * activity. While a login or sign-up request runs, a loading fragment is pushed and the request is
 * kept so that a back press cancels it. A back stack listener retitles the action text and
 * switches the toolbar mode after every fragment change.
 */
package com.daltaro.activities;

import android.app.DownloadManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.Destination;
import com.daltaro.Toolkit;
import com.daltaro.UIFactory;
import com.daltaro.VictoriousApp;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.fragments.InterimLoginFragment;
import com.daltaro.fragments.RegistrationEmailPasswordFragment;
import com.daltaro.fragments.RegistrationLandingScreenFragment;
import com.daltaro.fragments.RegistrationLoginFragment;
import com.daltaro.fragments.RegistrationNameFragment;
import com.daltaro.fragments.RegistrationProfilePicFragment;
import com.daltaro.fragments.ResetPasswordFragment;
import com.daltaro.fragments.ResetTokenFragment;
import com.daltaro.fragments.SuggestedUsersFragment;
import com.daltaro.fragments.SuggestedUsersFragment$SuggestedUsersScreenCallbacks;
import com.daltaro.model.Asset;
import com.daltaro.model.Background;
import com.daltaro.model.InitData;
import com.daltaro.model.LoginAndRegistrationView$LoginAndRegistrationFlow;
import com.daltaro.model.Model;
import com.daltaro.model.PerfAnalytics;
import com.daltaro.model.PerfAnalytics$Event;
import com.daltaro.model.Scaffold;
import com.daltaro.model.Screen;
import com.daltaro.model.Screen$LoginAndRegistrationScreen$LoadingScreen;
import com.daltaro.model.Screen$LoginAndRegistrationScreen$LandingScreen;
import com.daltaro.model.Sequence;
import com.daltaro.net.Requests;
import com.daltaro.net.TrackingRequest;
import com.daltaro.net.TrackingRequest$AccountType;
import com.daltaro.net.TrackingRequest$Origin;
import com.daltaro.thirdparty.player.MediaSource;
import com.daltaro.utils.Cancellable;
import com.daltaro.utils.FacebookLoginHelper;
import com.daltaro.utils.TwitterLoginCallback;
import com.daltaro.video.AssetDownloader;
import com.daltaro.video.BaseVideoPlayer;
import com.daltaro.video.PlaybackState;
import com.daltaro.video.TextureVideoView;
import com.daltaro.video.VideoPlayerCallback;
import com.google.android.exoplayer.ExoPlayer;
import com.sileria.android.Resource;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Login and registration flow, built from the login and registration view of the InitData.
 */
public class LoginAndRegistrationPage extends BaseActivity implements InterimLoginFragment.InterimLoginScreenCallback, RegistrationEmailPasswordFragment.EmailPasswordScreenCallbacks, RegistrationLandingScreenFragment.LandingScreenCallbacks, RegistrationLoginFragment.RegistrationLoginCallback,
        RegistrationNameFragment.RegistrationNameScreenCallbacks, RegistrationProfilePicFragment.ProfileAskCallback, ResetPasswordFragment.ChangePasswordScreenCallbacks, ResetTokenFragment.ResetTokenScreenCallbacks, SuggestedUsersFragment$SuggestedUsersScreenCallbacks {
    /**
     * Start time in milliseconds from the monotonic nanoTime clock, set in createPage; zero means
     * there is no measurement to report.
     */
    private static long startTimeMillis = 0;

    /**
     * Returns the milliseconds since createPage set the start and resets it, so only the first
     * call after createPage gets a non-zero value; e.g. a start of 5000 and a current 5750 give
     * 750, and an unset start gives 0.
     */
    public static int consumeStartupElapsed() {
        long t = startTimeMillis;
        startTimeMillis = 0;
        return t == 0 ? 0 : (int) (TimeUnit.MILLISECONDS.convert(System.nanoTime(), TimeUnit.NANOSECONDS) - t);
    }

    /**
     * Set by advanceToNextScreen when the next screen is a SuggestedUsersFragment, together with
     * the callback that receives the discovery request started there.
     */
    Fragment suggestedUsersFragment;
    private SuggestedUsersCallback suggestedUsersCallback;
    /**
     * True only when the landing screen has a logo, as found by loadInitData; showLandingToolbar
     * uses it to show or hide the logo.
     */
    private boolean hasLogo;
    private ImageView logoView;
    TextView actionText;

    /**
     * First sequence returned for the background video, null until that request succeeds; the
     * download receiver and preparePlayer both read its assets.
     */
    Sequence sequence;
    /**
     * Created by startBackgroundVideo and destroyed and nulled by releaseBackgroundVideo in
     * onDestroy.
     */
    BaseVideoPlayer videoPlayer;
    private TextureView textureView;
    private String privacyUrl;

    //marks the background video for a restart once its first asset has been downloaded
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (sequence != null) {
                List<Asset> assets = AppUtil.getAssetsOf(sequence);
                //only the first asset is checked
                File f = AssetDownloader.getCacheFile(assets.get(0).getId(), LoginAndRegistrationPage.this);
                if (f != null && f.exists()) {
                    // This only sets a flag; the player is prepared again when the current
                    // playback reaches its end, in onStateChanged.
                    videoPlayerEventListener.execute();
                }
            }
        }
    };

    //update the UI elements when fragments have been swapped
    private FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {
        // Runs after every back stack change, so the action text title and the toolbar always
        // follow the fragment that is now in fragment_container.
        @Override
        public void onBackStackChanged() {

            Fragment getCurrentFrag = getFragmentManager().findFragmentById(R.id.fragment_container);
            actionText.setText(getTitleForFragment(getCurrentFrag));

            if (actionText.getText() != null) {
                actionText.setEnabled(true);
            } else actionText.setEnabled(false);

            // Landing gets the logo toolbar, the loading screen gets the back-stack toolbar, and
            // every other screen gets the back-arrow toolbar.
            if (getCurrentFrag instanceof RegistrationLandingScreenFragment) {

                showLandingToolbar();

            } else if (getCurrentFrag instanceof InterimLoginFragment) {

                showBackStackToolbar();

            } else {

                showDefaultToolbar();
            }
        }
    };

    private Toolbar toolbar;

    private Cancellable pendingRequest;

    /**
     * The landing screen is the root of the flow, so it gets no navigation icon and shows the logo
     * only when the landing screen config has one.
     */
    final void showLandingToolbar() {
        if (hasLogo)
            logoView.setVisibility(View.VISIBLE);
        else logoView.setVisibility(View.GONE);
        toolbar.setNavigationIcon(null);
    }

    final void showBackStackToolbar() {
        // With more than two entries in fragmentStack, the loading screen sits deeper in the flow
        // and gets a back arrow without the logo; otherwise it shows the logo with a cancel icon.
        // Both icons go through onBackPressed, which also cancels the pending request.
        if (fragmentStack.size() > 2) {
            logoView.setVisibility(View.GONE);
            toolbar.setNavigationIcon(R.drawable.toolbar_back_arrow);
        } else {
            logoView.setVisibility(View.VISIBLE);
            toolbar.setNavigationIcon(R.drawable.toolbar_cancel);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Used for every screen that is neither the landing nor the loading screen.
     */
    final void showDefaultToolbar() {
        logoView.setVisibility(View.GONE);
        toolbar.setNavigationIcon(R.drawable.toolbar_back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Reads the "index" argument of the current fragment (0 when it has no arguments), adds one
     * and builds the flow screen at that index; e.g. a name screen at index 1 leads to index 2.
     * Returns false when the flow has no such screen, no fragment could be built, or the
     * replacement throws, and each caller then goes home instead.
     */
    private boolean advanceToNextScreen() {
        Fragment frag = getFragmentManager().findFragmentById(R.id.fragment_container);

        int index = 0;

        Bundle args = frag.getArguments();

        if (args != null) {
            index = args.getInt("index");
        }

        index++;

        frag = createRegistrationFragment(index);

        if (frag != null) {

            // The suggested users request starts before the fragment is shown, and the callback is
            // kept in a field for the duration of the request.
            if (frag instanceof SuggestedUsersFragment) {
                suggestedUsersFragment = frag;
                suggestedUsersCallback = new SuggestedUsersCallback(this);
                Requests.suggestedUserDiscover(suggestedUsersCallback);
            }

            // If the replacement throws IllegalStateException the method falls through to false,
            // so the caller finishes to home rather than staying on the current screen.
            try {
                replaceFragmentWithFadeTransitions(frag, null, true, null);
                return true;
            } catch (IllegalStateException e) {
                // ignored, the screen is not advanced
            }

        }

        return false;
    }

    private static final int REQUEST_PROFILE_IMAGE = 9100;
    private static final int REQUEST_CROP_IMAGE = 9127;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        // Missing data or a cancelled result pops the loading screen, if it is showing, and does
        // nothing else.
        if (data == null || resultCode == RESULT_CANCELED) {
            hideInterimLoginScreen();
        } else {
            Destination.fromId(requestCode);
            // Every result goes through the shared result handler first, then gets the handling
            // for its own request code below.
            mActivityResultHandler.dispatchResult(this, requestCode, resultCode, data);

            switch (requestCode) {
                case 140: {
                    // Forwards to the client made in startTwitterSignUp, which delivers the
                    // outcome to its TwitterLoginCallback.
                    twitterAuthClient.onActivityResult(requestCode, resultCode, data);
                    break;
                }
                case REQUEST_PROFILE_IMAGE: {
                    File input = AppUtil.getFileFromIntent(data);
                    File output = AppUtil.createTempPhotoFile();

                    // Crops the picked image into a new temp file at the profile image size on
                    // both sides.
                    boolean isSuccess = AppUtil.cropImage(this, input, output, UIFactory.PROFILE_IMAGE_SIZE, UIFactory.PROFILE_IMAGE_SIZE);

                    // When the crop cannot be started, the processed original image is applied to
                    // the profile picture screen directly; the picture is applied only if that
                    // screen is current.
                    if (!isSuccess) {
                        File f = AppUtil.getMediaStoreUri(UIFactory.processImage(input));

                        Fragment frag = getFragmentManager().findFragmentById(R.id.fragment_container);
                        if (frag instanceof RegistrationProfilePicFragment) {
                            ((RegistrationProfilePicFragment) frag).applyPicture(f);
                        }
                    }

                    break;
                }
                // Result of the crop: the returned URI becomes a file that is applied only if the
                // profile picture screen is still current.
                case REQUEST_CROP_IMAGE: {
                    Uri selectedImageUri = data.getData();
                    if (selectedImageUri != null) {
                        // The image content is copied from the URI into a temporary file, so
                        // both content and file URIs give a usable File.
                        File f = AppUtil.uriToFile(this, selectedImageUri);

                        Fragment frag = getFragmentManager().findFragmentById(R.id.fragment_container);
                        if (f != null && frag instanceof RegistrationProfilePicFragment) {
                            ((RegistrationProfilePicFragment) frag).applyPicture(f);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment is popped first; the pending request is then cancelled but not cleared
        // here, as only hideInterimLoginScreen nulls it.
        super.onBackPressed();
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
    }

    @Override
    public void onChangePasswordComplete() {
        // A completed password reset goes straight to the home activity.
        finishToHome();
    }

    @Override
    public void onChangePasswordSubmitFinished() {
        actionText.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseBackgroundVideo();
    }

    @Override
    public void onEnterNameComplete() {

        // When the name screen is the last screen of the flow, registration ends by going home.
        if (!advanceToNextScreen()) {
            finishToHome();
        }
    }

    @Override
    public void onEnterNameSubmitFinished() {
        actionText.setEnabled(true);
    }

    @Override
    public void onForgotPasswordLinkClicked() {
        showForgotPasswordDialog();
    }

    @Override
    public void takeProfilePicture() {
        // The picked image comes back in onActivityResult under REQUEST_PROFILE_IMAGE.
        WorkspaceActivity.launchForResult(this, REQUEST_PROFILE_IMAGE, ActivityType.IMAGE_PROFILE);
    }

    @Override
    public void onLoginStarted(Cancellable pendingRequest) {
        // Kept so that onBackPressed can cancel the request while the loading screen covers the
        // login form.
        this.pendingRequest = pendingRequest;
        showInterimLoginScreen();
    }

    @Override
    public void onLoginSubmitInvalid() {
        // The form stays on screen and the action text is enabled again so the user can correct
        // and resubmit.
        hideInterimLoginScreen();
        actionText.setEnabled(true);
    }

    @Override
    public void onPrivacyPolicyClicked() {
        // privacyUrl is read from the init data in createPage.
        AppUtil.openWebView(this, "url", privacyUrl);
    }

    @Override
    public void onProfilePicSubmitFinished() {
        actionText.setEnabled(true);
    }

    @Override
    public void onProfilePicUpdated() {
        // A profile picture update either moves on in the flow or, when no screen follows, ends
        // registration.
        if (!advanceToNextScreen()) {
            finishToHome();
        }
    }

    @Override
    public void onResetTokenComplete(String username, String token) {
        // The username and token from the reset token screen go on to the screen where the new
        // password is entered.
        showResetPasswordScreen(username, token);
    }

    @Override
    public void onResetTokenSubmitFinished() {
        actionText.setEnabled(true);
    }

    @Override
    public void onSignInComplete(boolean complete) {
        // A complete sign-in goes home; otherwise the loading screen is popped and registration
        // continues from the screen after the one beneath it, e.g. from index 0 to index 1.
        if (complete) {
            finishToHome();
        } else {
            hideInterimLoginScreen();
            if (!advanceToNextScreen()) {
                finishToHome();
            }
        }
    }

    @Override
    public void onSignInOptionClicked(String option) {
        // Options come from getSignInOptions; any string other than these three is ignored.
        switch (option) {
            case "email":
                startEmailSignUp();
                break;
            case "facebook":
                startFacebookSignUp();
                break;
            case "twitter":
                startTwitterSignUp();
                break;
        }
    }

    @Override
    public void onSignInSubmitFinished() {
        // Pops the loading screen and enables the action text again for another attempt.
        hideInterimLoginScreen();
        actionText.setEnabled(true);
    }

    @Override
    public void onSignUpWithEmailStarted(Cancellable pendingRequest) {
        this.pendingRequest = pendingRequest;
        showInterimLoginScreen();
    }

    @Override
    public void onSignUpWithEmailSubmitInvalid() {
        hideInterimLoginScreen();
        actionText.setEnabled(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // onStop can run without a matching register, hence the caught exception.
            unregisterReceiver(downloadReceiver);
        } catch (IllegalArgumentException e) {
            // thrown if the receiver has already been unregistered, which really isn't a problem
        }
    }

    @Override
    public void onSuggestedUsersContinue() {
        // The suggested users screen is the end of registration.
        finishToHome();

    }

    @Override
    public void onToSClicked() {
        // The terms come back through htmlCallback, which opens them in a web view.
        Requests.getTos(htmlCallback);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Called on every focus change, gained or lost, and ends the registration display
        // measurement each time.
        PerfAnalytics.endTrackingFor(PerfAnalytics$Event.SHOW_REGISTRATION);
    }

    /**
     * Assigned by loadInitData before anything else uses it; supplies the registration screens,
     * loading screen, background and sign-in options.
     */
    private LoginAndRegistrationView$LoginAndRegistrationFlow flow;

    /**
     * Create a fragment for the given screen index. Handles the case where the index exceeds
     * the number of screens in the LoginAndRegistrationFlow, and returns null when it does.
     *
     * @param screenIndex Screen index into the LoginAndRegistrationFlow screen list.
     * @return the created fragment, or null if screenIndex exceeds list.
     */
    private Fragment createRegistrationFragment(int screenIndex) {
        // The size check admits only indexes below the screen count; e.g. with 3 screens, index 3
        // returns null, which callers treat as the end of the flow. Each screen's handler is the
        // fragment class to instantiate, and the index stored in its arguments is the screenIndex
        // passed in, which advanceToNextScreen later reads back.
        Fragment f = null;
        if (flow.getRegistrationScreens().size() >= screenIndex + 1) {
            Screen loginScreen = flow.getRegistrationScreens().get(screenIndex);
            Class<? extends Fragment> fragmentClass = (Class<? extends Fragment>) (Class) loginScreen.getHandler();
            f = AppUtil.newFragment(fragmentClass);

            if (f != null) {
                Bundle args = new Bundle();
                args.putInt("index", screenIndex++);
                f.setArguments(args);
            }
        }

        return f;
    }

    /**
     * Landing shows the login label, intermediate screens show next, final screens show done, and
     * any other fragment, such as the loading screen, gets null.
     */
    private String getTitleForFragment(Fragment theFragment) {
        String retTitle = null;

        if (theFragment instanceof RegistrationLandingScreenFragment) {

            retTitle = Resource.getString(R.string.login);

        } else if (theFragment instanceof RegistrationEmailPasswordFragment || theFragment instanceof RegistrationNameFragment || theFragment instanceof RegistrationProfilePicFragment || theFragment instanceof ResetTokenFragment) {

            retTitle = Resource.getString(R.string.modreg_action_next);

        } else if (theFragment instanceof RegistrationLoginFragment || theFragment instanceof ResetPasswordFragment || theFragment instanceof SuggestedUsersFragment) {

            retTitle = Resource.getString(R.string.modreg_action_done);
        }

        return retTitle;
    }

    /**
     * In fallback mode each of init data, scaffold and landing screen is logged as present or
     * absent to Crashlytics before it is used, so a failure here leaves a trail. createPage calls
     * this before finding views, because flow and hasLogo are needed afterwards.
     */
    private void loadInitData() {
        InitData initData = model.getInitData();
        boolean isFallback = VictoriousApp.isFallbackMode();

        if(isFallback)
        {
            Crashlytics.log("InitData = " + (initData != null));
        }

        Scaffold scaffold = initData.getScaffold();

        if(isFallback)
        {
            Crashlytics.log("Scaffold = " + (scaffold != null));
        }

        flow = (LoginAndRegistrationView$LoginAndRegistrationFlow) scaffold.getLoginAndRegistrationView();
        Screen$LoginAndRegistrationScreen$LandingScreen landingScreen = (Screen$LoginAndRegistrationScreen$LandingScreen) flow.getLandingScreen();

        if(isFallback)
        {
            Crashlytics.log("landingScreen = " + (landingScreen != null));
        }

        if (landingScreen != null) {
            hasLogo = landingScreen.getLogo() != null;
        }
    }

    private void startEmailSignUp() {
        // Marks the email sign-up event as in flight and opens the flow's first screen, index 0.
        PerfAnalytics.signalEventIsInFlight(PerfAnalytics$Event.SIGNUP_EMAIL);
        replaceFragmentWithFadeTransitions(createRegistrationFragment(0), null, true, null);
    }

    private void startFacebookSignUp() {
        PerfAnalytics.signalEventIsInFlight(PerfAnalytics$Event.SIGNUP_FACEBOOK);
        // The loading screen is shown at once and stays until a result or cancellation pops it in
        // onActivityResult or a callback.
        FacebookLoginHelper.loginWithBasicPermissions(this);
        showInterimLoginScreen();
    }

    private void startTwitterSignUp() {
        PerfAnalytics.signalEventIsInFlight(PerfAnalytics$Event.SIGNUP_TWITTER);

        // Twitter sign-in is attempted only when this package is installed; otherwise a toast is
        // shown.
        final String twitterAppPackageName = Resource.getString(R.string.twitter_package);

        if (Toolkit.isPackageInstalled(this, twitterAppPackageName)) {
            twitterAuthClient = new TwitterAuthClient();
            twitterAuthClient.authorize(LoginAndRegistrationPage.this, new TwitterLoginCallback(LoginAndRegistrationPage.this));
            showInterimLoginScreen();
        } else {
            Toast.makeText(this, Resource.getString(R.string.msg_twitter_not_installed), Toast.LENGTH_LONG).show();
        }

        // The tracking ping is sent whether or not the Twitter app was installed.
        Requests.sendTrackingPingForLogin(Model.getInstance().getInitData().getTracking().getRegisterButtonTap(), timeSinceFirstBoot(), TrackingRequest$Origin.UNKNOWN, TrackingRequest$AccountType.TWITTER);
    }

    private AlertDialog resetPasswordDialog;
    private EditText emailEditText;
    View progressContainer;

    /**
     * The dialog is built once and then reused, keeping its listeners and any text already
     * entered. Its views are looked up only after the first show, since the dialog content is set
     * up when the dialog is shown.
     */
    private void showForgotPasswordDialog() {
        if (resetPasswordDialog == null) {
            createForgotPasswordDialog();
            resetPasswordDialog.show();

            int focusColor = getResources().getColor(R.color.modreg_default_textcolor);

            emailEditText = (EditText) resetPasswordDialog.findViewById(R.id.email);
            // Set field color
            emailEditText.getBackground().setColorFilter(focusColor, PorterDuff.Mode.SRC_ATOP);
            // Set return key callback
            emailEditText.setOnEditorActionListener(editorActionListener);

            // Set progress container color
            progressContainer = resetPasswordDialog.findViewById(R.id.progress_container);
            ProgressBar p = (ProgressBar) progressContainer.findViewById(R.id.progress_bar);
            p.getIndeterminateDrawable().setColorFilter(focusColor, PorterDuff.Mode.SRC_IN);

            // Set callback on cancel and reset buttons
            resetPasswordDialog.findViewById(R.id.cancel).setOnClickListener(cancelClickListener);
            resetPasswordDialog.findViewById(R.id.reset).setOnClickListener(resetClickListener);
        } else {
            resetPasswordDialog.show();
        }
    }

    private void createForgotPasswordDialog() {
        resetPasswordDialog = new AlertDialog.Builder(this)
                .setView(R.layout.reset_password)
                .create();
    }

    /**
     * Returning false leaves the default handling of the action to the keyboard.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitForgotPassword();
            }
            return false;
        }
    };

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            resetPasswordDialog.cancel();
        }
    };

    private View.OnClickListener resetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            submitForgotPassword();
        }
    };

    /**
     * A request is sent only when the email field passes validation; the progress indicator stays
     * up until forgotPasswordCallback hides it.
     */
    final void submitForgotPassword() {
        if (AppUtil.validateEditText(emailEditText, getResources())) {
            progressContainer.setVisibility(View.VISIBLE);
            String email = emailEditText.getText().toString();
            Requests.forgotPwd(forgotPasswordCallback, email);
        }
    }

    private ResultObserver<String> forgotPasswordCallback = new ResultObserver<String>() {
        @Override
        public void onSuccess(String token) {
            // On success the token screen opens and the dialog is dismissed; on failure the dialog
            // stays open with a toast so the user can retry.
            showResetTokenScreen(token);
            progressContainer.setVisibility(View.GONE);
            resetPasswordDialog.dismiss();
        }

        @Override
        public void onFailure(ApiException e) {
            progressContainer.setVisibility(View.GONE);
            Toast.makeText(LoginAndRegistrationPage.this, getResources().getString(R.string.modreg_failure_generic_toast), Toast.LENGTH_LONG).show();
        }
    };

    private void showResetTokenScreen(String username) {
        Fragment f = ResetTokenFragment.createAndPrepareFragment(username);
        replaceFragmentWithFadeTransitions(f, null, true, null);
    }

    private void showResetPasswordScreen(String username, String resetToken) {
        Fragment f = ResetPasswordFragment.createAndPrepareFragment(username, resetToken);
        replaceFragmentWithFadeTransitions(f, null, true, null);
    }

    /**
     * Starts the login measurements for all three methods before the login form is shown.
     */
    final void showLoginScreen() {
        PerfAnalytics.startTrackingFor(PerfAnalytics$Event.LOGIN_EMAIL);
        PerfAnalytics.startTrackingFor(PerfAnalytics$Event.LOGIN_FACEBOOK);
        PerfAnalytics.startTrackingFor(PerfAnalytics$Event.LOGIN_TWITTER);

        Fragment f = new RegistrationLoginFragment();
        replaceFragmentWithFadeTransitions(f, null, true, null);
    }

    private void showInterimLoginScreen() {
        // Pushed onto the back stack like any other screen, so hideInterimLoginScreen or a back
        // press can pop it.
        Fragment interimLoginFragment = InterimLoginFragment.createAndPrepareFragment((Screen$LoginAndRegistrationScreen$LoadingScreen) flow.getLoadingScreen());
        replaceFragmentWithFadeTransitions(interimLoginFragment, null, true, null);
    }

    private void hideInterimLoginScreen() {
        // Pops only when the loading screen is on top, and does nothing otherwise, so it can be
        // called whether or not a request is running; the pending request is dropped only in that
        // case.
        if (getFragmentManager().findFragmentById(R.id.fragment_container) instanceof InterimLoginFragment) {
            getFragmentManager().popBackStackImmediate();
            pendingRequest = null;
        }
    }

    /**
     * Only a solid color landing background changes the toolbar color; other backgrounds and a
     * missing landing screen leave it unchanged.
     */
    private void applyLandingBackground() {
        Background bg = null;

        if (flow != null && flow.getLandingScreen() != null) {
            bg = flow.getLandingScreen().getBackground();

            if (bg != null && bg instanceof Background.SolidColorBackground) {
                Background.SolidColorBackground solidColorBg = (Background.SolidColorBackground) bg;
                toolbar.setBackgroundColor(solidColorBg.getColor());
            }
        }
    }

    private void loadBackgroundVideo() {

        // Only a video background starts a request; the sequence id is the last path segment of
        // its URL, e.g. ".../sequence/1234" gives "1234".
        Background backgroundVideo = flow.getBackground();

        if (backgroundVideo instanceof Background.VideoBackground) {

            Background.VideoBackground bgVideo = (Background.VideoBackground) backgroundVideo;

            String backgroundSequenceId = Uri.parse(bgVideo.getSequenceURL()).getLastPathSegment();

            Requests.getSequence(sequenceCallback, backgroundSequenceId);
        }

    }

    /**
     * Called from sequenceCallback once the sequence is known. The texture view is inserted at
     * index 0 so that it lies behind the layout's other children, and the player loops through
     * videoPlayerEventListener.
     */
    final void startBackgroundVideo() {

        videoPlayer = new TextureVideoView(this);
        videoPlayer.setState(PlaybackState.MEDIA_PLAYER_PLAYING);

        textureView = new TextureView(getApplicationContext());

        ((TextureVideoView) videoPlayer).setScaleType("center_crop");

        ((RelativeLayout) findViewById(R.id.layout)).addView(textureView, 0);
        videoPlayer.setVideoView(textureView);
        videoPlayer.setLooping(true);
        videoPlayer.setPlayerCallback(videoPlayerListener);
        videoPlayer.setPlayerEventListener(videoPlayerEventListener);
    }

    /**
     * Safe to call more than once: the player is nulled after it is destroyed.
     */
    private void releaseBackgroundVideo() {

        if (videoPlayer != null) {
            videoPlayer.destroy();
            videoPlayer = null;

        }
    }

    // ---------------------------------------------------------------------------------------------
    //     Protected Methods
    // ---------------------------------------------------------------------------------------------

    /**
     * Initializes the layout for this Activity.
     */
    @Override
    protected void createPage(final Bundle savedInstanceState) {
        // The start time is taken first so that consumeStartupElapsed spans the layout and setup
        // below.
        model.setRegisterSessionInBackground(false);

        startTimeMillis = TimeUnit.MILLISECONDS.convert(System.nanoTime(), TimeUnit.NANOSECONDS);
        setContentView(R.layout.activity_modern_registration);

        PerfAnalytics.startTrackingFor(PerfAnalytics$Event.SIGNUP_EMAIL);
        PerfAnalytics.startTrackingFor(PerfAnalytics$Event.SIGNUP_FACEBOOK);
        PerfAnalytics.startTrackingFor(PerfAnalytics$Event.SIGNUP_TWITTER);

        // Must run before the views are set up: showLandingToolbar reads hasLogo and
        // applyLandingBackground reads flow.
        loadInitData();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        actionText = (TextView) findViewById(R.id.action_text);
        logoView = (ImageView) findViewById(R.id.logo);
        actionText.setOnClickListener(continueClickListener);

        privacyUrl = model.getInitData().getPrivacyUrl();

        applyLandingBackground();
        loadBackgroundVideo();
        showLandingToolbar();

        // The landing fragment is the root of the flow; the listener registered next handles every
        // later change.
        addFragment(new RegistrationLandingScreenFragment(), null, false);
        // update the action text and the toolbar when the fragments change
        getFragmentManager().addOnBackStackChangedListener(backStackListener);
    }

    /**
     * Get an ordered list of supported login types to support.
     *
     * @return Ordered list of supported login types.
     */
    @Override
    public List<String> getSignInOptions() {
        // Returns the flow's list unchanged, so its order is the order the landing screen uses.
        return flow.getSignInOptions();
    }

    /**
     * Created anew for each Twitter sign-in; onActivityResult forwards its result code to it.
     */
    private TwitterAuthClient twitterAuthClient;
    private TextView.OnClickListener continueClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Disabled until a submit-finished or submit-invalid callback, or a fragment change
            // through the back stack listener, enables it again, so the same submit cannot be
            // tapped twice.
            actionText.setEnabled(false);
            Fragment frag = getFragmentManager().findFragmentById(R.id.fragment_container);

            if (frag instanceof RegistrationLandingScreenFragment) {
                // On the landing screen the action opens the login form; on every other known
                // screen it submits that screen.
                showLoginScreen();

            } else if (frag instanceof RegistrationEmailPasswordFragment) {
                ((RegistrationEmailPasswordFragment) frag).submitEmailPassword();

            } else if (frag instanceof RegistrationNameFragment) {
                ((RegistrationNameFragment) frag).submitName();

            } else if (frag instanceof RegistrationProfilePicFragment) {
                ((RegistrationProfilePicFragment) frag).submit();

            } else if (frag instanceof RegistrationLoginFragment) {
                ((RegistrationLoginFragment) frag).submitEmailPassword();

            } else if (frag instanceof ResetTokenFragment) {
                ((ResetTokenFragment) frag).submitToken();

            } else if (frag instanceof ResetPasswordFragment) {
                ((ResetPasswordFragment) frag).submitChangePassword();

            } else if (frag instanceof SuggestedUsersFragment) {
                ((SuggestedUsersFragment) frag).continueButton();

            }
        }
    };

    private ResultObserver<String> htmlCallback = new ResultObserver<String>() {
        @Override
        public void onSuccess(String url) {
            // The result string is passed to the web view as html content.
            AppUtil.openWebView(LoginAndRegistrationPage.this, "html", url);
        }

        @Override
        public void onFailure(ApiException e) {
            AppUtil.handleError(e);
        }
    };

    private ResultObserver<List<Sequence>> sequenceCallback = new ResultObserver<List<Sequence>>() {
        @Override
        public void onSuccess(List<Sequence> result) {
            // An empty result leaves the page without a background video.
            if (!result.isEmpty()) {
                //only the first sequence is used
                sequence = result.get(0);
                startBackgroundVideo();
            }
        }

        @Override
        public void onFailure(ApiException error) {
            AppUtil.handleError(error);
        }
    };

    VideoPlayerCallback videoPlayerListener = new VideoPlayerCallback() {
        @Override
        public boolean preparePlayer() {
            // Builds a media source from the sequence assets for the player's texture view and
            // prepares it; an IOException makes it return false with the player not prepared.
            boolean success;

            List<Asset> assets = AppUtil.getAssetsOf(sequence);

            try {
                MediaSource source = BaseVideoPlayer.createPlayerFromAssets(LoginAndRegistrationPage.this, assets, true
                        , videoPlayer.getVideoView(), 2);
                videoPlayer.setMediaSource(source);
                videoPlayer.prepare();

                success = true;

            } catch (IOException e) {
                success = false;
            }

            return success;
        }

        @Override
        public void handleVideoError() {}
    };

    LoginPageTask videoPlayerEventListener = new LoginPageTask(LoginAndRegistrationPage.this) {
        // Set by execute when the download receiver finds the first asset cached.
        private boolean restartRequested = false;

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            videoPlayer.applyScaling(width, height);
        }

        @Override
        public void onStateChanged(boolean playWhenReady, int playbackState) {
            // At the end of playback the video normally seeks back to 0; after a download has been
            // reported, it prepares the player again from the assets instead, once, and clears the
            // flag.
            if (playbackState == ExoPlayer.STATE_ENDED) {
                if (!restartRequested)
                    videoPlayer.seekTo(0);
                else {
                    restartRequested = false;
                    videoPlayerListener.preparePlayer();
                }
            }
        }

        @Override
        public void onError(Exception e) {}

        @Override
        public void execute() {
            restartRequested = true;
        }
    };

    private void finishToHome() {
        // Starts the scaffold handler activity with this activity's intent and the given flags,
        // then finishes this page.
        AppUtil.startActivityWithFlags(this, (Class) model.getInitData().getScaffold().getHandler(), getIntent(), 67108864);

        finish();
    }

}
