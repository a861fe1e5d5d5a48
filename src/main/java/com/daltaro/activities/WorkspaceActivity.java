/*
 * Runs one media workflow per launch: picking, capturing, editing or publishing an image, video or
 * GIF. The static launch helpers pack a mode, request code, optional file, parent sequence and the
 * current stream id into an Intent. createPage reads these back, and showModeFragment starts a
 * system capture or pick intent, or an in-app camera, gallery, GIF search or editor fragment. The
 * fragments report back through the listener callbacks, which switch on the same mode to finish
 * with a result, move on to an editor, or show a publish dialog that fills the shared mediaUpload
 * and starts an upload. The fields mode, mediaFile, mediaUpload and mediaSource carry state
 * between these steps, so createPage must run before any callback arrives.
 */
package com.daltaro.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Fragment;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.creator.xmen.R;
import com.facebook.AccessToken;
import com.daltaro.AppUtil;
import com.daltaro.SessionPreferences;
import com.daltaro.Toolkit;
import com.daltaro.UIFactory;
import com.daltaro.callbacks.NetworkIOException;
import com.daltaro.callbacks2.MediaUploadNotifier;
import com.daltaro.fragments.AbstractFragment;
import com.daltaro.fragments.CameraFragment;
import com.daltaro.fragments.CameraFragment.CameraDeepLinkMode;
import com.daltaro.fragments.DynamicStreamFragment;
import com.daltaro.fragments.EditImageFragment;
import com.daltaro.fragments.EditVideoFragment;
import com.daltaro.fragments.EditVideoFragment.VideoMode;
import com.daltaro.fragments.GalleryFragment;
import com.daltaro.fragments.GalleryFragment.GalleryMode;
import com.daltaro.fragments.GifSearchFragment;
import com.daltaro.model.MediaUpload;
import com.daltaro.model.MediaUpload$Playback;
import com.daltaro.model.Sequence;
import com.daltaro.model.Speed;
import com.daltaro.net.Requests;
import com.daltaro.video.AssetDownloader;
import com.daltaro.video.VideoProcessor;
import com.sileria.android.Resource;
import com.sileria.util.IO;
import com.sileria.util.Utils;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;

/**
 * Implements the five fragment listener interfaces so each in-app step reports back here. Each
 * done callback either returns a result, opens the next editor or shows the publish dialog, and
 * the cancel callbacks end in finishCancelled or a back-stack pop.
 */
public class WorkspaceActivity extends BaseActivity implements
        CameraFragment.WorkspaceCameraListener,
        EditImageFragment.WorkspaceImageListener,
        EditVideoFragment.WorkspaceVideoListener,
        GalleryFragment.WorkspaceGalleryListener,
        GifSearchFragment.WorkspaceGifListener {
    /**
     * Workflow chosen at launch from the workspaceMode extra. Every switch below branches on it,
     * and a switch on a null enum throws, so it must be set before showModeFragment or any
     * callback runs.
     */
    private ActivityType mode;
    /**
     * Holds the id returned by commit() for the gallery transaction in showModeFragment. It stays
     * 0 for modes that commit none, and the cancel callbacks then pop only the top back-stack
     * entry.
     */
    private int transactionId;
    /**
     * Read from the requestCode extra with a default of 0, and copied into every result intent so
     * the caller can match the result to its request.
     */
    private int requestCode;
    /**
     * The current working file: the launch file in remix and external-publish modes, the temp
     * output of native capture, or the file last returned by a picker or editor.
     */
    private File mediaFile;
    /**
     * In-memory copy of publishFile taken in onSaveInstanceState. onResume uses it to recreate the
     * file if the file has vanished while the publish dialog is still showing.
     */
    private byte[] savedFileBytes;
    /**
     * Stream id of the launching screen when that screen showed a DynamicStreamFragment.
     * onImageDone and onVideoDone attach it to the upload when it is non-null.
     */
    private String streamId;
    /**
     * Sequence being remixed. applyParentSequence copies its first node, user and id into the
     * upload, or cancels the activity when it is null.
     */
    private Sequence parentSequence;
    /**
     * The currently built publish dialog, or null. The Publish button resets it to null so that a
     * later showPublishDialog call builds a fresh dialog.
     */
    Dialog publishDialog;
    EditText captionInput;
    /**
     * Only consulted in onActivityResult, where non-cancelled results with request code 140 are
     * handed to it when it is non-null.
     */
    TwitterAuthClient twitterAuthClient;
    /**
     * File shown in the publish dialog. It is updated on every showPublishDialog call, even when
     * no new dialog is built, and is the file that onSaveInstanceState and onResume snapshot and
     * restore.
     */
    private File publishFile;
    /**
     * Upload description shared between the callbacks and the Publish click handler.
     * onGalleryDone, onGifDone, onImageDone and onVideoDone set it before the dialog is shown, and
     * the handler later adds caption, source and social tokens to it.
     */
    MediaUpload mediaUpload;
    private MediaUploadNotifier uploadTask;
    /**
     * Source label written into the upload on publish. createPage starts it at "library", and
     * onGalleryDone and the GIF publish path replace it with the upload's own source, for example
     * "camera" when the upload comes through onCameraDone.
     */
    String mediaSource;
    /**
     * Receiver waiting for a DownloadManager completion broadcast for a remote GIF. onGifDone
     * unregisters any previous one before registering a new one, so at most one is registered, and
     * onDestroy unregisters it.
     */
    private BroadcastReceiver downloadReceiver;
    String downloadedPath;
    /**
     * One static filter array, shared by every dialog's caption field, that limits captions to 255
     * characters.
     */
    private static final InputFilter[] captionFilters = new InputFilter[]{new InputFilter.LengthFilter(255)};

    /**
     * Accepts either an Activity or a platform Fragment; any other object fails the Fragment cast.
     * File, sequence, stream id and flags are added only when non-null, so createPage reads null
     * for any extra that was left out.
     */
    private static Intent createLaunchIntent(final Object activityOrFragment,
                                             final File cameraOutputFile,
                                             final Sequence parentSequence,
                                             final int requestCode,
                                             final ActivityType mode,
                                             final Integer flags) {
        Activity activity;
        final Intent intent;
        String streamId;
        if (activityOrFragment instanceof Activity) {
            activity = (Activity) activityOrFragment;
            streamId = findStreamId(activity);
            intent = new Intent(activity, WorkspaceActivity.class);

        }
        else {
            // For a fragment caller, the host activity supplies both the stream id and the
            // Intent's context.
            Fragment fragment = (Fragment) activityOrFragment;
            activity = fragment.getActivity();
            streamId = findStreamId(activity);
            intent = new Intent(fragment.getActivity(), WorkspaceActivity.class);
        }
        intent.putExtra("workspaceMode", mode);
        intent.putExtra("requestCode", requestCode);
        if (cameraOutputFile != null) {
            intent.putExtra("file", cameraOutputFile);
        }
        if (parentSequence != null) {
            intent.putExtra("sequence", parentSequence);
        }
        if (streamId != null) {
            intent.putExtra("streamId", streamId);
        }
        if (flags != null) {
            intent.addFlags(flags);
        }
        return intent;
    }

    /**
     * Returns an id only when the activity is a BaseActivity whose current fragment is a
     * DynamicStreamFragment. In every other case it returns null, and createLaunchIntent then adds
     * no streamId extra.
     */
    public static String findStreamId(final Activity activity) {
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            AbstractFragment fragment = baseActivity.getCurrentFragment();
            if (fragment != null && fragment instanceof DynamicStreamFragment) {
                return ((DynamicStreamFragment) fragment).getStreamId();
            }
        }
        return null;
    }

    /**
     * Reuses the launch intent as the result, so the caller receives the original launch extras as
     * well as requestCode, the media uri and its mime type.
     */
    private void finishWithData(final Uri uri, final String mimeType) {
        Intent intent = getIntent();
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("data", uri);
        intent.putExtra("mimeType", mimeType);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Works like finishWithData but also returns the remote id and URL. It is package-visible so
     * callers outside this class can finish the activity this way.
     */
    void finishWithRemoteData(final Uri uri, final String mimeType, final String remoteId, final String remoteURL) {
        Intent intent = getIntent();
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("data", uri);
        intent.putExtra("mimeType", mimeType);
        intent.putExtra("remoteId", remoteId);
        intent.putExtra("remoteURL", remoteURL);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Returns a Serializable under "data" instead of a Uri. The publish button passes the
     * published File itself here.
     */
    private void finishWithSerializable(final Serializable serializable, final String mimeType) {
        Intent intent = getIntent();
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("data", serializable);
        intent.putExtra("mimeType", mimeType);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Launches with no file or sequence and waits for a result under the given requestCode.
     */
    public static void launchForResult(final Object activityOrFragment, final int requestCode, final ActivityType mode) {
        launchForResultWithMedia(activityOrFragment, null, null, requestCode, mode);
    }

    public static void launchWithFlags(final Object activityOrFragment, final File cameraOutputFile, final ActivityType mode, final int flags) {
        launchWithIntentFlags(activityOrFragment, cameraOutputFile, null, mode, flags);
    }

    /**
     * The result goes back to whichever object called startActivityForResult, so a Fragment caller
     * receives it in its own onActivityResult.
     */
    public static void launchForResultWithMedia(final Object activityOrFragment,
                                                final File cameraOutputFile,
                                                final Sequence parentSequence,
                                                final int requestCode,
                                                final ActivityType mode) {
        Intent intent = createLaunchIntent(activityOrFragment, cameraOutputFile, parentSequence, requestCode, mode, null);
        if (activityOrFragment instanceof Activity) {
            ((Activity) activityOrFragment).startActivityForResult(intent, requestCode);
        }
        else {
            ((Fragment) activityOrFragment).startActivityForResult(intent, requestCode);
        }
    }

    public static void launchWithSequence(final Object activityOrFragment, final File cameraOutputFile, final Sequence parentSequence, final ActivityType mode) {
        launchWithIntentFlags(activityOrFragment, cameraOutputFile, parentSequence, mode, null);
    }

    /**
     * Starts the activity without waiting for a result, so the stored request code is fixed at
     * 9300. For a fragment caller, the intent extras are also set as that fragment's arguments,
     * replacing any arguments it had.
     */
    public static void launchWithIntentFlags(final Object activityOrFragment, final File cameraOutputFile, final Sequence parentSequence, final ActivityType mode, final Integer flags) {
        Intent intent = createLaunchIntent(activityOrFragment, cameraOutputFile, parentSequence, 9300, mode, flags);
        if (activityOrFragment instanceof Activity) {
            ((Activity) activityOrFragment).startActivity(intent);
        }
        else {
            Fragment f = (Fragment) activityOrFragment;
            f.setArguments(intent.getExtras());
            f.startActivity(intent);
        }
    }

    /**
     * Shows the in-app camera in image or video mode and registers this activity to receive
     * onCameraDone or onCameraCancel.
     */
    private void openCameraFragment(final boolean image) {
        CameraFragment fragment = CameraFragment.getInstance(
                getFragmentManager(), (image ? CameraDeepLinkMode.IMAGE : CameraDeepLinkMode.VIDEO),
                false
        );
        fragment.setCameraListener(this);
    }

    private void openGalleryPicker(final boolean image, final boolean video) {
        StringBuilder sb = new StringBuilder();
        if (image && video) {
            sb.append("image").append("/");
            sb.append("*,").append("video").append("/");
        }
        else {
            sb.append(image ? "image" + "/" : "video" + "/");
        }
        sb.append("*");
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(sb.toString());
        startActivityForResult(intent, 8002);
    }

    /**
     * Asks the system camera to write into a new temp photo file, and onActivityResult then
     * handles code 8000. If the temp file cannot be created, nothing is started.
     */
    private void launchImageCapture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mediaFile = AppUtil.createTempPhotoFile();
        if (mediaFile != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mediaFile));
            startActivityForResult(intent, 8000);
        }
    }

    /**
     * Works like launchImageCapture but with a temp video file and code 8001. On success
     * onActivityResult opens the video editor on mediaFile.
     */
    private void launchVideoCapture() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        mediaFile = AppUtil.createTempVideoFile();
        if (mediaFile != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mediaFile));
            startActivityForResult(intent, 8001);
        }
    }

    /**
     * Returns RESULT_CANCELED with the launch intent plus requestCode, so the caller can still
     * tell which request was cancelled.
     */
    final void finishCancelled() {
        Intent intent = getIntent();
        intent.putExtra("requestCode", requestCode);
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Starts the first step for the current mode. Some modes hand off to a system activity, others
     * add a fragment, and a mode with no case here starts nothing.
     */
    public void showModeFragment() {
        GalleryFragment galleryFragment;
        switch (mode) {
            case VIDEO_EXTERNAL_PUBLISH:
                // External-publish and remix modes skip picking and open an editor directly on the
                // file passed in at launch.
                EditVideoFragment.createAndPrepareFragment(getFragmentManager(), mediaFile, VideoMode.NULL);
                break;
            case CREATE_IMAGE_NATIVE:
                launchImageCapture();
                break;
            case CREATE_VIDEO_NATIVE:
                // Only the native video capture intent is launched for this mode.
                launchVideoCapture();
                break;
            case CREATE_IMAGE_APP:
                openCameraFragment(true);
                break;
            case CREATE_VIDEO_APP:
                openCameraFragment(false);
                break;
            case GIPHY_GIF:
                GifSearchFragment.createFragment(getFragmentManager(), false);
                break;
            case GIF_PUBLISH:
            case GIF_EDIT:
                GifSearchFragment.createFragment(getFragmentManager(), true);
                break;
            case IMAGE_GALLERY_NATIVE:
                openGalleryPicker(true, false);
                break;
            case VIDEO_GALLERY_NATIVE:
                openGalleryPicker(false, true);
                break;
            case GALLERY_NATIVE:
                openGalleryPicker(true, true);
                break;
            case IMAGE_PROFILE:
                galleryFragment = GalleryFragment.getInstance(GalleryMode.IMAGE, true, true);
                // Stores the commit id so onImageCancel and onVideoCancel can pop back to this
                // gallery entry rather than out of the activity.
                transactionId = getFragmentManager().beginTransaction().replace(R.id.fragment_container, galleryFragment).addToBackStack(null).commit();
                break;
            case IMAGE:
            case IMAGE_EDIT:
            case IMAGE_PUBLISH:
                galleryFragment = GalleryFragment.getInstance(GalleryFragment.GalleryMode.IMAGE, false, true);
                transactionId = getFragmentManager().beginTransaction().replace(R.id.fragment_container, galleryFragment).addToBackStack(null).commit();
                break;
            case VIDEO:
            case VIDEO_EDIT:
            case VIDEO_PUBLISH:
                galleryFragment = GalleryFragment.getInstance(GalleryFragment.GalleryMode.VIDEO, false, true);
                transactionId = getFragmentManager().beginTransaction().replace(R.id.fragment_container, galleryFragment).addToBackStack(null).commit();
                break;
            case VIDEO_REMIX:
                EditVideoFragment.createAndPrepareFragment(getFragmentManager(), mediaFile, VideoMode.NULL, true);
                break;
            case VIDEO_REMIX_GIF:
                EditVideoFragment.createAndPrepareFragment(getFragmentManager(), mediaFile, VideoMode.GIF, true);
                break;
            case VIDEO_REMIX_MEME:
                EditVideoFragment.createAndPrepareFragment(getFragmentManager(), mediaFile, VideoMode.MEME, true);
                break;
            case IMAGE_EXTERNAL_PUBLISH:
            case IMAGE_REMIX:
                EditImageFragment.showEditImage(getFragmentManager(), mediaFile, EditImageFragment.EDIT_IMAGE_DEEPLINK_NONE);
                break;
            case IMAGE_REMIX_MEME:
                EditImageFragment.showEditImage(getFragmentManager(), mediaFile, EditImageFragment.EDIT_IMAGE_DEEPLINK_MEME);
                break;
        }
    }

    /**
     * Builds a two-state toggle background. When unchecked it shows the border drawable under a
     * tinted copy of the icon, and when checked a solid toggleCheckedColor rectangle under the
     * original icon. The icon resource must decode to a BitmapDrawable for the cast to succeed.
     */
    public void setToggleIcon(final ToggleButton toggleButton, final int icon) {
        Drawable unpressed = Resource.getImage(R.drawable.gray_forty_border);
        GradientDrawable pressed = new GradientDrawable();
        pressed.setShape(GradientDrawable.RECTANGLE);
        pressed.setColor(UIFactory.toggleCheckedColor);
        BitmapDrawable normal = (BitmapDrawable) Resource.getImage(icon);
        normal.setGravity(Gravity.CENTER);
        Bitmap src = normal.getBitmap();
        // Draws the icon into a new ARGB_8888 bitmap of the same size through a
        // LightingColorFilter. The filter multiplies each pixel's RGB by toggleIconTint and adds
        // 1, which leaves the source bitmap itself unchanged.
        Bitmap dest = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        Paint paint = new Paint();
        LightingColorFilter filter = new LightingColorFilter(UIFactory.toggleIconTint, 1);
        paint.setColorFilter(filter);
        canvas.drawBitmap(src, 0, 0, paint);
        BitmapDrawable selected = new BitmapDrawable(Resource.getResources(), dest);
        selected.setGravity(Gravity.CENTER);
        LayerDrawable normalDrawable = new LayerDrawable(new Drawable[]{unpressed, selected});
        LayerDrawable pressedDrawable = new LayerDrawable(new Drawable[]{pressed, normal});
        StateListDrawable drawable = new StateListDrawable();
        // The minus sign makes this entry match when state_checked is absent. The two entries are
        // mutually exclusive, so exactly one applies at a time.
        drawable.addState(new int[]{-android.R.attr.state_checked}, normalDrawable);
        drawable.addState(new int[]{android.R.attr.state_checked}, pressedDrawable);
        toggleButton.setBackgroundDrawable(drawable);
    }

    /**
     * Ties a remix upload to its parent sequence and forces playback once at normal speed. The
     * parent's node list must not be empty, because the first node's id is read.
     */
    protected void applyParentSequence(final MediaUpload upload) {
        if (parentSequence == null) {
            // After finish(), isFinishing() is true, so the showPublishDialog call that callers
            // make next builds no dialog.
            finishCancelled();
        }
        else {
            upload.setParentNodeId(parentSequence.getNodes().get(0).getId());
            upload.setParentUser(parentSequence.getUser());
            upload.setParentSequenceId(parentSequence.getId());
            upload.setPlayback(MediaUpload$Playback.once);
            upload.setSpeed(Speed.NORMAL);
        }
    }

    /**
     * Builds a new dialog only when none is showing and the activity is not finishing. Otherwise
     * only publishFile changes. Publishing copies the caption, source and any chosen social tokens
     * into mediaUpload, starts the upload and finishes with the file.
     */
    public void showPublishDialog(final File file, final Bitmap bitmap) {
        publishFile = file;
        if (publishDialog == null || !publishDialog.isShowing()) {
            if (!isFinishing()) {
                publishDialog = new ComponentDialog(this, this);
                publishDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                publishDialog.setContentView(R.layout.content_publish_confirm_dialog);
                publishDialog.setCanceledOnTouchOutside(false);
                captionInput = (EditText) publishDialog.findViewById(R.id.content_publish_confirm_dialog_caption);
                final ImageView imageView = (ImageView) publishDialog.findViewById(R.id.content_publish_confirm_dialog_image);
                final TextView publishButton = (TextView) publishDialog.findViewById(R.id.content_publish_confirm_dialog_publish_button);

                TextView shareToText = (TextView) publishDialog.findViewById(R.id.share_to);
                UIFactory.applyTextStyle(shareToText, UIFactory.captionTextStyle);

                // One listener instance is shared by both social toggles.
                SocialToggleListener socialToggleListener = new SocialToggleListener(this);

                final ToggleButton facebook = (ToggleButton) publishDialog.findViewById(R.id.facebook_toggle);
                facebook.setOnCheckedChangeListener(socialToggleListener);
                setToggleIcon(facebook, R.drawable.facebook_icon_small);

                final ToggleButton twitter = (ToggleButton) publishDialog.findViewById(R.id.twitter_toggle);
                twitter.setOnCheckedChangeListener(socialToggleListener);
                setToggleIcon(twitter, R.drawable.twitter_icon_small);
                captionInput.setHint(Resource.getString(R.string.msg_type_x_here, Resource.getString(R.string.caption)));
                captionInput.setFilters(captionFilters);
                // Hides the keyboard on every dismissal, including the dismiss done by the Publish
                // button.
                publishDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(final DialogInterface dialog) {
                        AppUtil.hideKeyboard(WorkspaceActivity.this, captionInput);
                    }
                });
                publishButton.setPadding(UIFactory.defaultPadding, UIFactory.defaultPadding, UIFactory.defaultPadding, UIFactory.defaultPadding);
                UIFactory.applyTextStyle(publishButton, UIFactory.buttonTextStyle);
                publishButton.setBackgroundColor(UIFactory.buttonColor);
                publishButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        SessionPreferences pref = Toolkit.getInstance().getSettings();
                        // The dialog is dismissed and cleared first, so the next showPublishDialog
                        // builds a new one. The caption view stays readable after dismissal.
                        publishDialog.dismiss();
                        publishDialog = null;
                        String caption = captionInput.getText().toString();
                        // An empty caption keeps whatever name the upload already had, but it is
                        // still passed to startUpload for the notification text.
                        if (!Utils.isEmpty(caption)) {
                            mediaUpload.setName(caption);
                        }
                        mediaUpload.setMediaSource(mediaSource);
                        if (facebook.isChecked()) {
                            // Uses the token of the current Facebook SDK session at the moment
                            // Publish is tapped.
                            mediaUpload.setFacebookAccessToken(AccessToken.getCurrentAccessToken().getToken());
                        }
                        if (twitter.isChecked()) {
                            // Both Twitter values come from the stored session preferences.
                            mediaUpload.setTwitterAccessToken(pref.getTwitterAccessToken());
                            mediaUpload.setTwitterAccessSecret(pref.getSecretAccessToken());
                        }
                        startUpload(file, caption);
                        // The activity finishes right after the upload is requested and returns
                        // the File under the "image" mime type.
                        finishWithSerializable(file, "image");
                    }
                });
                UIFactory.styleEditText(captionInput, UIFactory.getTextColor(UIFactory.buttonTextStyle), UIFactory.captionTextStyle.getFontSize());
                // ORs the email-subject variation and sentence capitalisation into the field's
                // existing input type. The Done action and three wrapping lines (horizontal
                // scrolling off) follow.
                captionInput.setInputType(captionInput.getInputType() | InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                captionInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
                captionInput.setHorizontallyScrolling(false);
                captionInput.setLines(3);

                imageView.setScaleType(ScaleType.FIT_CENTER);
                imageView.setImageDrawable(new BitmapDrawable(getResources(), bitmap));

                //Show the dialog
                publishDialog.show();
                //Adjust size
                publishDialog.getWindow().setLayout((int) (AppUtil.getDisplaySize(this).x * 0.95f), WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * The same id names both the notifier and the uploading notification. It is the file name when
     * a file exists ("clip.mp4" gives "clip.mp4"), otherwise the upload's remote id, otherwise an
     * empty string.
     */
    public void startUpload(final File file, final String caption) {
        NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String mediaId = "";
        if (file != null) {
            mediaId = file.getName();
        }
        else if (mediaUpload.getRemoteId() != null) {
            mediaId = mediaUpload.getRemoteId();
        }
        uploadTask = new MediaUploadNotifier(mediaId, mediaUpload);
        MediaUploadNotifier.showUploadingNotification(this, mediaId, caption, mNotifyManager);
        Requests.uploadMedia(uploadTask, mediaUpload);
    }

    /**
     * Initializes the content after this activity is created.
     *
     * @param savedInstanceState Bundle - ignored.
     */
    @Override
    protected void createPage(final Bundle savedInstanceState) {
        // Skips all setup when the activity is already finishing. getExtras() is used without a
        // null check, which holds for intents built by createLaunchIntent because they always
        // carry workspaceMode and requestCode.
        if (!isFinishing()) {
            setContentView(R.layout.activity_workspace);
            mode = (ActivityType) getIntent().getExtras().getSerializable("workspaceMode");
            requestCode = getIntent().getExtras().getInt("requestCode", 0);
            mediaFile = (File) getIntent().getExtras().getSerializable("file");
            streamId = getIntent().getExtras().getString("streamId");
            parentSequence = (Sequence) getIntent().getExtras().getSerializable("sequence");
            // Default source label, replaced later when a picker or the camera supplies its own.
            mediaSource = "library";
            showModeFragment();
        }
    }

    /**
     * Overrides the standard onActivityResult method for handling return data from other activities.
     *
     * @param _requestCode \c int - Allows you to identify which activity you are returning from.
     * @param resultCode   \c int - The result of the nested activity that completed.
     * @param data         \c Intent - The return data from the activity that has completed.
     */
    @Override
    protected void onActivityResult(final int _requestCode, final int resultCode, final Intent data) {
        // Non-cancelled results with code 140 go only to the auth client and skip super. Every
        // other result is handled below and then, except on the early-return paths, also passed to
        // super.
        if (resultCode != RESULT_CANCELED && _requestCode == 140 && twitterAuthClient != null) {
            twitterAuthClient.onActivityResult(_requestCode, resultCode, data);
        }
        else {
            if (_requestCode == 8000 && resultCode == Activity.RESULT_OK) {
                // Native image capture needs no editing, so the temp file is returned at once as
                // an image.
                finishWithData(Uri.fromFile(mediaFile), "image");
            }
            else if (_requestCode == 8001 && resultCode == Activity.RESULT_OK) {
                EditVideoFragment.createAndPrepareFragment(getFragmentManager(), mediaFile, VideoMode.NULL, false, false);
            }
            else if (_requestCode == 8002 && resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                // Content URIs that AppUtil.isGooglePhotosUri accepts are returned as is, labelled
                // "image", without being resolved to a file path.
                if ("content".equals(uri.getScheme()) && AppUtil.isGooglePhotosUri(uri)) {
                    finishWithData(uri, "image");

                    // This early return, like the one in the video branch, skips the super call at
                    // the end.
                    return;
                }
                else {
                    // Other picks are resolved to a file path. A video mime type opens the video
                    // editor, and everything else is returned as a Uri parsed from that path
                    // together with its mime type, which may be null.
                    String path = AppUtil.getInstance().getFilePath(getBaseContext(), uri);
                    String mimeType = AppUtil.getMimeType(path);
                    if (mimeType != null && mimeType.contains("video")) {
                        mediaFile = new File(path);
                        EditVideoFragment.createAndPrepareFragment(getFragmentManager(), mediaFile, VideoMode.NULL, false, false);
                        return;
                    }
                    // Parsing a plain path such as "/sdcard/a.jpg" gives a Uri with no scheme,
                    // only the path.
                    uri = Uri.parse(path);
                    finishWithData(uri, AppUtil.getMimeType(path));
                }
            }
            else if ((_requestCode == 8000 || _requestCode == 8001 || _requestCode == 8002) && resultCode == Activity.RESULT_CANCELED) {
                finishCancelled();
            }
            super.onActivityResult(_requestCode, resultCode, data);
        }
    }

    @Override
    public void onCameraCancel() {
        finishCancelled();
    }

    /**
     * Wraps the camera output in an upload marked "camera" and reuses the gallery flow.
     * onGalleryDone then copies that source into mediaSource.
     */
    @Override
    public void onCameraDone(final File file, final String mimeType) {
        MediaUpload upload = new MediaUpload();
        upload.setMediaData(file.getAbsolutePath());
        upload.setMediaSource("camera");
        onGalleryDone(upload, mimeType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters any receiver left waiting for a GIF download, so it does not outlive the
        // activity.
        if (downloadReceiver != null) unregisterReceiver(downloadReceiver);
    }

    @Override
    public void onGalleryCancel() {
        finishCancelled();
    }

    /**
     * Stores the upload and its source for the later publish step, then picks the next step by
     * mode: return the file now, or open the image or video editor.
     */
    @Override
    public void onGalleryDone(final MediaUpload upload, final String mimeType) {
        mediaUpload = upload;
        mediaSource = upload.getMediaSource();
        File file = new File(upload.getMediaData());
        switch (mode) {
            case IMAGE:
            case IMAGE_PROFILE:
            case VIDEO:
                // These modes only pick media, so the chosen file is returned with the mime type
                // given by the fragment.
                finishWithData(Uri.fromFile(file), mimeType);
                break;
            case CREATE_IMAGE_APP:
                // Images from the in-app camera open the editor in preview mode. onImageDone then
                // returns the edited file for CREATE_IMAGE_APP.
                EditImageFragment.showEditImage(getFragmentManager(), file, EditImageFragment.EDIT_IMAGE_DEEPLINK_PREVIEW, EditImageFragment.EDIT_IMAGE_MODE_PREVIEW);
                break;
            case IMAGE_EDIT:
            case IMAGE_PUBLISH:
                EditImageFragment.showEditImage(getFragmentManager(), file, EditImageFragment.EDIT_IMAGE_DEEPLINK_NONE);
                break;
            case VIDEO_EDIT:
            case VIDEO_PUBLISH:
            case CREATE_VIDEO_APP:
                EditVideoFragment.createAndPrepareFragment(getFragmentManager(), file, VideoMode.NULL, false);
                break;
            case GIF_PUBLISH:
                EditVideoFragment.createAndPrepareFragment(getFragmentManager(), file, VideoMode.GIF, false);
                break;
            // Any mode not listed, for example GALLERY_NATIVE, cancels the activity.
            default:
                finishCancelled();
                break;
        }
    }

    @Override
    public void onGifCancel() {
        finishCancelled();
    }

    @Override
    public void onGifDone(final Bitmap gifImage, final MediaUpload upload) {
        mediaUpload = upload;
        Bitmap thumbnail = gifImage;
        switch (mode) {
            case GIF_PUBLISH:
                mediaSource = mediaUpload.getMediaSource();
                // A missing local path leaves file null, and that null file is passed on to the
                // thumbnail call and the dialog.
                File file = (mediaUpload.getMediaData() == null) ? null : new File(mediaUpload.getMediaData());
                if (thumbnail == null) {
                    try {
                        thumbnail = VideoProcessor.getInstance().getThumbnail(file, 96);
                    }
                    catch (NetworkIOException e) {
                        // the dialog is shown without a thumbnail
                    }
                }
                showPublishDialog(file, thumbnail);
                break;
            case GIPHY_GIF:
            case GIF_EDIT:
                // A GIF already on disk is returned right away with mime type "gif".
                if (mediaUpload.getMediaData() != null) {
                    mediaFile = new File(mediaUpload.getMediaData());
                    finishWithData(Uri.fromFile(mediaFile), "gif");
                }
                else {
                    AssetDownloader downloader = new AssetDownloader(this);
                    try {
                        // An IOException or a null path from the downloader cancels the workspace.
                        // Otherwise the activity stays open until the download completes.
                        downloadedPath = downloader.downloadWithRandomName(upload.getRemoteUrl(), false);
                    }
                    catch (IOException e) {
                        finishCancelled();
                        return;
                    }
                    if (downloadedPath == null) {
                        finishCancelled();
                        return;
                    }
                    // Drops any earlier receiver before registering the new one, so only one is
                    // registered. The new receiver is given the remote id and URL to use when the
                    // download completes.
                    if (downloadReceiver != null) unregisterReceiver(downloadReceiver);
                    downloadReceiver = new GifShareReceiver(this, mediaUpload.getRemoteId(), mediaUpload.getRemoteUrl());
                    registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                }
                break;
            default:
                finishCancelled();
                break;

        }
    }

    /**
     * With a recorded gallery transaction, everything above that entry is popped. Flag 0 is not
     * inclusive, so the gallery stays. Without one, only the top entry is popped. If the back
     * stack is then empty, the workspace finishes as cancelled.
     */
    @Override
    public void onImageCancel() {
        if (transactionId == 0) {
            getFragmentManager().popBackStackImmediate();
        }
        else {
            getFragmentManager().popBackStackImmediate(transactionId, 0);
        }
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            finishCancelled();
        }
    }

    /**
     * Records the edited file, tags the upload with the stream id when there is one, and then
     * publishes, remixes or returns the file according to mode.
     */
    @Override
    public void onImageDone(final MediaUpload upload) {
        mediaUpload = upload;
        mediaFile = new File(mediaUpload.getMediaData());
        if (streamId != null) {
            mediaUpload.setStreamId(streamId);
        }
        switch (mode) {
            case IMAGE_PUBLISH:
            case VIDEO_PUBLISH:
            case IMAGE_EXTERNAL_PUBLISH:
                // BitmapFactory.decodeFile returns null when the file cannot be decoded, and the
                // dialog then shows no image.
                Bitmap image1 = BitmapFactory.decodeFile(mediaFile.getAbsolutePath());
                showPublishDialog(mediaFile, image1);
                break;
            case IMAGE_REMIX:
            case IMAGE_REMIX_MEME:
            case VIDEO_REMIX_MEME:
                // Remix modes link the parent sequence first. With no parent the activity is
                // already finishing, so showPublishDialog builds nothing.
                applyParentSequence(mediaUpload);
                Bitmap image2 = BitmapFactory.decodeFile(mediaFile.getAbsolutePath());
                showPublishDialog(mediaFile, image2);
                break;
            case IMAGE_EDIT:
            case CREATE_IMAGE_APP:
                // Edit-only modes return the edited file directly as an image.
                finishWithData(Uri.fromFile(mediaFile), "image");
                break;
            default:
                finishCancelled();
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing "file" key gives null here, and onResume then skips rewriting the file.
        savedFileBytes = savedInstanceState.getByteArray("file");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Acts only while the publish dialog is still showing and its file has disappeared. The
        // file is rewritten from the snapshot, errors go to AppUtil.handleError, and the stream is
        // closed in every case.
        if (publishDialog != null && publishDialog.isShowing()) {
            if (publishFile != null && !publishFile.exists()) {
                if (savedFileBytes != null) {
                    FileOutputStream outputStream = null;
                    try {
                        outputStream = new FileOutputStream(publishFile);
                        outputStream.write(savedFileBytes);
                    }
                    catch (FileNotFoundException e) {
                        AppUtil.handleError(e);
                    }
                    catch (IOException e) {
                        AppUtil.handleError(e);
                    }
                    finally {
                        IO.close(outputStream);
                    }
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Snapshots the publish file into memory only while the dialog is showing and the file
        // exists. The array is sized from the file length and filled completely by readFully, and
        // read errors are only printed.
        if (publishDialog != null && publishDialog.isShowing()) {
            if (publishFile != null && publishFile.exists()) {
                RandomAccessFile randomAccessFile = null;
                try {
                    randomAccessFile = new RandomAccessFile(publishFile, "r");
                    savedFileBytes = new byte[(int) randomAccessFile.length()];
                    randomAccessFile.readFully(savedFileBytes);
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                finally {
                    IO.close(randomAccessFile);
                }
            }
        }
        // The bytes are kept in memory only and are not placed in the saved-state bundle.
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Keeps the screen on while the activity is visible. onStop clears the flag, so the two
        // calls are paired.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Follows the same back-stack rule as onImageCancel, using the gallery transaction id when one
     * was recorded.
     */
    @Override
    public void onVideoCancel() {
        if (transactionId == 0) {
            getFragmentManager().popBackStackImmediate();
        }
        else {
            getFragmentManager().popBackStackImmediate(transactionId, 0);
        }
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            finishCancelled();
        }
    }

    /**
     * Records the edited video and tags it with the stream id when there is one. Publish and remix
     * modes build a thumbnail and show the publish dialog, while the create, edit and
     * GALLERY_NATIVE modes return the file as "video".
     */
    @Override
    public void onVideoDone(final MediaUpload upload) {
        mediaUpload = upload;
        Bitmap thumbnail = null;
        if (streamId != null) {
            mediaUpload.setStreamId(streamId);
        }
        switch (mode) {
            case VIDEO_PUBLISH:
            case VIDEO_EXTERNAL_PUBLISH:
            case GIF_PUBLISH:
                mediaFile = new File(mediaUpload.getMediaData());
                try {
                    thumbnail = VideoProcessor.getInstance().getThumbnail(mediaFile, 96);
                }
                catch (NetworkIOException e) {
                    // the dialog is shown without a thumbnail
                }
                showPublishDialog(mediaFile, thumbnail);
                break;
            case VIDEO_REMIX:
            case VIDEO_REMIX_GIF:
                // Links the parent sequence before the dialog. When there is no parent,
                // finishCancelled has already run and showPublishDialog builds nothing.
                applyParentSequence(mediaUpload);
                mediaFile = new File(mediaUpload.getMediaData());
                try {
                    thumbnail = VideoProcessor.getInstance().getThumbnail(mediaFile, 96);
                }
                catch (NetworkIOException e) {
                    // the dialog is shown without a thumbnail
                }
                showPublishDialog(mediaFile, thumbnail);
                break;
            case CREATE_VIDEO_APP:
            case CREATE_VIDEO_NATIVE:
            case VIDEO_EDIT:
            case GALLERY_NATIVE:
                // These modes need no publishing, so the edited video file is returned directly.
                mediaFile = new File(mediaUpload.getMediaData());
                finishWithData(Uri.fromFile(mediaFile), "video");
                break;
            default:
                finishCancelled();
                break;
        }
    }

    /**
     * This overload receives a meme file and opens it in the image editor in meme mode.
     * onImageDone then continues by mode, so VIDEO_REMIX_MEME reaches the remix publish dialog.
     */
    @Override
    public void onVideoDone(final File memeFile) {
        EditImageFragment.showEditImage(getFragmentManager(), memeFile, EditImageFragment.EDIT_IMAGE_DEEPLINK_MEME);
    }
}
