/*
 * Shows a full-screen preview of the media attached to a Comment, Message or Answer, as a fragment
 * pushed onto the back stack. showMediaPreview stores the object in the arguments under "comment".
 * createView inflates the layout, keeps its views and switches the activity to sensor orientation.
 * activityCreated reads the media type and then either builds a video player or loads an image,
 * and it closes the fragment for any other type. On the video path, createVideoPlayer calls
 * preparePlayer, which calls getRendererBuilder; the nested listener then resizes the texture view
 * and closes the fragment when playback ends. onDestroy restores the saved orientation and
 * releases the player.
 */
package com.daltaro.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.creator.xmen.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltaro.model.Answer;
import com.daltaro.model.Comment;
import com.daltaro.model.Media;
import com.daltaro.model.MediaType;
import com.daltaro.model.Message;
import com.daltaro.thirdparty.player.MediaSource;
import com.daltaro.thirdparty.player.PlayerEventListener;
import com.daltaro.video.BaseVideoPlayer;
import com.daltaro.video.TextureVideoView;
import com.daltaro.video.VideoPlayerCallback;
import com.google.android.exoplayer.ExoPlayer;
import com.sileria.android.Tools;

import java.io.IOException;
import java.util.List;

public class MediaPreviewPageFragment extends AbstractFragment implements VideoPlayerCallback
{
    private FrameLayout mLayoutHolder;
    private ImageView mImageView;
    TextureView mTextureView;
    View mRect;
    BaseVideoPlayer mVideoPlayer;
    /**
     * Holds the deserialized Comment, Message or Answer. Every media lookup branches on its
     * runtime type, so any other type gives no URL, no media type and a null media list.
     */
    private Object mMessage;

    private Activity mContext;
    /**
     * Makes sure a repeated STATE_ENDED report pops the back stack only once.
     */
    boolean mHasVideoFinished;

    /**
     * These hold the last size from onVideoSizeChanged so onConfigurationChanged can lay the view
     * out again after rotation. Both stay zero until the first report.
     */
    int mVideoWidth;
    int mVideoHeight;
    /**
     * Captured in createView before it is overridden, and restored in onDestroy.
     */
    private int mOriginalOrientation;
    private ExoPlayerListenerCallback mExoPlayerListenerCallback;

    public MediaPreviewPageFragment()
    {
        // Autohide the ActionBar.
        setAutoHideActionBar(true);
    }

    /**
     * Fits the video view to the screen. Wide video fills the screen width, tall video fills the
     * screen height, and square video uses the width for both. For example, a 1280x720 video on a
     * 1080-wide screen gives a ratio of 0.5625, so the view is 1080 by 607, because 607.5 is
     * truncated.
     */
    final void changeSurfaceDimensions(int width, int height)
    {
        View view = mVideoPlayer.getVideoView();

        if (view != null)
        {
            // The ratio is height over width, which is why the portrait branch divides by it. When
            // both sizes are still zero the ratio is NaN, but the square branch is taken and never
            // uses it.
            float aspectRatio = (float) height / (float) width;
            final Tools tools = new Tools(getActivity());

            int newHeight = 0;
            int newWidth = 0;

            if(width > height)
            {
                // landscape mode
                newWidth = tools.width();
                newHeight = (int) (tools.width() * aspectRatio);
            }
            else if (width < height)
            {
                // portrait mode
                newHeight = tools.height();
                newWidth = (int) (tools.height() / aspectRatio);
            }
            else
            {
                // same height/width
                newWidth = tools.width();
                newHeight = tools.width();
            }

            view.getLayoutParams().height = newHeight;
            view.getLayoutParams().width = newWidth;
        }
    }

    private void createImageView()
    {
        String mediaUrl = "";

        if (mMessage instanceof Comment)
        {
            Comment comment = (Comment) mMessage;
            mediaUrl = comment.getMediaUrl();
            if (mediaUrl == null)
            {
                // For comments only, the upload URL is used when no media URL is set.
                mediaUrl = comment.getMediaUploadUrl();
            }
        }
        else if (mMessage instanceof Message)
        {
            Message message = (Message) mMessage;
            mediaUrl = message.getMediaUrl();
        }
        else if (mMessage instanceof Answer)
        {
            Answer answer = (Answer) mMessage;
            mediaUrl = answer.getLabelMediaUrl();
        }

        if (null != mediaUrl)
        {
            // A leading '/' means a local file path, which goes straight to the ImageView.
            // Anything else goes through the ImageLoader.
            if (mediaUrl.charAt(0) == '/')
            {
                mImageView.setImageURI(Uri.parse(mediaUrl));
            }
            else
            {
                ImageLoader.getInstance().displayImage(mediaUrl, mImageView);
            }
            // The image path never creates a player, so mVideoPlayer stays null and the pause,
            // destroy and configuration handlers skip their player work.
            mTextureView.setVisibility(View.GONE);
        }
    }

    private void createVideoPlayer()
    {
        // The texture view and the listener are set before preparePlayer, because
        // getRendererBuilder reads getVideoView and getMediaSource from this player.
        mVideoPlayer = new TextureVideoView(mContext);
        mVideoPlayer.initPlayer(mContext);
        mVideoPlayer.setAutoPlay(true);
        mVideoPlayer.attachTo(mLayoutHolder, getActivity());
        mVideoPlayer.setPlayerCallback(this);
        mVideoPlayer.setVideoView(mTextureView);
        mVideoPlayer.setPlayerEventListener(mExoPlayerListenerCallback);
        mImageView.setVisibility(View.GONE);

        preparePlayer();
        // Stays visible until the listener's onVideoSizeChanged hides it once the first frame size
        // is known.
        mRect.setVisibility(View.VISIBLE);

        mLayoutHolder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mVideoPlayer != null) {
                    mVideoPlayer.handleTouch(motionEvent);
                }
                // Returning false lets the event keep going to other handlers after the player has
                // seen it.
                return false;
            }
        });
    }

    /**
     * Pops the top back-stack entry. It is used by the close button, for an unsupported media
     * type, when preparing fails and when playback ends.
     */
    final void finish()
    {
        getFragmentManager().popBackStack();
    }

    /**
     * Picks the media list by the message's runtime type and hands it, with the player's current
     * source and video view, to createPlayerFromMedia. An unrecognized type passes a null list,
     * and the preview flag is passed through unchanged.
     */
    public static MediaSource getRendererBuilder(Activity context, Object message, BaseVideoPlayer basePlayer, boolean preview) throws IOException
    {
        List<Media> media = null;

        if (message instanceof Comment)
        {
            Comment comment = (Comment) message;
            media = comment.getMedia();
        }
        else if (message instanceof Message)
        {
            Message comment = (Message) message;
            media = comment.getMedia();
        }
        else if (message instanceof Answer)
        {
            Answer answer = (Answer) message;
            media = answer.getMedia();
        }
        return BaseVideoPlayer.createPlayerFromMedia(context, media, basePlayer.getMediaSource(), preview, basePlayer.getVideoView());
    }

    /**
     * Create and shows the Media Preview sequence, using the supplied message (a Comment, Message or Answer).
     */
    public static void showMediaPreview(FragmentManager fragmentManager, Object sequence)
    {
        Bundle args = new Bundle();

        // All three types share the "comment" key that activityCreated reads. Any other object
        // leaves the bundle empty, so the fragment sets up nothing.
        if (sequence instanceof Comment)
        {
            args.putSerializable("comment", (Comment) sequence);
        }
        else if (sequence instanceof Message)
        {
            args.putSerializable("comment", (Message) sequence);
        }
        else if (sequence instanceof Answer)
        {
            args.putSerializable("comment", (Answer) sequence);
        }

        Fragment mediaPreviewFragment = new MediaPreviewPageFragment();
        mediaPreviewFragment.setArguments(args);

        // The fragment is added rather than replaced, and it gets a back-stack entry so that
        // finish can remove it with popBackStack.
        fragmentManager.beginTransaction().add(R.id.fragment_container, mediaPreviewFragment).addToBackStack(null).commit();
    }

    @Override
    protected void activityCreated(Bundle savedInstanceState)
    {
        Bundle args = getArguments();
        if (args != null)
        {
            mMessage = args.getSerializable("comment");

            if (mMessage != null)
            {
                MediaType type = null;
                if (mMessage instanceof Comment)
                {
                    Comment comment = (Comment) mMessage;
                    type = comment.getMediaType();
                }
                else if (mMessage instanceof Message)
                {
                    Message message = (Message) mMessage;
                    type = message.getMediaType();
                }
                else if (mMessage instanceof Answer)
                {
                    Answer answer = (Answer) mMessage;
                    type = answer.getMediaType();
                }
                if (type != null)
                {
                    // Any value other than "video" or "image" closes the fragment. A null type
                    // leaves it open with neither view set up.
                    switch (type.toValue())
                    {
                        case "video":
                            createVideoPlayer();
                            break;
                        case "image":
                            createImageView();
                            break;
                        default:
                            finish();
                            return;
                    }
                }
            }
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // createVideoPlayer depends on both the context and the listener being set here.
        mContext = getActivity();
        mExoPlayerListenerCallback = new ExoPlayerListenerCallback(this);

        View view = inflater.inflate(R.layout.fragment_media_preview, container, false);
        mLayoutHolder = (FrameLayout) view.findViewById(R.id.holder);
        mImageView = (ImageView) view.findViewById(R.id.image_preview);
        mTextureView = (TextureView) view.findViewById(R.id.video_preview);
        mRect = view.findViewById(R.id.rectangle);

        // Raises the close button above its siblings in the layout.
        view.findViewById(R.id.close_btn).bringToFront();
        view.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        mOriginalOrientation = getActivity().getRequestedOrientation();
        // Lets the preview rotate with the device whatever the activity had requested.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        return view;
    }

    @Override
    public void handleVideoError()
    {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        if (mVideoPlayer != null)
        {
            mVideoPlayer.applyOrientation(newConfig.orientation);

            // Resizes only when the texture view is showing, which is the video path; the image
            // path hides it.
            if (mTextureView.isShown())
            {
                changeSurfaceDimensions(mVideoWidth, mVideoHeight);
            }
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onDestroy()
    {
        // Restores the orientation saved in createView before the player is torn down.
        getActivity().setRequestedOrientation(mOriginalOrientation);
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if(mVideoPlayer != null)
        {
            // Only pauses; the player is kept so it can resume later.
            mVideoPlayer.pauseAndShowPlayIcon();
        }
    }

    @Override
    public boolean preparePlayer()
    {
        try
        {
            // A null player or an IOException both fall through to finish and return false.
            if(mVideoPlayer != null)
            {
                MediaSource source = getRendererBuilder(getActivity(), mMessage, mVideoPlayer, false);
                mVideoPlayer.setMediaSource(source);
                mVideoPlayer.prepare();
                return true;
            }
        }
        catch (IOException e)
        {
        }
        finish();
        return false;
    }

    /**
     * Nulling the field after release and destroy means a second call, for example from onDestroy
     * after onError, does nothing.
     */
    public void releasePlayer()
    {
        if(mVideoPlayer != null)
        {
            mVideoPlayer.release();
            mVideoPlayer.destroy();
            mVideoPlayer = null;
        }
    }

    /**
     * Holds a strong reference to the fragment and writes straight into its package-private
     * fields.
     */
    private static class ExoPlayerListenerCallback implements PlayerEventListener
    {
        final MediaPreviewPageFragment fragment;

        ExoPlayerListenerCallback(MediaPreviewPageFragment f)
        {
            fragment = f;
        }

        @Override
        public void onError(Exception e)
        {
            // The player is released on an error, but the fragment stays open.
            fragment.releasePlayer();
        }

        @Override
        public void onStateChanged(boolean playWhenReady, int playbackState)
        {
            switch (playbackState)
            {
                case ExoPlayer.STATE_ENDED:
                    if (!fragment.mHasVideoFinished)
                    {
                        fragment.mHasVideoFinished = true;
                        fragment.finish();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio)
        {
            // Hides mRect and stores the size for later rotations. It then resizes the view and
            // applies to the texture the rotation the player left unapplied.
            fragment.mRect.setVisibility(View.GONE);
            fragment.mVideoHeight = height;
            fragment.mVideoWidth = width;
            fragment.changeSurfaceDimensions(width, height);
            BaseVideoPlayer.setTextureRotation(fragment.mTextureView, unappliedRotationDegrees);
        }
    }
}
