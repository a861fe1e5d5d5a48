/*
 * Fragment that runs a chat composer: a text field with hashtag suggestions and, in multiline
 * mode, a bar of media actions and a preview of one attached file. Media comes back through
 * onActivityResult, where request 9300 covers the launched workspace flows and 9002 the
 * camera-flow dialog. That method stores mFile and starts ShowPreviewThumbnailTask, which enters
 * publish mode. Sending reads and clears the text and mFile, passes a chat entry to the listener
 * in live chat, and then tries a forum upload. The helper listener classes and ComposerTextWatcher
 * read and write package-private fields such as mHashString, mIsHashTagOn and mIsPublishMode, so
 * that state is shared with them.
 */
package com.daltaro.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.activities.ActivityType;
import com.daltaro.activities.WorkspaceActivity;
import com.daltaro.adapters.ComposerHashTagAdapter;
import com.daltaro.callbacks2.UploadNotifier;
import com.daltaro.views.HashtagComposerView;
import com.daltaro.model.Hashtag;
import com.daltaro.model.MediaUpload;
import com.daltaro.model.Model;
import com.daltaro.model.Screen;
import com.daltaro.model.TextOnlyUpload;
import com.daltaro.model.festival.ComposerItems;
import com.daltaro.model.festival.ForumChat;
import com.daltaro.model.festival.ForumMedia;
import com.daltaro.model.festival.NetworkResources;
import com.daltaro.model.festival.UserLogin;
import com.daltaro.net.Requests;
import com.daltaro.presenters.ComposerPresenter;
import com.daltaro.utils.DividerItemDecoration;
import com.daltaro.utils.ForumChatListener;
import com.daltaro.utils.PermissionCallback;
import com.daltaro.utils.PermissionType;
import com.daltaro.utils.PermissionsHandler;
import com.daltaro.utils.PlaybackControls;
import com.daltaro.utils.ResultCallback;
import com.google.android.exoplayer.AspectRatioFrameLayout;

import java.io.File;
import java.util.List;

public class ComposerFragment extends AbstractFragment implements HashtagComposerView {

    /**
     * Fragment-manager tag under which the camera flow selection dialog is shown.
     */
    private static final String DIALOG = "ComposerFlowSelectionDialog";
    /**
     * Fallback icon alphas used when no ComposerScreen is set: 0.5 for media icons dimmed in
     * publish mode and 0.9 otherwise.
     */
    private static final float ALPHA_FIFTY = 0.5f;
    private static final float ALPHA_NINETY = 0.9f;

    /* Main UI */
    private LinearLayout mComposerRootLL;
    private View mComposerInputBorder;
    private EditText mEditText;
    /**
     * Created with the field, so it exists before createView attaches it. Unlike the other
     * helpers, it holds the fragment strongly.
     */
    private TextWatcher mTextWatcher = new ComposerTextWatcher(this);
    private ComposerFragment$EditTextKeyListener mEditTextKeyListener;
    /**
     * Set to the single-line post button in createView and replaced by the multiline one in
     * setMultilineComposer. Enabling, disabling and toggling always act on whichever button is
     * current.
     */
    LinearLayout mPostButtonLL;
    private TextView mPostButtonTV;
    /**
     * Styling and item configuration from setComposerScreen. When it is null, defaults such as
     * white and ALPHA_NINETY are used instead.
     */
    Screen.ComposerScreen mComposerScreen;
    private UserLogin mUserLogin;

    /* Multiline composer panel UI */
    private View mComposerPreviewContainer;
    /**
     * Preview views are assigned only in setMultilineComposer.
     */
    AspectRatioFrameLayout mComposerPreviewFL;
    ImageView mPreviewPlayIcon;
    ImageView mPreviewThumbnail;
    private ImageView mCameraIcon;
    private ImageView mLibraryIcon;
    private ImageView mGifIcon;
    private ImageView mHashTagIcon;
    private RelativeLayout mComposerBottomBar;

    /* Hash Tag UI */
    private LinearLayout mComposerHashTagContainerLL;
    private RecyclerView mHashTagRecyclerView;

    private LinearLayoutManager mHashTagLayoutManager;
    ComposerHashTagAdapter mHashTagAdapter;
    /**
     * Index in the text where the current '#' was typed; hashTagSelected replaces the text
     * starting at this index.
     */
    int mHashTagStartSpan;
    /**
     * Text typed since that '#', including the '#' itself. A length above zero means a hashtag
     * search is in progress.
     */
    StringBuilder mHashString = new StringBuilder();
    /**
     * True while a typed '#' is collecting suggestions.
     */
    boolean mIsHashTagOn;
    /**
     * Raised only while hashTagSelected edits the text, so ComposerTextWatcher ignores those
     * edits.
     */
    boolean mIsHashTagSelected;

    /* Module data */
    private boolean mIsLiveChat;
    private NetworkResources mNetworkResources;
    ComposerPresenter mComposerPresenter;
    private ForumChatListener mComposerSendMessageListener;
    private ResultCallback mControllerEventsListener;
    /**
     * The attached media file. It is cleared when a message is sent and when the preview is
     * deleted.
     */
    File mFile;
    /**
     * mMimeType, mRemoteURL and mRemoteId are extras from the last media result. A set remote id
     * is uploaded in place of the file path, and a non-blank remote URL is used as the live-chat
     * media URL.
     */
    private String mMimeType;
    private String mRemoteURL;
    private String mRemoteId;
    private boolean mIsMultiLineComposer;
    /**
     * Together with the text or the publish state, decides in togglePostButtonAlpha whether the
     * post button is active.
     */
    boolean mIsComposerEnabled;
    /**
     * True while a preview is shown; lets the post button be active even with empty text.
     */
    boolean mIsPublishMode;

    /* Listeners / Handler / Callbacks */
    ComposerFragment$ShowPreviewThumbnailTask mShowPreviewThumbnailTask;
    private ComposerFragment$ViewClickListener mViewClickListener;
    private PermissionCallback mPermissionResultsCallback;
    PermissionsHandler mPermissionsHandler;

    /* Permission Flags */
    private boolean mHasCameraPermissions = false;

    /**
     * Whether or not the source file / preview thumbnail file can be deleted when it is no longer needed.
     * Generally you can delete it if it was created by this application.
     */
    boolean mCanDeletePreviewMediaFile;

    @Override
    public void activityCreated(Bundle savedInstanceState) {
        // Keep the soft keyboard hidden when the screen opens
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void create(Bundle savedInstanceState) {
        // The presenter and the click and permission helpers are built before createView, which
        // hands them to the views.
        super.create(savedInstanceState);
        mComposerPresenter = new ComposerPresenter(this);
        mUserLogin = Model.getInstance().getUserLogin();

        mViewClickListener = new ComposerFragment$ViewClickListener(this);
        mPermissionResultsCallback = new ComposerFragment$PermissionsResultCallbackHandler(this);

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_composer, container, false);

        // Main Composer Panel
        mComposerRootLL = (LinearLayout) rootView.findViewById(R.id.composer_root_ll);
        mComposerInputBorder = rootView.findViewById(R.id.composer_input_border);
        mEditText = (EditText) rootView.findViewById(R.id.composer_input_et);
        mEditText.addTextChangedListener(mTextWatcher);
        mEditTextKeyListener = new ComposerFragment$EditTextKeyListener(this);
        mEditText.setOnKeyListener(mEditTextKeyListener);
        // The single-line post button is the default; setMultilineComposer hides it and rebinds
        // this field to the multiline button.
        mPostButtonLL = (LinearLayout) mComposerRootLL.findViewById(R.id.composer_post_button_singleline);
        mPostButtonTV = (TextView) rootView.findViewById(R.id.composer_post_button_singleline_tv);
        mPostButtonLL.setOnClickListener(mViewClickListener);
        // Copies the current enabled flag; togglePostButtonAlpha decides clickability again later.
        mPostButtonLL.setClickable(mIsComposerEnabled);

        // Hash tag UI
        mComposerHashTagContainerLL = (LinearLayout) rootView.findViewById(R.id.composer_hashtag_container_ll);
        mHashTagLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        // Starts with no data; setHashTagList fills it from presenter results.
        mHashTagAdapter = new ComposerHashTagAdapter(null);
        mHashTagAdapter.setHashTagSelectedListener(mComposerPresenter.getHashtagListener());
        mHashTagRecyclerView = (RecyclerView) rootView.findViewById(R.id.composer_hashtag_rv);
        mHashTagRecyclerView.setLayoutManager(mHashTagLayoutManager);
        mHashTagRecyclerView.setAdapter(mHashTagAdapter);
        mHashTagRecyclerView.addItemDecoration(new DividerItemDecoration(
                getResources().getDrawable(R.drawable.composer_hashtag_container_divider),
                getResources().getDimensionPixelSize(R.dimen.dp_five)));

        // Suggestions stay hidden until setHashTagList shows them.
        mComposerHashTagContainerLL.setVisibility(View.GONE);

        return rootView;
    }

    void stylizeComposer(Screen.ComposerScreen composerScreen) {
        // main composer panel UI
        mHashTagAdapter.setComposerScreen(composerScreen);
        composerScreen.getBackground().stylizeViewBackground(mComposerRootLL);
        UIFactory.setFontAndColor(mEditText, composerScreen.getFontText(), composerScreen.getColorText());
        mEditText.setHint(composerScreen.getInputTextPrompt());
        mEditText.setHintTextColor(composerScreen.getColorTextPlaceholder());
        // A maximum of 0 means no limit, mapped to Integer.MAX_VALUE; any other value such as 280
        // is used as is.
        int maxLength = composerScreen.getMaximumTextLength() == 0 ?
                Integer.MAX_VALUE : composerScreen.getMaximumTextLength();
        // setFilters replaces every filter already on the field with this single length filter.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(maxLength);
        mEditText.setFilters(FilterArray);

        // The button ends with the disabled text and background colors, so it looks disabled until
        // togglePostButtonAlpha runs.
        mPostButtonLL.getBackground().setColorFilter(composerScreen.getColorSendButtonEnabled(), PorterDuff.Mode.SRC_ATOP);
        UIFactory.setFontAndColor(mPostButtonTV, composerScreen.getFontSendButtonText(), composerScreen.getColorSendButtonTextDisabled());
        mPostButtonTV.setText(composerScreen.getConfirmKeyText());
        mPostButtonLL.setBackgroundColor(composerScreen.getColorSendButtonDisabled());
    }

    /**
     * Clears the field when its whole content is one newline, so Enter in an empty composer leaves
     * it empty; a newline after other text is kept. Clearing fires the watcher again with empty
     * text, which passes this check.
     */
    void checkEmptyEnterPress() {
        String composerText = mEditText.getText().toString();
        if (composerText.length() == 1 && composerText.equals("\n")) {
            mEditText.getText().clear();
        }
    }


    /**
     * Runs after a permission grant and goes back through openLibrary, which builds a fresh
     * handler and checks again before launching the gallery.
     */
    private void onPermissionsAccepted() {
        openLibrary();
    }

    public PlaybackControls getComposerListener() {
        return mComposerPresenter.getComposerListener();
    }

    public void setControllerEventsListener(ResultCallback listener) {
        mControllerEventsListener = listener;
    }

    public void setComposerSendMessageListener(ForumChatListener listener) {
        mComposerSendMessageListener = listener;
    }

    /**
     * Must run after create and createView, because it uses mUserLogin and restyles views found in
     * createView. In live chat the composer stays disabled until a caller invokes enableComposer.
     */
    public void setComposerScreen(Screen.ComposerScreen composerScreen, NetworkResources networkResources, boolean isLiveChat) {
        mComposerScreen = composerScreen;
        mNetworkResources = networkResources;
        mIsLiveChat = isLiveChat;

        if (!isLiveChat) {
            enableComposer();
        }
        if (mComposerScreen != null) {
            List<ComposerItems> composerItemsList;

            // Compares case-insensitively with "API_OWNER". That access level gets the creator
            // items and every other level gets the user items.
            if ("API_OWNER".toLowerCase().equals(mUserLogin.getAccessLevel().toLowerCase())) {
                composerItemsList = mComposerScreen.getCreatorItems();
            } else {
                composerItemsList = mComposerScreen.getUserItems();
            }

            // An empty item list keeps the single-line layout.
            if (composerItemsList.size() > 0) {
                setMultilineComposer(composerItemsList);
            }
            // Styling runs after the layout switch, so it reaches the multiline post button rather
            // than the hidden single-line one.
            stylizeComposer(mComposerScreen);

        }
    }

    /**
     * Switches to the multiline layout and rebinds mPostButtonLL and mPostButtonTV to the
     * multiline button, so later styling and toggling act on that button.
     */
    void setMultilineComposer(List<ComposerItems> composerItems) {

        mIsMultiLineComposer = true;
        // Individually set custom views and remove unnecessary views
        ((LinearLayout) mComposerRootLL.findViewById(R.id.composer_post_button_singleline)).setVisibility(View.GONE);
        mComposerPreviewContainer = mComposerRootLL.findViewById(R.id.composer_preview_container);
        mComposerPreviewFL = (AspectRatioFrameLayout) mComposerRootLL.findViewById(R.id.composer_preview_fl);
        mPreviewPlayIcon = (ImageView) mComposerRootLL.findViewById(R.id.composer_preview_play_icon);
        mPreviewThumbnail = (ImageView) mComposerRootLL.findViewById(R.id.composer_preview_thumbnail);
        mPreviewThumbnail.setOnClickListener(mViewClickListener);
        mCameraIcon = (ImageView) mComposerRootLL.findViewById(R.id.composer_camera_iv);
        mLibraryIcon = (ImageView) mComposerRootLL.findViewById(R.id.composer_library_iv);
        mGifIcon = (ImageView) mComposerRootLL.findViewById(R.id.composer_gif_iv);
        mHashTagIcon = (ImageView) mComposerRootLL.findViewById(R.id.composer_hashtag_iv);
        mComposerBottomBar = (RelativeLayout) mComposerRootLL.findViewById(R.id.rl_composer_actions);
        mComposerBottomBar.setVisibility(View.VISIBLE);
        mPostButtonLL = (LinearLayout) mComposerRootLL.findViewById(R.id.composer_post_button);

        mPostButtonTV = (TextView) mComposerRootLL.findViewById(R.id.composer_post_button_tv);
        mPostButtonLL.setOnClickListener(mViewClickListener);
        mPostButtonLL.setClickable(mIsComposerEnabled);

        // Only identifiers matched in setItemVisibility make an icon visible and clickable.
        // Unknown identifiers are ignored, and duplicates repeat the same settings.
        for (ComposerItems item : composerItems) {
            setItemVisibility(item.getIdentifier());
        }

        // ALPHA_NINETY is used only when no ComposerScreen is set.
        float alpha = ALPHA_NINETY;
        if (mComposerScreen != null) {
            alpha = mComposerScreen.getAlphaIconsEnabled();
        }

        setMediaIconsAlpha(alpha);
        mHashTagIcon.setAlpha(alpha);
    }

    private void setItemVisibility(final String identifier) {
        switch (identifier) {
            case "Add Hashtag":
                mHashTagIcon.setVisibility(View.VISIBLE);
                mHashTagIcon.setOnClickListener(mViewClickListener);
                break;
            case "Create GIF":
                mGifIcon.setVisibility(View.VISIBLE);
                mGifIcon.setOnClickListener(mViewClickListener);
                break;
            // Both camera items share one icon, and its click opens the flow selection dialog.
            case "Create from Native Camera":
            case "Create from Mixed Media Camera":
                mCameraIcon.setVisibility(View.VISIBLE);
                mCameraIcon.setOnClickListener(mViewClickListener);
                break;
            case "Create from Library":
                mLibraryIcon.setVisibility(View.VISIBLE);
                mLibraryIcon.setOnClickListener(mViewClickListener);
                break;
            default:
                break;
        }
    }

    private void setMediaIconsAlpha(float alpha) {
        mLibraryIcon.setAlpha(alpha);
        mCameraIcon.setAlpha(alpha);
        mGifIcon.setAlpha(alpha);
    }

    /**
     * togglePostButtonAlpha works out clickability again from the flag, the text and the publish
     * state; with the flag false it always ends unclickable.
     */
    @Override
    public void disableComposer() {
        mIsComposerEnabled = false;
        mPostButtonLL.setClickable(false);
        togglePostButtonAlpha();
    }

    /**
     * The button ends clickable only when there is text or a preview, because
     * togglePostButtonAlpha turns it off again otherwise.
     */
    @Override
    public void enableComposer() {
        mIsComposerEnabled = true;
        mPostButtonLL.setClickable(true);
        togglePostButtonAlpha();
    }

    /**
     * Delete with the cursor at index 0 removes the attached media in multiline publish mode and
     * ends any hashtag search. Only the selection start is checked, so a selection that begins at
     * 0 also counts.
     */
    public void delKeyEventListener() {
        int cursorPosition = mEditText.getSelectionStart();

        if (mIsMultiLineComposer && cursorPosition == 0 && mIsPublishMode) {
            deleteMediaFile();
        }

        if (cursorPosition == 0 && mIsHashTagOn) {
            turnOffHashTag();
        }

    }

    /**
     * Resets all hashtag search state and hides the suggestions. It shows the input border again,
     * which setHashTagList hid.
     */
    void turnOffHashTag() {
        mHashTagStartSpan = 0;
        mIsHashTagOn = false;
        mHashString.setLength(0);
        mHashTagAdapter.setData(null);
        mComposerHashTagContainerLL.setVisibility(View.GONE);
        showComposerEditTextDivider(true);

    }


    /**
     * When no search is active it inserts '#' at the cursor, and ComposerTextWatcher sees that '#'
     * and starts a search. When a search is active it ends the search without editing the text.
     */
    final void hashTagClicked() {
        if (mIsHashTagOn) {
            turnOffHashTag();
        } else {
            int curPos = mEditText.getSelectionStart();
            mEditText.getText().insert(curPos, "#");
        }
    }

    /**
     * Builds a new PermissionsHandler on each call and keeps it in mPermissionsHandler, which
     * onRequestPermissionsResult and the retry dialog reuse. The gallery opens only when
     * checkPermission returns true.
     */
    final void openLibrary() {

        mPermissionsHandler = new PermissionsHandler(
                PermissionType.GALLERY_PERMISSION, mPermissionResultsCallback);
        mHasCameraPermissions = mPermissionsHandler.checkPermission(this);
        if (mHasCameraPermissions) {
            // Every media flow uses request code 9300, so onActivityResult handles all of them on
            // one path.
            WorkspaceActivity.launchForResult(this, 9300, ActivityType.GALLERY_NATIVE);
            // Library picks start out as not deletable; onActivityResult sets the flag to true
            // again when the result is a content URI.
            mCanDeletePreviewMediaFile = false;
        }
    }

    final void openGif() {
        WorkspaceActivity.launchForResult(this, 9300, ActivityType.GIPHY_GIF);
        mCanDeletePreviewMediaFile = false;
    }

    /**
     * onActivityResult treats request code 9002 as the choice made in this dialog.
     */
    final void showCameraSelectionDialog() {
        ComposerFlowSelectionDialog composerFlowSelectionDialog = new ComposerFlowSelectionDialog();
        composerFlowSelectionDialog.setTargetFragment(this, 9002);
        composerFlowSelectionDialog.show(getFragmentManager().beginTransaction(), DIALOG);
    }

    /**
     * Creators get the native video flow and everyone else the in-app flow. Either way the
     * resulting file is marked deletable.
     */
    private void createVideo() {
        if (model.getUserLogin().isCreator()) {
            WorkspaceActivity.launchForResult(this, 9300, ActivityType.CREATE_VIDEO_NATIVE);
        } else {
            WorkspaceActivity.launchForResult(this, 9300, ActivityType.CREATE_VIDEO_APP);
        }
        mCanDeletePreviewMediaFile = true;
    }

    /**
     * Same split as createVideo, for images.
     */
    private void createImage() {
        if (model.getUserLogin().isCreator()) {
            WorkspaceActivity.launchForResult(this, 9300, ActivityType.CREATE_IMAGE_NATIVE);
        } else {
            WorkspaceActivity.launchForResult(this, 9300, ActivityType.CREATE_IMAGE_APP);
        }
        mCanDeletePreviewMediaFile = true;
    }

    /**
     * Media comes first: when there is both a media URL and a file, only the media upload is sent,
     * with the text as its name. Otherwise non-empty text is uploaded alone, and with neither
     * nothing is sent. Network resources are loaded from the model when setComposerScreen gave
     * none.
     */
    private void sendForumChatEvent(File sendMediaFile, String sendText) {
        if (mNetworkResources == null) {
            mNetworkResources = Model.getInstance().getInitData().getNetworkResources();
        }

        String mediaAPIPath = mNetworkResources.getMediaCreationURL();
        String textApiPath = mNetworkResources.getTextCreationURL();

        if (mediaAPIPath != null && sendMediaFile != null) { // send mediaUploadObject

            MediaUpload mediaUpload = new MediaUpload();
            mediaUpload.setName(sendText);

            // A remote id from the picker result is sent in place of the file's absolute path.
            if (mRemoteId != null) {
                mediaUpload.setRemoteId(mRemoteId);
            } else {
                mediaUpload.setMediaData(sendMediaFile.getAbsolutePath());
            }
            // The source is reported as "library" for every flow, including camera and GIF.
            String mediaSource = "library";
            mediaUpload.setMediaSource(mediaSource);

            //showing notification of file in background uploading
            String title = sendMediaFile.getName();
            NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            UploadNotifier uploadNotifier = new UploadNotifier(title, mediaUpload);
            // The uploading notification is shown before the request starts, and the same notifier
            // is handed to the request.
            UploadNotifier.showUploadingNotification(getActivity(), title, "", notificationManager);

            Requests.uploadComposerMedia(uploadNotifier, mediaUpload, mediaAPIPath);

        } else if (textApiPath != null && !sendText.isEmpty() && sendText.length() > 0) { // send textUploadObject

            // Text-only uploads show a notification with an empty title and empty content.
            TextOnlyUpload textOnlyUpload = new TextOnlyUpload();
            textOnlyUpload.setContent(sendText);
            String title = "";
            String content = "";

            NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            UploadNotifier uploadNotifier = new UploadNotifier(title, textOnlyUpload);
            UploadNotifier.showUploadingNotification(getActivity(), title, content, notificationManager);

            Requests.uploadComposerTextOnly(uploadNotifier, textOnlyUpload, textApiPath);
        }
    }

    /**
     * Builds a chat entry when there is text or media. Its type is TEXT unless media is attached,
     * in which case it is MEDIA with a kind taken from mMimeType. The entry is timestamped with
     * the device clock and handed straight to the listener.
     */
    private void sendLiveChatEvent(File sendMediaFile, String sendText) {
        if (!sendText.isEmpty() && sendText.length() > 0 || sendMediaFile != null) {
            ForumChat forumChat = new ForumChat();
            forumChat.setText(sendText);
            forumChat.setType("TEXT");
            forumChat.setUser(mUserLogin.toForumUser());
            forumChat.setTimeStamp(System.currentTimeMillis());

            if (sendMediaFile != null) {
                ForumMedia forumMedia = new ForumMedia();
                forumMedia.setType(getForumChatMimeType(mMimeType));
                // A non-blank remote URL takes priority over the local path; a URL of only spaces
                // falls back to the file path.
                String mediaFile = mRemoteURL != null && mRemoteURL.trim().length() > 0 ? mRemoteURL : sendMediaFile.getAbsolutePath();
                forumMedia.setUrl(mediaFile);
                forumChat.setMedia(forumMedia);
                forumChat.setType("MEDIA");
            }
            mComposerSendMessageListener.onChatReceived(forumChat);
        }
    }

    /**
     * 'gif' is checked before 'video', so a string containing both maps to GIF. Anything else,
     * such as "image/png", maps to IMAGE.
     */
    private String getForumChatMimeType(String mimeType) {
        String type = "IMAGE";
        if (mimeType.contains("gif")) {
            type = "GIF";
        } else if (mimeType.contains("video")) {
            type = "VIDEO";
        }

        return type;
    }

    private void showComposerEditTextDivider(boolean showDivider) {
        int visibility = showDivider ? View.VISIBLE : View.GONE;
        mComposerInputBorder.setVisibility(visibility);
    }

    /**
     * Publish mode shows the preview and dims the media icons and makes them unclickable, so only
     * one file is attached at a time. The input border is forced visible only on entering; leaving
     * publish mode does not change it. The post button is worked out last, because mIsPublishMode
     * counts toward enabling it.
     */
    void setPublishMode(boolean publishMode) {
        mIsPublishMode = publishMode;
        mComposerPreviewContainer.setVisibility(publishMode ? View.VISIBLE : View.GONE);
        mLibraryIcon.setClickable(!publishMode);
        mCameraIcon.setClickable(!publishMode);
        mGifIcon.setClickable(!publishMode);

        float alpha = publishMode ? ALPHA_FIFTY : ALPHA_NINETY;

        if (mComposerScreen != null) {
            alpha = publishMode ? mComposerScreen.getAlphaIconsDisabled() : mComposerScreen.getAlphaIconsEnabled();
        }

        setMediaIconsAlpha(alpha);

        if (publishMode) {
            showComposerEditTextDivider(publishMode);
        }
        togglePostButtonAlpha();
    }

    final void showPreviewDeleteConfirmDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.composer_preview_delete_dialog_message));

        builder.setPositiveButton(getResources().getString(R.string.delete), new ComposerFragment$PreviewDeleteConfirmClick(this));
        builder.setNegativeButton(getResources().getString(R.string.cancel), new ComposerFragment$PreviewDeleteCancelClick());

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The file is removed from disk only when it exists and the app may delete it. In both cases
     * the reference is dropped and publish mode ends, while the MIME type and remote fields stay
     * from the last result.
     */
    void deleteMediaFile() {
        if (mFile != null && mFile.exists() && mCanDeletePreviewMediaFile) {
            mFile.delete();
        }
        mFile = null;
        setPublishMode(false);
    }

    /**
     * mIsHashTagSelected is raised around the edits so the watcher ignores them. For example, "hi
     * #ca" with start 3 and mHashString "#ca" deletes indices 3 to 6 and inserts "#cat " at 3,
     * giving "hi #cat ".
     */
    @Override
    public void hashTagSelected(Hashtag hashtag) {
        mIsHashTagSelected = true;
        String replacingText = "#" + hashtag.getTag() + " ";
        int searchStringLen = mHashString.length();
        if (searchStringLen > 0) {
            mEditText.getText().delete(mHashTagStartSpan, mHashTagStartSpan + searchStringLen);
        }

        mEditText.getText().insert(mHashTagStartSpan, replacingText);
        turnOffHashTag();
        mIsHashTagSelected = false;
    }

    @Override
    public void clearHashTagList() {
        mHashTagAdapter.setData(null);
        turnOffHashTag();
    }

    /**
     * Shows the suggestion row and hides the input border while suggestions are visible.
     */
    @Override
    public void setHashTagList(final List<Hashtag> hashtags) {
        mComposerHashTagContainerLL.setVisibility(View.VISIBLE);
        showComposerEditTextDivider(false);
        mHashTagAdapter.setData(hashtags);
    }

    /**
     * The button is enabled only when the composer is enabled and there is text or an attached
     * preview; empty text in publish mode still enables it. Colors fall back to white when no
     * ComposerScreen is set.
     */
    void togglePostButtonAlpha() {

        if ((mEditText.getText().length() > 0 || mIsPublishMode) && mIsComposerEnabled) {
            mPostButtonLL.setClickable(true);
            mPostButtonTV.setTextColor(mComposerScreen != null ? mComposerScreen.getColorSendButtonTextEnabled() : Color.WHITE);
            mPostButtonLL.setBackgroundColor(mComposerScreen != null ? mComposerScreen.getColorSendButtonEnabled() : Color.WHITE);
        } else {
            mPostButtonLL.setClickable(false);
            mPostButtonTV.setTextColor(mComposerScreen != null ? mComposerScreen.getColorSendButtonTextDisabled() : Color.WHITE);
            mPostButtonLL.setBackgroundColor(mComposerScreen != null ? mComposerScreen.getColorSendButtonDisabled() : Color.WHITE);
        }
    }

    /**
     * The text is trimmed, and both the field and mFile are cleared before anything is built, so
     * the composer ends up empty even when nothing gets sent. In live chat the forum upload also
     * runs after the chat entry.
     */
    public void sendChatMessages() {

        String sendText = mEditText.getText().toString().trim();
        mEditText.getText().clear();
        File sendMediaFile = mFile;
        mFile = null;

        if (mIsLiveChat) {
            sendLiveChatEvent(sendMediaFile, sendText);
        }
        sendForumChatEvent(sendMediaFile, sendText);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9300 && resultCode == Activity.RESULT_OK) {
            Uri uri = (Uri) data.getExtras().get("data");
            // A content URI is turned into a File through AppUtil.uriToFile and marked deletable.
            // Other schemes keep the flag that the launching method set.
            if ("content".equals(uri.getScheme())) {
                mFile = AppUtil.uriToFile(getActivity(), uri);
                mCanDeletePreviewMediaFile = true;
            } else {
                mFile = AppUtil.getFileFromIntent(data);
            }
            // The MIME type defaults to "image", which the thumbnail task and getForumChatMimeType
            // treat as a still image.
            mMimeType = data.getExtras().getString("mimeType", "image");
            mRemoteURL = data.getExtras().getString("remoteURL");
            mRemoteId = data.getExtras().getString("remoteId");

            if (mFile != null && mFile.exists()) {

                // A thumbnail task still running for an earlier pick is cancelled, so it cannot
                // run onPostExecute over the new preview.
                if (mShowPreviewThumbnailTask != null && mShowPreviewThumbnailTask.getStatus() != AsyncTask.Status.FINISHED) {
                    mShowPreviewThumbnailTask.cancel(true);
                    mShowPreviewThumbnailTask = null;
                }
                mShowPreviewThumbnailTask = new ComposerFragment$ShowPreviewThumbnailTask(ComposerFragment.this, mFile, mMimeType);
                mShowPreviewThumbnailTask.execute();
            }
        } else if (requestCode == 9002 && resultCode == Activity.RESULT_OK) {
            // Carries the flow chosen in ComposerFlowSelectionDialog; any value other than the
            // image or video flow is ignored.
            String flowType = data.getExtras().getString("FLOW_BUNDLE_PARAM");
            if ("FLOW_TYPE_IMAGE".equals(flowType)) {
                createImage();
            } else if ("FLOW_TYPE_VIDEO".equals(flowType)) {
                createVideo();
            }
        }
    }

    /**
     * Depends on mPermissionsHandler having been set in openLibrary. When the handler reports a
     * grant, the library flow is tried again.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        if (mPermissionsHandler.handleRequestResult(this, requestCode, grantResults)) {
            mHasCameraPermissions = true;
            onPermissionsAccepted();
        }
    }

}
