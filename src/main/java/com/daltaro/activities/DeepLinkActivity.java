/*
 * Turns incoming intents into in-app navigation for activities that extend it. handleIntent either
 * retries a failed upload carried in the intent extras or, for a logged-in user, parses the
 * intent's data URI into mDeepLink and shows a loading dialog. It then either starts a server
 * request through a SequencesCallback or UserCallback tagged with one of the LOAD_DEEP_LINK_
 * codes, or posts that code to mDeepLinkHandler. The load methods open the matching fragment,
 * dialog or activity, and several read their argument from the first segment of mDeepLink, so
 * handleIntent must set it before they run. mDeepLinkHandler is created in createPage and
 * onNewIntent and set to null in onPause; while it is null, posts are skipped.
 */
package com.daltaro.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.creator.xmen.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltaro.AppUtil;
import com.daltaro.Destination;
import com.daltaro.SessionPreferences;
import com.daltaro.Toolkit;
import com.daltaro.callbacks.BitmapLoadingListener;
import com.daltaro.callbacks2.MediaUploadNotifier;
import com.daltaro.fragments.ChatFragment;
import com.daltaro.fragments.EditProfileFragment;
import com.daltaro.fragments.ForgotPwdFragment;
import com.daltaro.fragments.HashtagStreamFragment;
import com.daltaro.fragments.ProfileFragment;
import com.daltaro.fragments.PublishPollFragment;
import com.daltaro.fragments.PublishTextOnlyFragment;
import com.daltaro.model.ContentView;
import com.daltaro.model.Hashtag;
import com.daltaro.model.MediaUpload;
import com.daltaro.model.Message;
import com.daltaro.model.Model;
import com.daltaro.model.PreviewAsset;
import com.daltaro.model.PushNotification$DeepLink;
import com.daltaro.model.Scaffold;
import com.daltaro.model.Sequence;
import com.daltaro.model.TextOnlyUpload;
import com.daltaro.model.festival.User;
import com.daltaro.net.Requests;
import com.daltaro.utils.PreviewAssets;
import com.daltaro.view.NewPostMenu;
import com.sileria.android.Resource;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * Extend this class to enable support for Deep Linking.
 */
public abstract class DeepLinkActivity extends BaseActivity
{
    /**
     * Codes attached to handler messages and to the SequencesCallback and UserCallback requests in
     * handleIntent, one per deep link target, so each result can be matched to its link type.
     * WEBCONTENT links are posted with the WEBBROWSER code.
     */
    final static int LOAD_DEEP_LINK_ADDCOMMENT     = 1;
    final static int LOAD_DEEP_LINK_DISCOVER       = 2;
    final static int LOAD_DEEP_LINK_EDITPROFILE    = 3;
    final static int LOAD_DEEP_LINK_COMMENT        = 4;
    final static int LOAD_DEEP_LINK_COMPOSE        = 5;
    final static int LOAD_DEEP_LINK_CREATEMEDIA    = 6;
    final static int LOAD_DEEP_LINK_CREATEPOLL     = 7;
    final static int LOAD_DEEP_LINK_CREATEREMIX    = 8;
    final static int LOAD_DEEP_LINK_CREATETEXT     = 9;
    final static int LOAD_DEEP_LINK_HASHTAG        = 10;
    final static int LOAD_DEEP_LINK_INBOX          = 11;
    final static int LOAD_DEEP_LINK_LOGIN          = 12;
    final static int LOAD_DEEP_LINK_NOTIFICATIONS  = 13;
    final static int LOAD_DEEP_LINK_PASSWORDRESET  = 14;
    final static int LOAD_DEEP_LINK_PASSWORDRESETTOKEN = 15;
    final static int LOAD_DEEP_LINK_PROFILE        = 16;
    final static int LOAD_DEEP_LINK_SEQUENCE       = 17;
    final static int LOAD_DEEP_LINK_SETTINGS       = 18;
    final static int LOAD_DEEP_LINK_STREAM         = 19;
    final static int LOAD_DEEP_LINK_WEBCONTENT     = 20;
    final static int LOAD_DEEP_LINK_WEBBROWSER     = 21;

    /**
     * Receives the LOAD_DEEP_LINK_ messages. Because onPause sets it to null, every post in
     * handleIntent checks it first and skips the post while it is null, yet the event is still
     * reported as handled.
     */
    Handler mDeepLinkHandler;
    /**
     * Created on the first deep link and shown before each link is dispatched; only the default
     * branch of the link switch cancels it.
     */
    ProgressDialog mProgressDialog;
    /**
     * Keeps handleWelcomeUser from launching the welcome sequence more than once per activity
     * instance.
     */
    private boolean mFirstTimeUserExperienceHasShown = false;


    /**
     * The link most recently parsed by handleIntent; it stays null until a link URI arrives from a
     * logged-in user.
     */
    PushNotification$DeepLink mDeepLink = null;



    /**
     * Indeterminate spinner with the loading message, built on first use rather than in
     * createPage.
     */
    private void initProgressDialog() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(Resource.getString(R.string.msg_dialog_loading));
        mProgressDialog.setIndeterminate(true);
    }

    /**
     * Builds a message addressed to the given user and lets ChatFragment create and show the chat
     * on this activity.
     */
    final void loadChat(final User user) {
        Message message = ChatFragment.createMessage(user);
        ChatFragment.createAndDisplay(DeepLinkActivity.this, message);
    }

    /**
     * Looks up the edit-profile dialog by its tag and shows a new one only when none is found or
     * the found one is no longer added, so repeated links don't stack dialogs.
     */
    final void loadEditProfile() {
        final FragmentManager fm = getFragmentManager();
        final Fragment fragment = fm.findFragmentByTag(AppUtil.editProfileFragmentClassName);
        if (fragment == null || !fragment.isAdded()) {
            EditProfileFragment ed = new EditProfileFragment();
            ed.show(fm, AppUtil.editProfileFragmentClassName);
        }
    }

    /**
     * Uses the first link segment as the hashtag text; for example, a first segment of "music"
     * opens the stream for tag "music". The link must have at least one segment.
     */
    final void loadHashTagStream() {
        final Hashtag tag = new Hashtag();
        tag.setTag(mDeepLink.getSegments().get(0));
        final Fragment newFrag = HashtagStreamFragment.createAndDisplay(getFragmentManager(), tag);

        replaceFragment(newFrag, null, true);
    }

    /**
     * The first segment is taken as the conversation id, and the chat fragment reports its actions
     * back to this activity before it replaces the current fragment.
     */
    final void loadInbox() {
        final Message msg = new Message();
        msg.setConversationId(mDeepLink.getSegments().get(0));
        ChatFragment chatFrag = ChatFragment.create(DeepLinkActivity.this, msg);
        chatFrag.setOnActionListener(this);

        replaceFragment(chatFrag, null, true);
    }

    /**
     * Opens the login page only for a logged-out user; a logged-in user stays where they are.
     */
    final void loadLogin()
    {
        if (!Model.getInstance().isLoggedIn()) {
            AppUtil.openLoginPage();
        }
    }

    final void loadMediaCreation() {
        NewPostMenu.openNewPostDialog(mFAB, null);
    }

    /**
     * Shows an empty poll editor; the link supplies no data for it.
     */
    final void loadPollCreation() {
        Fragment pollFragment = new PublishPollFragment();
        replaceFragment(pollFragment, null, true);
    }

    final void loadProfile(User user) {
        //show profile fragment for the "user"
        replaceFragment(ProfileFragment.createAndPrepareFragment(user), null, true);
    }

    /**
     * A remix needs an image: the sequence's preview asset must have a non-empty image URL,
     * otherwise nothing happens. The image loads asynchronously, and only when it completes is the
     * workspace launched with it as an image remix of the same sequence.
     */
    final void loadRemix(final Sequence sequence) {
        final PreviewAsset remixAsset = PreviewAssets.getPreviewAsset(sequence);
        if (remixAsset != null && !AppUtil.isEmpty(remixAsset.getImageUrl())) {
            ImageLoader.getInstance().loadImage(remixAsset.getImageUrl(), new BitmapLoadingListener() {
                @Override
                public void loadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
                    // The loaded bitmap is written to a temp file because the workspace is
                    // launched with a File rather than a Bitmap.
                    final File imageUri0 = AppUtil.saveBitmapToTempFile(loadedImage);
                    WorkspaceActivity.launchForResultWithMedia(DeepLinkActivity.this, imageUri0, sequence,
                                                               9204,
                                                               ActivityType.IMAGE_REMIX);
                    return;
                }
            });
        }
    }

    /**
     * Like loadLogin, this only redirects a logged-out user to the login page.
     */
    final void loadResetPassword()
    {
        if (!Model.getInstance().isLoggedIn()) {
            AppUtil.openLoginPage();
        }
    }

    /**
     * Only for a logged-out user: if both a device token and a reset email are stored, it opens
     * the forgot-password screen with them. Both values are cleared afterwards whether or not the
     * screen was shown, so a stored pair is used at most once.
     */
    final void loadResetPasswordToken() {
        if (!Model.getInstance().isLoggedIn()) {
            final SessionPreferences settings = Toolkit.getInstance().getSettings();
            final String token = settings.getDeviceToken();
            final String email = settings.getResetEmail();
            if (!AppUtil.isEmpty(token) && !AppUtil.isEmpty(email)) {
                ForgotPwdFragment.showForgotPwdFrag(this, token, email);
            }

            settings.setDeviceToken(null);
            settings.setResetEmail(null);
        }
    }

    /**
     * The first segment, when present, becomes the prefilled text; an empty or null segment list
     * gives a null query instead of failing.
     */
    final void loadTextOnlyPost() {
        final List<String> segs = mDeepLink.getSegments();
        String query = AppUtil.isEmpty(segs) ? null : segs.get(0);
        PublishTextOnlyFragment.showTextPublish(getFragmentManager(), query);
    }

    /**
     * Returns true only when the play-welcome setting is on and the scaffold has first-time
     * content. If the setting is on but there is no such content, it switches the setting off so
     * later checks return false straight away.
     */
    private boolean shouldWelcomeUser() {
        boolean result = false;
        final SessionPreferences settings = Toolkit.getInstance().getSettings();
        final Scaffold scaffold = model.getInitData().getScaffold();
        if (settings.isPlayWelcome()) {
            final ContentView firstTimeContent = scaffold.getFirstTimeContent();
            if (firstTimeContent == null) {
                settings.setPlayWelcome(false);
            }
            result = (firstTimeContent != null);
        }
        return result;
    }

    /**
     * Each subclass implements this to show its settings.
     */
    abstract void loadSettings();

    protected void loadBrowser() {
        String url = mDeepLink.getSegments().get(0);
        String httpTag = "http://";
        if (!url.startsWith(httpTag) && !url.startsWith("https://")) {
            url= httpTag.concat(url);
        }
        final Intent intent= new Intent(getApplicationContext(), WebViewPage.class);
        intent.putExtra("url", url);
        // The start goes through the application context instead of the activity, and Android
        // requires FLAG_ACTIVITY_NEW_TASK for that.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(intent);

    }

    @Override
    protected void createPage(final Bundle icicle) {
        // Created here so the first handleIntent can post messages; onNewIntent creates it again
        // after onPause has cleared it.
        mDeepLinkHandler = new ActivityHandler(this);
    }

    /**
     * Returns true when the intent was used as an upload retry or a recognized deep link, and
     * false otherwise. For an anonymous account nothing is done and the result is false. The
     * isDeepLink flag is recorded before any check.
     */
    protected boolean handleIntent(final Intent intent, final boolean isDeepLink) {
        setIsDeepLinkStart(isDeepLink);

        boolean eventHandled = false;

        if (!model.isAnonAccount()) {
            //check for result code if we are coming in from an upload failure
            if (intent.hasExtra("uploadResult")) {
                // The extra defaults to true, so only an explicit false together with saved upload
                // data triggers a retry.
                final boolean uploadSuccess = intent.getBooleanExtra("uploadResult", true);
                final Serializable data = intent.getSerializableExtra("uploadMedia");
                final String tagName = intent.getStringExtra("uploadTagName");
                if (!uploadSuccess && data != null) {
                    final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    // Media uploads get an uploading notification before the retry, while
                    // text-only uploads are retried without one. Both show the same toast, and the
                    // event counts as handled even when the data is of neither type.
                    if (data instanceof MediaUpload) {
                        MediaUploadNotifier.showUploadingNotification(this, tagName, ((MediaUpload) data).getName(),
                                                                      notificationManager);
                        Requests.uploadMedia(new MediaUploadNotifier(tagName, data), (MediaUpload) data);
                        Toast.makeText(this, R.string.publish_uploading_retry_toast, Toast.LENGTH_SHORT).show();
                    } else if (data instanceof TextOnlyUpload){
                        Requests.uploadTextOnly(new MediaUploadNotifier(tagName, data), (TextOnlyUpload) data);
                        Toast.makeText(this, R.string.publish_uploading_retry_toast, Toast.LENGTH_SHORT).show();
                    }
                    eventHandled = true;
                }
            } else {
                //may be a deep link command, otherwise just show the current page
                final Uri uri = intent.getData();
                // No data URI means no deep link, so false is returned and the current page stays.
                // A logged-out user is sent to login and the link itself is dropped.
                if (uri != null) {
                    if (!Model.getInstance().isLoggedIn()) {
                        AppUtil.openLoginPage();     //switch to the appropriate loading page
                    } else {
                        if (mProgressDialog == null) {
                            initProgressDialog();
                        }
                        // The dialog is shown before the link type is known; every handled branch
                        // leaves it showing, and only the default branch cancels it.
                        mProgressDialog.show();
                        // Parses type and segments from the URI. The load methods read mDeepLink,
                        // so it must be set before any message is posted.
                        mDeepLink = new PushNotification$DeepLink(uri);
                        switch (mDeepLink.getDeepLinkType()) {
                            // Sequence-based links first fetch the sequence whose id is the first
                            // segment; the callback carries the code of this link type.
                            case CONTENT: {
                                final String sequenceID = mDeepLink.getSegments().get(0);
                                final SequencesCallback sequevel = new SequencesCallback(DeepLinkActivity.this, LOAD_DEEP_LINK_SEQUENCE);
                                Requests.getSequence(sequevel, sequenceID);
                                eventHandled = true;
                            }
                            break;

                           case COMMENT: {
                               final String sequenceID = mDeepLink.getSegments().get(0);
                               final SequencesCallback sequevel = new SequencesCallback(DeepLinkActivity.this, LOAD_DEEP_LINK_COMMENT);
                               Requests.getSequence(sequevel, sequenceID);
                            eventHandled = true;
                           }
                           break;

                            case CREATEREMIX: {
                                String sequID = mDeepLink.getSegments().get(0);
                                final SequencesCallback mashVel = new SequencesCallback(DeepLinkActivity.this, LOAD_DEEP_LINK_CREATEREMIX);
                                Requests.getSequence(mashVel, sequID);
                                eventHandled = true;
                            }
                            break;

                            case HASHTAG: {
                                if (mDeepLinkHandler != null) {
                                    mDeepLinkHandler.sendEmptyMessage(LOAD_DEEP_LINK_HASHTAG);
                                }
                                eventHandled = true;
                            }
                            break;

                            case INBOX: {
                                if (mDeepLinkHandler != null) {
                                    mDeepLinkHandler.sendEmptyMessage(LOAD_DEEP_LINK_INBOX);
                                }
                                eventHandled = true;
                            }
                            break;

                            // PROFILE and COMPOSE both fetch the user named by the first segment;
                            // only the code given to the callback differs.
                            case PROFILE: {
                                final String userID = mDeepLink.getSegments().get(0);
                                final UserCallback userVel = new UserCallback(DeepLinkActivity.this, LOAD_DEEP_LINK_PROFILE);
                                Requests.getUsers(userVel, userID);
                                eventHandled = true;
                            }
                            break;

                            case COMPOSE: {
                                final String userID = mDeepLink.getSegments().get(0);
                                final UserCallback userVel = new UserCallback(DeepLinkActivity.this, LOAD_DEEP_LINK_COMPOSE);
                                Requests.getUsers(userVel, userID);
                                eventHandled = true;
                            }
                            break;

                            case DISCOVER: {
                                if (mDeepLinkHandler != null) {
                                    mDeepLinkHandler.sendEmptyMessage(LOAD_DEEP_LINK_DISCOVER);
                                }
                                eventHandled = true;
                            }
                            break;

                            case NOTIFICATION: {
                                if (mDeepLinkHandler != null) {
                                    mDeepLinkHandler.sendEmptyMessage(LOAD_DEEP_LINK_NOTIFICATIONS);
                                }
                                eventHandled = true;
                            }
                            break;

                            case CREATEPOLL: {
                                if (mDeepLinkHandler != null) {
                                    mDeepLinkHandler.sendEmptyMessage(LOAD_DEEP_LINK_CREATEPOLL);
                                }
                                eventHandled = true;
                            }
                            break;

                            // STREAM is the only posted message that carries data: the first
                            // segment goes into msg.obj as the stream id.
                            case STREAM: {
                                final android.os.Message msg = new android.os.Message();
                                msg.what = LOAD_DEEP_LINK_STREAM;
                                final String streamIden = mDeepLink.getSegments().get(0);
                                msg.obj = streamIden;
                                if (mDeepLinkHandler != null) {
                                    mDeepLinkHandler.sendMessage(msg);
                                }
                                eventHandled = true;
                            }
                            break;

                            case EDITPROFILE: {
                                if (mDeepLinkHandler != null) {
                                    mDeepLinkHandler.sendEmptyMessage(LOAD_DEEP_LINK_EDITPROFILE);
                                }
                                eventHandled = true;
                            }
                            break;

                             case PASSWORDRESET: {
                                if (mDeepLinkHandler != null) {
                                    mDeepLinkHandler.sendEmptyMessage(LOAD_DEEP_LINK_PASSWORDRESET);
                                }
                                eventHandled = true;
                             }
                             break;

                            case PASSWORDRESETTOKEN: {
                                if (mDeepLinkHandler != null) {
                                    mDeepLinkHandler.sendEmptyMessage(LOAD_DEEP_LINK_PASSWORDRESETTOKEN);
                                }
                                eventHandled = true;

                            }
                            break;

                            case LOGIN: {  //only called if already logged in
                                if (mDeepLinkHandler != null) {
                                    mDeepLinkHandler.sendEmptyMessage(LOAD_DEEP_LINK_LOGIN);
                                }
                                eventHandled = true;
                            }
                            break;

                            case SETTINGS: {
                                if (mDeepLinkHandler != null) {
                                    mDeepLinkHandler.sendEmptyMessage(LOAD_DEEP_LINK_SETTINGS);
                                }
                                eventHandled = true;
                            }
                            break;

                            case CREATETEXT: {
                                if (mDeepLinkHandler != null) {
                                    mDeepLinkHandler.sendEmptyMessage(LOAD_DEEP_LINK_CREATETEXT);
                                }
                                eventHandled = true;
                            }
                            break;

                            case CREATEMEDIA: {
                                if (mDeepLinkHandler != null) {
                                    mDeepLinkHandler.sendEmptyMessage(LOAD_DEEP_LINK_CREATEMEDIA);
                                }
                                eventHandled = true;
                            }
                            break;

                            // Both web link types are posted with the LOAD_DEEP_LINK_WEBBROWSER
                            // code.
                            case WEBCONTENT:
                            case WEBBROWSER:   {
                                if (mDeepLinkHandler != null) {
                                    mDeepLinkHandler.sendEmptyMessage(LOAD_DEEP_LINK_WEBBROWSER);
                                }
                                eventHandled = true;
                            }
                            break;

                            case ADDCOMMENT: {    //include the add-comment flag in the intent
                                // The flag goes on the activity's current intent, not on the
                                // intent passed in, so later getIntent calls see it.
                                getIntent().putExtra("add_comments", true);

                                String sequID = mDeepLink.getSegments().get(0);
                                final SequencesCallback commentsVel = new SequencesCallback(DeepLinkActivity.this, LOAD_DEEP_LINK_ADDCOMMENT);
                                Requests.getSequence(commentsVel, sequID);
                                eventHandled = true;
                            }
                            break;

                            default:
                                mProgressDialog.cancel();
                                break;
                        }
                    }
                }

            }
        }
        return eventHandled;
    }

    /**
     * Launches the welcome sequence, forwarding the current intent, at most once per instance and
     * only when shouldWelcomeUser agrees. The stored setting is then turned off, so later sessions
     * skip the welcome as well.
     */
    public void handleWelcomeUser() {
        if (!mFirstTimeUserExperienceHasShown) {
            if(shouldWelcomeUser()) {
                AppUtil.startSequenceActivityWithIntent(this, Destination.WELCOME, getIntent());
                mFirstTimeUserExperienceHasShown = true;
                Toolkit.getInstance().getSettings().setPlayWelcome(false);
            }
        }
    }

    /**
     * Each subclass implements this to show its notifications.
     */
    protected abstract void loadNotifications();
    /**
     * Each subclass implements this to open the stream with the given id.
     */
    abstract void loadStream(String streamId);

    @Override
    protected void onNewIntent(final Intent intent) {
        if (mDeepLinkHandler == null) {
            mDeepLinkHandler = new ActivityHandler(this);
        }
        handleIntent(intent, false);
    }

    @Override
    protected void onPause() {
        super.onPause();

        mDeepLinkHandler = null;       //stop handling deep link messages while paused
    }


    protected static final String TAB_FOLLOWING = "following";
    protected static final String TAB_RECENT = "recent";
}
