/*
 * Hosts one media stage (video, GIF, YouTube or still image) inside a frame layout with a
 * background image and a caption overlay. Content arrives through StageController.updateContent.
 * That call stores the media's type, URL, start position and preview via setLayoutType, then
 * builds the matching StageView in setLayout and clears any previous one. The StageView reports
 * back through OnStageReadyCallback. On ready, it fades the stage in, marks media as in progress
 * and reports the stage height to the controller events listener; on finished, it reverses all of
 * that. Captions are shown only while media is in progress, and both nested helpers hold the
 * fragment through weak references.
 */
package com.daltaro.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.creator.xmen.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.ScreenHelper;
import com.daltaro.model.StageScreen;
import com.daltaro.model.festival.ForumChat;
import com.daltaro.model.festival.StageMedia;
import com.daltaro.model.festival.ViewedContent;
import com.daltaro.utils.CachedImageLoader;
import com.daltaro.utils.ExpandableCaption;
import com.daltaro.utils.ResultCallback;
import com.daltaro.utils.StageContentView;
import com.daltaro.view.ImageStage;
import com.daltaro.view.StageView;
import com.daltaro.view.VideoStage;
import com.daltaro.view.YouTubeStage;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

import de.hdodenhof.circleimageview.CircleImageView;

public class BaseStageFragment extends AbstractFragment {

    public static final int STAGE_VIDEO = 0;
    public static final int STAGE_GIF = 1;
    public static final int STAGE_YOUTUBE = 2;
    public static final int STAGE_IMAGE = 3;

    /**
     * Height string reported to the events listener when a stage finishes.
     */
    private static final String ZERO_STAGE_HEIGHT = "0";

    /**
     * Fragment tag that marks this instance as the main stage in createView.
     */
    private static final String MAIN_FEED = "mainfeed_stage";

    /**
     * Shared by all instances and overwritten by each createView with the screen width times
     * STAGE_RATIO.
     */
    public static double STAGE_MAX_HEIGHT;

    FrameLayout mMainLayout;
    StageView mCurrentStageView;
    ResultCallback mControllerEventsListener;
    /**
     * True between onStageReady and onStageFinished; it gates updateStageCaption and is read by
     * updateAttributionBar.
     */
    boolean isStageMediaInProgress = false;
    ExpandableCaption mCaptionTextViewHelper;
    CircleImageView mAvatarView;
    @StageContentType private int mCurrentStageViewType;
    FrameLayout mCaptionViewContainer;

    /**
     * Example: a screen 1080 pixels wide gives a STAGE_MAX_HEIGHT of 1080 × 0.5625 = 607.5.
     */
    private static final double STAGE_RATIO = 0.5625f;
    private static final int FADE_ANIMATION_DURATION = 1000;

    private final StageController mStageController = new StageController(this);
    private final OnStageReadyCallback mOnStageReadyCallback = new OnStageReadyCallback(this);

    private int mStageType;
    private long mStartingPosition;
    private String mMediaUrl;
    private ImageView mBackgroundView;
    private StageScreen mStageScreen;
    private boolean mIsMainStage;

    /**
     * Keeps the background image as tall as the stage block: onStageReady passes the measured
     * stage height, and onStageFinished passes 0 to collapse it.
     */
    final void adjustBackgroundHeight(int mainLayoutHeight) {
        ViewGroup.LayoutParams background = mBackgroundView.getLayoutParams();
        background.height = mainLayoutHeight;
        mBackgroundView.requestLayout();
    }

    private void destroyView(StageView stageView) {
        if (stageView != null) {
            stageView.clear();
        }
    }

    /**
     * Fades the whole stage container over FADE_ANIMATION_DURATION ms, from alpha 0 to 1 when
     * turning on and from 1 to 0 when turning off.
     */
    final void displayStage(boolean shouldTurnOn) {
        float startValue;
        float endValue;
        if (shouldTurnOn) {
            startValue = 0.0f;
            endValue = 1.0f;
        } else {
            startValue = 1.0f;
            endValue = 0.0f;
        }

        AlphaAnimation fadeAnimation = UIFactory.createAlphaAnimation(startValue, endValue, FADE_ANIMATION_DURATION);
        mMainLayout.startAnimation(fadeAnimation);
    }

    /**
     * Clears the previous stage view before the new one starts its media, then records the new
     * view and its type for later pause, resume, orientation and teardown calls.
     */
    private void generateStageView(StageView stageView) {
        destroyView(mCurrentStageView);
        stageView.showMedia(mMediaUrl, mStartingPosition);
        mCurrentStageView = stageView;
        mCurrentStageViewType = mStageType;
    }

    private void pauseView(StageView stageView) {
        if (stageView != null) {
            stageView.pause();
        }
    }

    private void resumeView(StageView stageView) {
        if (stageView != null) {
            stageView.resume();
        }
    }

    /**
     * Needs createView to have run (mMainLayout set) and an attached activity; otherwise nothing
     * is built. It reads the fields filled by setLayoutType, so that must run first. An unknown
     * type leaves the current stage in place and only triggers a relayout.
     */
    final void setLayout() {
        if (mMainLayout != null && getActivity() != null) {
            switch (mStageType) {
                case STAGE_VIDEO:
                    generateStageView(new VideoStage(mMainLayout, getActivity(), mIsMainStage, mOnStageReadyCallback));
                    break;

                case STAGE_GIF:
                    // GIFs reuse VideoStage but pass true where the video case passes
                    // mIsMainStage.
                    generateStageView(new VideoStage(mMainLayout, getActivity(), true, mOnStageReadyCallback));
                    break;

                case STAGE_YOUTUBE:
                    generateStageView(new YouTubeStage(mMainLayout, getActivity(), mOnStageReadyCallback, mIsMainStage));
                    break;

                case STAGE_IMAGE:
                    generateStageView(new ImageStage(mMainLayout, getActivity(), mOnStageReadyCallback));
                    break;

                default:
                    break;
            }
            mMainLayout.invalidate();
            mMainLayout.requestLayout();
        }
    }

    /**
     * When the media has no preview URL, the screen's default background is loaded instead, so
     * setStageScreen must have been called. Stores type, start timestamp and URL for the next
     * setLayout; no view is built here.
     */
    final void setLayoutType(StageMedia stageMedia, long timestamp) {
        String previewUrl = stageMedia.getMediaPreviewUrl();
        if (previewUrl == null) {
            ImageLoader.getInstance().displayImage(mStageScreen.getStageBackgroundImage(), mBackgroundView);
        } else {
            CachedImageLoader.getInstance().displayImage(previewUrl, mBackgroundView);
        }
        mStageType = stageMedia.getStageType();
        mStartingPosition = timestamp;


        mMediaUrl = stageMedia.getUrl();
    }

    /**
         * ABSTRACT FRAGMENT OVERRIDES
         */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout fragmentLayout = (RelativeLayout) inflater.inflate(R.layout.stage_base_layout, container, false);

        mMainLayout = (FrameLayout) fragmentLayout.findViewById(R.id.stage_container);
        mBackgroundView = (ImageView) fragmentLayout.findViewById(R.id.stage_background);
        mCaptionViewContainer = (FrameLayout) fragmentLayout.findViewById(R.id.caption_view_container);
        // mStageScreen is read here, so the stage screen must be set before the view is created.
        mCaptionTextViewHelper = new ExpandableCaption(mCaptionViewContainer, 2, 6, mStageScreen);
        mAvatarView = (CircleImageView) fragmentLayout.findViewById(R.id.caption_avatar);

        STAGE_MAX_HEIGHT = ScreenHelper.getWidth() * STAGE_RATIO;

        // Only ever turns the flag on; the tag decides which stage constructors receive true.
        if (MAIN_FEED.equals(getTag())) {
            mIsMainStage = true;
        }

        return fragmentLayout;
    }

    public StageController getStageController() {
        return mStageController;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Forwards orientation changes only to a live stage view; none exists before the first
        // content arrives or after onDestroyView.
        if (mCurrentStageView != null) {
            mCurrentStageView.setOrientation(configuration.orientation);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the stage media and drops the reference, so later pause, resume and
        // configuration calls find nothing to act on.
        destroyView(mCurrentStageView);
        mCurrentStageView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume only forward to the current stage view, if there is one.
        pauseView(mCurrentStageView);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeView(mCurrentStageView);
    }

    /**
     * Must be set before any stage becomes ready or finishes, since both callbacks call it without
     * a null check.
     */
    public void setControllerEventsListener(ResultCallback callback) {
        mControllerEventsListener = callback;
    }

    public void setStageScreen(StageScreen stageScreen) {
        mStageScreen = stageScreen;
    }

    /**
     * Passed to every StageView created in setLayout; through the weak reference, each event does
     * nothing once the fragment has been collected.
     */
    public static class OnStageReadyCallback implements StageUpdateCallback {

        final WeakReference<BaseStageFragment> mRef;

        public OnStageReadyCallback(BaseStageFragment fragment) {
            mRef = new WeakReference<>(fragment);
        }

        @Override
        public void onStageFinished() {
            BaseStageFragment fragment = mRef.get();
            if (fragment != null) {
                fragment.isStageMediaInProgress = false;
                fragment.mCaptionViewContainer.setVisibility(View.GONE);
                fragment.displayStage(false);
                // Reports the zero-height string with the same result code that onStageReady uses,
                // then collapses the background.
                fragment.mControllerEventsListener.onResult(14, ZERO_STAGE_HEIGHT);
                fragment.adjustBackgroundHeight(0);
            }
        }

        @Override
        public void onStageReady() {
            BaseStageFragment fragment = mRef.get();
            if (fragment != null) {
                fragment.isStageMediaInProgress = true;
                fragment.displayStage(true);
                // Measured after the fade-in starts; for example, a container 608 pixels tall
                // reports "608" and sets the background to 608.
                int blockHeight = fragment.mMainLayout.getHeight();
                String height = Integer.toString(blockHeight);
                fragment.mControllerEventsListener.onResult(14, height);
                fragment.adjustBackgroundHeight(blockHeight);
            }
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface StageContentType  { }

    /**
     * Public entry point for feeding content and captions to the stage. Each method first
     * refreshes mBaseStageFragment from the weak reference and does nothing if the fragment is
     * gone.
     */
    public static class StageController implements StageContentView {
        final private WeakReference<BaseStageFragment> mRef;

        BaseStageFragment mBaseStageFragment;

        public StageController(BaseStageFragment fragment) {
            mRef = new WeakReference<>(fragment);
        }

        /**
         * Caches the dereferenced fragment in a field so the calling method can use it after the
         * check.
         */
        private boolean validateAndSetRef() {
            mBaseStageFragment = mRef.get();
            return mBaseStageFragment != null;
        }

        public void startPlayback() {
        }

        public void stopPlayback() {
            // Pauses without clearing, so the onResume path can restart the same stage view.
            if (validateAndSetRef() && mBaseStageFragment.mCurrentStageView != null) {
                mBaseStageFragment.mCurrentStageView.pause();
            }
        }

        public void updateAttributionBar(ViewedContent viewedContent) {
            if (validateAndSetRef() && !mBaseStageFragment.isStageMediaInProgress) {
            }
        }

        @Override
        public void updateContent(StageMedia stageMedia, long stageViewTransitionTime) {
            // Stores the media, then builds its view; if the fragment's view does not exist yet,
            // setLayout builds nothing, though the stored fields remain.
            if (validateAndSetRef()) {
                mBaseStageFragment.setLayoutType(stageMedia, stageViewTransitionTime);
                mBaseStageFragment.setLayout();
            }
        }

        @Override
        public void updateStageCaption(ForumChat forumChat) {
            // Captions that arrive while no media is in progress are dropped, not queued.
            if (validateAndSetRef() && mBaseStageFragment.isStageMediaInProgress) {
                mBaseStageFragment.mCaptionViewContainer.setVisibility(View.VISIBLE);
                mBaseStageFragment.mCaptionTextViewHelper.setCaption(forumChat.getText());

                String url = null;
                if (AppUtil.hasItems(forumChat.getUser().getAssets())) {
                    url = ScreenHelper.pickAsset(forumChat.getUser().getAssets()).getImageUrl();
                }

                // Falls back to the default profile drawable when there is no URL, or when the URL
                // is a local file on someone else's content; a local file is loaded only for the
                // user's own content.
                if (AppUtil.isEmpty(url) || (!forumChat.isOwnContent() && AppUtil.isLocalFile(url))) {
                    mBaseStageFragment.mAvatarView.setImageResource(R.drawable.d_toolbar_profile);
                } else {
                    ImageLoader.getInstance().displayImage(url, mBaseStageFragment.mAvatarView);
                }
            }
        }

    }

    /**
     * Callback called when stage media events happen
     */
    public interface StageUpdateCallback {
        void onStageFinished();
        void onStageReady();
    }
}
