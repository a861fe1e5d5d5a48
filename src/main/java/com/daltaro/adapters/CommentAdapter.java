/*
 * Binds a list of Comment objects to RecyclerView rows, each showing the author's avatar and name,
 * a relative time, linkified text, an optional thumbnail and, for autoplay video comments, a
 * looping video drawn on a TextureView over the thumbnail. The adapter keeps the caller's list by
 * reference, and append, addComment and removeComment only change that list, so the caller must
 * notify the adapter afterwards. RecyclerView binds a holder before attaching it, so bindData has
 * already set the comment and the weak page reference when attach calls createVideoPlayer. Detach
 * and recycle both release the player.
 */
package com.daltaro.adapters;

import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltaro.CommonUtils;
import com.daltaro.ScreenHelper;
import com.daltaro.UIFactory;
import com.daltaro.activities.ContentPage;
import com.daltaro.fragments.MediaPreviewPageFragment;
import com.daltaro.model.Comment;
import com.daltaro.model.MediaType;
import com.daltaro.model.festival.User;
import com.daltaro.thirdparty.player.PlayerListener;
import com.daltaro.thirdparty.player.RendererBuilder;
import com.daltaro.video.TextureVideoView;
import com.daltaro.video.VideoPlayerCallback;
import com.daltaro.view.BadgeViews;
import com.google.android.exoplayer.ExoPlayer;
import com.sileria.util.Utils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder>
{
    /**
     * The caller's list itself, not a copy, so the three mutators below change the caller's data
     * as well.
     */
    private List<Comment> mList;
    /**
     * Handed to every holder on bind, which uses it for the fragment manager and the
     * comment-actions callback.
     */
    private ContentPage mCtx;

    public CommentAdapter(ContentPage ctx, List<Comment> results)
    {
        mList = results;
        mCtx = ctx;
    }

    /**
     * Append a list of comments, skipping those already present.
     */
    public void append(List<Comment> comments)
    {
        // contains compares with Comment.equals and scans the growing list, so duplicates inside
        // the incoming batch are dropped as well: [a, b] plus [b, c, c] gives [a, b, c].
        for(int i = 0; i < comments.size(); i++)
        {
            if (!mList.contains(comments.get(i)))
                mList.add(comments.get(i));
        }
    }

    /**
     * Insert a single comment at the top.
     */
    public void addComment(Comment comment)
    {
        // Every existing comment moves down one position.
        mList.add(0, comment);
    }
    /*
        Bind all items associated with the Comment Object
     */

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position)
    {
        if(mList == null)
            throw new IllegalStateException("list of comments data can't be null");

        // A position equal to the size is also rejected, even though the message says greater.
        if(position >= mList.size())
            throw new IllegalStateException("position " + position + " is greater than "
                                                + "size");

        Comment comment = mList.get(position);

        holder.bindData(comment, mCtx);
    }

    /*
        Inflate a comment item view.
     */
    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_comments, parent, false);
        return new CommentViewHolder(itemView);
    }

    @Override
    public int getItemCount()
    {
        return mList.size();
    }

    @Override public void onViewAttachedToWindow(CommentViewHolder holder)
    {
        super.onViewAttachedToWindow(holder);
        // A video player exists only while the row is on screen.
        holder.createVideoPlayer();
    }

    @Override public void onViewDetachedFromWindow(CommentViewHolder holder)
    {
        super.onViewDetachedFromWindow(holder);
        // releasePlayer sets the player to null, so if recycling follows detach, the second call
        // finds null and does nothing.
        holder.releasePlayer();
    }

    @Override public void onViewRecycled(CommentViewHolder holder)
    {
        super.onViewRecycled(holder);
        holder.releasePlayer();
    }

    public void removeComment(int position)
    {
        // Follows List.remove(int), so an index outside 0..size-1 throws
        // IndexOutOfBoundsException.
        mList.remove(position);
    }

    /**
     * ViewHolder for Comments Adapter
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder implements VideoPlayerCallback
    {
        private final View mView;
        private ImageView mProfile;
        /**
         * The comment from the last bind, read later by the click handlers, createVideoPlayer and
         * preparePlayer.
         */
        Comment mComment;

        private TextView mUsername;
        private TextView mCommentTime;
        private TextView mCommentText;
        /** Comment media thumbnail */
        private ImageView mCommentImage;
        private ImageView mBallistic;

        /**
         * Weak, so the holder does not keep the page reachable; the video methods stop early once
         * it has been cleared.
         */
        private WeakReference<ContentPage> mRef;

        /** The TextureView, which is added on top of the comment image when it is a video **/
        TextureView mTextureView;
        TextureVideoView mVideoPlayer;
        /**
         * Built in preparePlayer from the bound comment and then handed to the player.
         */
        RendererBuilder mVideoRender;

        ImageView mPlayIcon;
        /**
         * Copied from the thumbnail's laid-out size by mSizeListener so the video covers the image
         * exactly.
         */
        int mVideoHeight;
        int mVideoWidth;

        private BadgeViews mBadgeViewHolder = new BadgeViews();


        public CommentViewHolder(View view)
        {
            super(view);
            mView = view;
            mProfile = (ImageView) mView.findViewById(R.id.avatar);
            mPlayIcon = (ImageView) mView.findViewById(R.id.adapter_comments_play_icon);
            mCommentImage = (ImageView) mView.findViewById(R.id.adapter_comments_image);
            mBallistic = (ImageView) mView.findViewById(R.id.adapter_comments_ballistics);
            mUsername = (TextView) mView.findViewById(R.id.adapter_comments_username);
            mCommentTime = (TextView) mView.findViewById(R.id.adapter_comments_timestamp);
            mCommentText = (TextView) mView.findViewById(R.id.adapter_comments_text);
            mTextureView = (TextureView) mView.findViewById(R.id.adapter_comments_texture);
            mBadgeViewHolder.setContainer((RelativeLayout) mView.findViewById(R.id.avatar_container));

            // Custom Themes elements
            UIFactory.applyFontAndColor(mUsername, UIFactory.labelFont, UIFactory.usernameColor);
            UIFactory.applyFontAndColor(mCommentTime, UIFactory.labelFont, Color.BLACK);
            UIFactory.applyFontAndColor(mCommentText, UIFactory.paragraphFont, Color.BLACK);

            // Starts with no click handler; bindData installs one only when the comment has a
            // thumbnail.
            mCommentImage.setOnClickListener(null);

            // make sure the view is long clickable.
            mView.setLongClickable(true);
        }

        /**
         * A url starting with '/' is treated as a local file path and set directly, for example
         * "/tmp/a.jpg"; anything else goes through the image loader. charAt(0) needs a non-empty
         * url, and bindData calls this only after checking that.
         */
        private void loadImage(String url, ImageView picture)
        {
            // Absolute paths are local files
            if (url.charAt(0) == '/') {
                picture.setImageURI(Uri.parse(url));
            } else {
                ImageLoader.getInstance().displayImage(url, picture);
            }
        }

        /*
            Bind all our comments data.
         */
        public void bindData(final Comment comment, final com.daltaro.activities.ContentPage ctx)
        {
            mComment = comment;
            mRef = new WeakReference<>(ctx);
            // Without a user or a valid preview, the url stays null and the name stays empty.
            String profileImageUrl = null;
            String userName = "";
            final User user = comment.getUser();

            if (user != null && CommonUtils.isValidPreview(user.getPreview()))
            {
                profileImageUrl = ScreenHelper.pickAsset(user.getPreview().getMedia().getAssets()).getImageUrl();
                userName = user.getName();
            }

            // Load image asynchronously
            UIFactory.getImageLoader(ctx).displayImage(profileImageUrl, mProfile, UIFactory.getAvatarDisplayOptions());

            // Add Profile click listener
            View.OnClickListener profileImageClickListener = new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    // Captures user as it was at bind time, which may be null.
                    CommonUtils.showProfile(ctx.getFragmentManager(), user);
                }
            };
            mProfile.setOnClickListener(profileImageClickListener);

            // Set user name.
            mUsername.setText(userName);
            mUsername.setOnClickListener(profileImageClickListener);
            mCommentTime.setText(CommonUtils.formatTimeAgo(comment.getPostedAt()));

            // Generate Hashtag Links
            String commentText = comment.getText();
            // getPersistableMentions must not return null. Mentions are turned into links before
            // linkifyText runs on the resulting text.
            boolean hasMentions = comment.getPersistableMentions().size() > 0;
            if (hasMentions)
                commentText = UIFactory.linkifyMentions(commentText);

            mCommentText.setText(commentText);
            CommonUtils.linkifyText(mCommentText);
            UIFactory.attachLinkHandlers(ctx.getFragmentManager(), mCommentText, null, comment);

            mView.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    // The position is read at click time rather than at bind time, so it accounts
                    // for rows inserted or removed since the bind.
                    ctx.showCommentActions(getAdapterPosition(), mComment, CommentViewHolder.this);
                    return true;
                }
            });

            // Holders are reused, so everything a previous comment may have turned on, including
            // the video surface and the size listener added by createVideoPlayer, is reset before
            // the new comment decides what to show.
            mPlayIcon.setVisibility(View.GONE);
            mCommentImage.setVisibility(View.GONE);
            mBallistic.setVisibility(View.GONE);
            mTextureView.setVisibility(View.GONE);
            mCommentImage.removeOnLayoutChangeListener(mSizeListener);

            // Check if the comment has an Image Path.
            final boolean mHasImage = !Utils.isEmpty(comment.getThumbnailUrl());
            // The thumbnail click reads mComment, which is the same comment as the one being bound
            // here.
            if (mHasImage)
            {
                mCommentImage.setVisibility(View.VISIBLE);
                loadImage(comment.getThumbnailUrl(), mCommentImage);
                mCommentImage.setOnClickListener(new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        MediaPreviewPageFragment.showMediaPreview(ctx.getFragmentManager(), mComment);
                    }
                });
            }

            // Customize Badge
            if(CommonUtils.hasBadge(user))
                CommonUtils.showBadge(mView.getContext(), user, mBadgeViewHolder, (int) mView.getResources().getDimension(R.dimen.avatar_size));
            else
                mBadgeViewHolder.clear();
        }

        /**
         * The play icon appears for every video comment, but a player is created only for autoplay
         * ones. Releasing first keeps at most one player per holder, and the size listener then
         * makes the texture track the thumbnail's size.
         */
        void createVideoPlayer()
        {
            ContentPage ctx = mRef.get();
            if (ctx != null && mComment.getMediaType() == MediaType.video)
            {
                mPlayIcon.setVisibility(View.VISIBLE);
                if (mComment.isShouldAutoplay())
                {
                    releasePlayer();
                    mTextureView.setVisibility(View.VISIBLE);
                    mVideoPlayer = TextureVideoView.create(ctx, this, mTextureView, mExoPlayerCallback);
                    mCommentImage.addOnLayoutChangeListener(mSizeListener);
                }
            }
        }

        public TextView getCommentText()
        {
            return mCommentText;
        }

        /**
         * All-zero bounds mean the thumbnail has no layout yet and are ignored. Bounds 0,0,720,405
         * give a texture of 720 by 405 pixels. The new params are FrameLayout ones, so the
         * texture's parent must be a FrameLayout.
         */
        private View.OnLayoutChangeListener mSizeListener = new View.OnLayoutChangeListener()
        {
            @Override public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
            {
                if((left != 0 || top != 0 || right != 0 || bottom != 0) && mTextureView != null && mTextureView.getVisibility() == View.VISIBLE)
                {
                    mVideoWidth = right - left;
                    mVideoHeight = bottom - top;

                    mTextureView.setLayoutParams(new FrameLayout.LayoutParams(mVideoWidth, mVideoHeight));
                    mTextureView.requestLayout();
                }
            }
        };

        /**
         * On STATE_READY the video is brought above the thumbnail and the play icon is hidden. On
         * STATE_ENDED it seeks to 0, which makes the video loop.
         */
        private PlayerListener mExoPlayerCallback = new PlayerListener()
        {
            @Override public void onStateChanged(boolean playWhenReady, int playbackState)
            {
                if(playbackState == ExoPlayer.STATE_READY)
                {
                    // The video is probably viewable now.
                    mTextureView.bringToFront();
                    mPlayIcon.setVisibility(View.GONE);
                }

                if(playbackState == ExoPlayer.STATE_ENDED)
                {
                    /* restart the video from the beginning */
                    mVideoPlayer.seekTo(0L);
                }
            }

            @Override public void onError(Exception e)
            {

            }

            @Override public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio)
            {

            }
        };

        @Override public void handleVideoError()
        {
        }

        /**
         * Returns false, and does not prepare, when the page is gone or building the renderer
         * throws IOException; in the second case the video surface is also hidden so the thumbnail
         * shows. It needs mVideoPlayer to be set already.
         */
        @Override public boolean preparePlayer()
        {
            ContentPage ctx = mRef.get();
            if(ctx == null)
                return false;

            try {
                mVideoRender = MediaPreviewPageFragment.getRendererBuilder(ctx, mComment, mVideoPlayer, true);
            } catch (IOException e) {
                CommonUtils.logException(e);
                mTextureView.setVisibility(View.GONE);
                return false;
            }
            mVideoPlayer.setRendererBuilder(mVideoRender);
            mVideoPlayer.prepare();
            return true;
        }

        /**
         * The null check plus the reset to null make repeated calls no-ops until createVideoPlayer
         * builds a new player.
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
    }
}
