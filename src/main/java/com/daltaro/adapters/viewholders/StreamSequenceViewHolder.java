/*
 * Binds one stream item to its row. populate stores the sequence, fills the avatar, badge, byline,
 * title, preview container and action icons, and sets their visibility from the category type and
 * permission bits. The click listener objects in this package hold this holder and read its
 * sequence and view fields at click time, so a click acts on the most recently populated sequence.
 * While the row is attached to a window, the holder listens to the shared Model for alerts and for
 * like, unlike and comment events, and updates its icons and counts when an event carries this
 * sequence's id. populate must run before any click or model event, because both read sequence
 * directly.
 */
package com.daltaro.adapters.viewholders;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.VictoriousApp;
import com.daltaro.ScreenHelper;
import com.daltaro.model.Alert;
import com.daltaro.model.Model;
import com.daltaro.model.Sequence;
import com.daltaro.model.Tracking;
import com.daltaro.model.festival.User;
import com.daltaro.model.festival.UserLogin;
import com.daltaro.net.Requests;
import com.daltaro.utils.SequenceProvider;
import com.daltaro.utils.PreviewAssets;
import com.daltaro.utils.PlaybackSettings;
import com.daltaro.view.BadgeViews;

import java.util.List;

public class StreamSequenceViewHolder extends RecyclerView.ViewHolder implements Model.ModelListener, SequenceProvider
{
    /**
     * Static, so one PlaybackSettings instance is shared by all holders and passed to every
     * inflate and bind of a preview view.
     */
    static final PlaybackSettings bsvLoaderHelper = new PlaybackSettings();

    /**
     * Built without the holder because it reads the sequence from the clicked view's tag, which
     * populate sets on the comment icon and the comment text.
     */
    final CommentsClickListener commentsClickListener = new CommentsClickListener();
    final FollowUserClickListener followUserClickListener = new FollowUserClickListener(this);
    final GifOrMemeClickListener remixClickListener = new GifOrMemeClickListener(this);
    final LikeIconClickListener likeIconClickListener = new LikeIconClickListener(this);
    final LikesTextClickListener likeTextListener = new LikesTextClickListener(this);
    final Model model = Model.getInstance();
    final RepostIconClickListener repostIconClickListener = new RepostIconClickListener(this);
    final SequenceClickListener sequenceClickListener = new SequenceClickListener(this);
    final UserProfileOnClickListener userProfileOnClickListener = new UserProfileOnClickListener(this);

    /**
     * Replaced on each populate. Every listener and model handler reads it.
     */
    Sequence sequence;
    View streamSequenceView;
    /**
     * Draws badges inside the avatar container. populate binds or clears it, and processAlertEvent
     * writes its label.
     */
    private BadgeViews badgeViewHolder = new BadgeViews();
    TextView authorText;
    ImageView avatar;
    FrameLayout bsvContainer;
    TextView byline;
    ImageView commentIcon;
    FrameLayout commentIconContainer;
    TextView commentText;
    ImageView followButton;
    View likeCommentTextContainer;
    ImageView likeIcon;
    FrameLayout likeIconContainer;
    TextView likeText;
    ImageView memeIcon;
    FrameLayout memeIconContainer;
    TextView postTimeText;
    ImageView repostIcon;
    FrameLayout repostIconContainer;
    TextView separator;
    TextView title;

    /**
     * Removal mirrors addition event by event. An event added on only one side would stay
     * registered after detach, or would never be registered.
     */
    View.OnAttachStateChangeListener modelEventManager = new View.OnAttachStateChangeListener()
    {
        @Override
        public void onViewAttachedToWindow(View view)
        {
            model.addListener(StreamSequenceViewHolder.this, Model.Event.ALERTS);
            model.addListener(StreamSequenceViewHolder.this, Model.Event.SEQUENCE_LIKED);
            model.addListener(StreamSequenceViewHolder.this, Model.Event.SEQUENCE_UNLIKED);
            model.addListener(StreamSequenceViewHolder.this, Model.Event.SEQUENCE_COMMENTED);
        }

        @Override
        public void onViewDetachedFromWindow(View view)
        {
            model.removeListener(StreamSequenceViewHolder.this, Model.Event.ALERTS);
            model.removeListener(StreamSequenceViewHolder.this, Model.Event.SEQUENCE_LIKED);
            model.removeListener(StreamSequenceViewHolder.this, Model.Event.SEQUENCE_UNLIKED);
            model.removeListener(StreamSequenceViewHolder.this, Model.Event.SEQUENCE_COMMENTED);
        }
    };


    public StreamSequenceViewHolder(View itemView)
    {
        super(itemView);

        this.streamSequenceView = itemView;
        // model events are only listened to while the view is attached
        itemView.addOnAttachStateChangeListener(modelEventManager);

        authorText = (TextView) itemView.findViewById(R.id.author);
        avatar = (ImageView) itemView.findViewById(R.id.avatar);

        // The badge helper receives the avatar container, so badges are drawn inside it.
        badgeViewHolder.setContainer((RelativeLayout) itemView.findViewById(R.id.avatar_container));

        bsvContainer = (FrameLayout) itemView.findViewById(R.id.base_sequence_view_container);
        byline = (TextView) itemView.findViewById(R.id.byline);
        commentIcon = (ImageView) itemView.findViewById(R.id.comment);
        commentIconContainer = (FrameLayout) itemView.findViewById(R.id.comment_container);
        commentText = (TextView) itemView.findViewById(R.id.comment_text);
        followButton = (ImageView) itemView.findViewById(R.id.follow_button);
        likeCommentTextContainer = itemView.findViewById(R.id.like_and_comment_texts);
        likeIcon = (ImageView) itemView.findViewById(R.id.like);
        likeIconContainer = (FrameLayout) itemView.findViewById(R.id.like_container);
        likeText = (TextView) itemView.findViewById(R.id.like_text);
        memeIcon = (ImageView) itemView.findViewById(R.id.meme);
        memeIconContainer = (FrameLayout) itemView.findViewById(R.id.meme_container);
        postTimeText = (TextView) itemView.findViewById(R.id.post_time);
        repostIcon = (ImageView) itemView.findViewById(R.id.repost);
        repostIconContainer = (FrameLayout) itemView.findViewById(R.id.repost_container);
        separator = (TextView) itemView.findViewById(R.id.separator);
        title = (TextView) itemView.findViewById(R.id.title);

        // Must come after the lookups above, since both methods use the views found there.
        applyStyles();
        setClickListeners();
    }

    /**
     * Applies the fixed look that does not depend on the sequence: text styles, a black tint on
     * the post-time drawables, icon backgrounds, and the accent tint on the follow button. The
     * like and repost icon tints are left to populate because they depend on the sequence's state.
     */
    private void applyStyles()
    {
        UIFactory.applyTextStyleAndColor(authorText, UIFactory.authorTextStyle, UIFactory.accentColor);
        UIFactory.applyTextStyle(byline, UIFactory.bylineTextStyle);
        UIFactory.applyTextStyle(postTimeText, UIFactory.smallTextStyle);
        UIFactory.applyTextStyle(title, UIFactory.titleTextStyle);
        UIFactory.applyTextStyle(likeText, UIFactory.smallTextStyle);
        UIFactory.applyTextStyle(separator, UIFactory.smallTextStyle);
        UIFactory.applyTextStyle(commentText, UIFactory.smallTextStyle);

        // getCompoundDrawables returns four slots (left, top, right, bottom), and a slot with no
        // drawable is null, hence the check.
        for (Drawable d : postTimeText.getCompoundDrawables())
        {
            if (d != null)
            {
                d.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
            }
        }

        likeIcon.setBackground(UIFactory.createIconBackground(UIFactory.iconBackgroundColor));
        commentIcon.setBackground(UIFactory.createIconBackground(UIFactory.iconBackgroundColor));
        repostIcon.setBackground(UIFactory.createIconBackground(UIFactory.iconBackgroundColor));
        memeIcon.setBackground(UIFactory.createIconBackground(UIFactory.iconBackgroundColor));

        commentIcon.setColorFilter(Color.BLACK);
        memeIcon.setColorFilter(Color.BLACK);
        UIFactory.tintDrawable(followButton.getDrawable(), UIFactory.accentColor);
    }

    /**
     * Returns a byline only when the sequence has a parent user and is a repost or a remix. Any
     * other case returns null, after which populate hides the byline because its text is empty.
     */
    private CharSequence getBylineText()
    {
        if (sequence.getParentUser() != null)
        {
            if (sequence.isRepost())
            {
                int reposts = sequence.getSequenceCounts().getReposts();

                // Example: with reposts of 3, the plural resource gets quantity 3 and the owner
                // name. With reposts of 0, the single reposted-by string is used instead.
                return reposts >= 1
                        ? getBylineText(R.plurals.reposted_by_x_and_x_others, reposts)
                        : getBylineText(R.string.reposted_by_x);
            }
            else if (sequence.isRemix())
            {
                return getBylineText(R.string.remix_from_x);
            }
        }

        return null;
    }

    private CharSequence getBylineText(int resId)
    {
        return getBylineText(resId, null);
    }

    /**
     * The name comes from AppUtil.getSequenceOwner, not from the parent user checked by the
     * caller. When a count is given, it both picks the plural form and is the second format
     * argument after the name.
     */
    private CharSequence getBylineText(int resId, Integer plural)
    {
        Resources r = VictoriousApp.getAppContext().getResources();
        String userName = AppUtil.getSequenceOwner(sequence).getName();
        return plural == null
                ? r.getString(resId, userName)
                : r.getQuantityString(resId, plural, userName, plural);
    }

    /**
     * Resets every action container and the comment text to visible first, because a recycled
     * holder may have hidden them for an earlier type. INVISIBLE, unlike GONE, keeps a hidden
     * container's space in the layout.
     */
    private void initViewsForType(int sequenceType)
    {
        likeIconContainer.setVisibility(View.VISIBLE);
        commentIconContainer.setVisibility(View.VISIBLE);
        repostIconContainer.setVisibility(View.VISIBLE);
        memeIconContainer.setVisibility(View.VISIBLE);
        separator.setVisibility(View.VISIBLE);
        commentText.setVisibility(View.VISIBLE);

        // hide the actions a category type does not support
        switch (sequenceType)
        {
            case Sequence.VIDEO:
            case Sequence.GIF:
                memeIconContainer.setVisibility(View.INVISIBLE);
                break;
            case Sequence.POLL:
                repostIconContainer.setVisibility(View.INVISIBLE);
                memeIconContainer.setVisibility(View.INVISIBLE);
                break;
            case Sequence.ANNOUNCEMENT:
                commentIconContainer.setVisibility(View.INVISIBLE);
                repostIconContainer.setVisibility(View.INVISIBLE);
                memeIconContainer.setVisibility(View.INVISIBLE);
                separator.setVisibility(View.INVISIBLE);
                commentText.setVisibility(View.INVISIBLE);
                break;
            case Sequence.TEXT:
                memeIconContainer.setVisibility(View.INVISIBLE);
                break;
        }
    }

    final void populateLikeAndCommentsText()
    {
        // Starts hidden so it reappears only when both texts are shown. Because populate calls
        // this method last, this also overrides the separator state set by initViewsForType.
        separator.setVisibility(View.GONE);

        int likes = sequence.getSequenceCounts().getLikes();
        if (likes > 0)
        {
            likeText.setVisibility(View.VISIBLE);
            // The count is both the quantity that picks the plural form and the format argument,
            // so 1 and 5 can use different forms.
            String likeString = streamSequenceView.getContext().getResources().getQuantityString(R.plurals.x_likes, likes, likes);
            likeText.setText(likeString);
        }
        else
        {
            likeText.setVisibility(View.GONE);
        }



        int comments = sequence.getSequenceCounts().getComments();
        // ANNOUNCEMENT never shows comment text, which matches initViewsForType hiding its
        // comment actions.
        if(comments > 0 && Sequence.hasCommentPermissions(sequence.getPermissions()) && sequence.getCategoryType() != Sequence.ANNOUNCEMENT)
        {
            commentText.setVisibility(View.VISIBLE);
            // The displayed comment count goes through AppUtil.formatCount, while the raw count
            // still picks the plural form.
            String commentsString = streamSequenceView.getContext().getResources().getQuantityString(R.plurals.x_comments, comments, AppUtil.formatCount(comments));
            commentText.setText(commentsString);
            // Example: 3 likes and 2 comments show both texts with the separator between them,
            // while 0 likes and 2 comments show only the comments text.
            if(likes > 0)
            {
                separator.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            commentText.setVisibility(View.GONE);
        }

        // Hides the whole line when neither text is visible, so an item with no likes and no shown
        // comments takes no space for it.
        if(likeText.getVisibility() != View.VISIBLE && commentText.getVisibility() != View.VISIBLE)
        {
            likeCommentTextContainer.setVisibility(View.GONE);
        }
        else
        {
            likeCommentTextContainer.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Does nothing when the badge helper has no label view.
     */
    private void processAlertEvent(int level)
    {
        final TextView labelView = badgeViewHolder.getLabel();
        if (labelView != null)
        {
            labelView.setText(String.valueOf(level));
        }
    }

    /**
     * Adds one to the local count instead of reloading it, so each SEQUENCE_COMMENTED event for
     * this id raises the shown count by exactly one.
     */
    private void processCommentedEvent()
    {
        sequence.getSequenceCounts().setComments(sequence.getSequenceCounts().getComments() + 1);
        populateLikeAndCommentsText();
    }

    /**
     * Same local changes as the like branch of LikeIconClickListener, but it sends no request and
     * shows no toast.
     */
    private void processLikedEvent()
    {
        sequence.liked();
        likeIcon.setImageResource(R.drawable.d_stream_liked);
        likeIcon.setColorFilter(UIFactory.highlightColor);
        populateLikeAndCommentsText();
    }

    private void processUnlikedEvent()
    {
        sequence.unliked();
        likeIcon.setImageResource(R.drawable.d_stream_like);
        likeIcon.setColorFilter(Color.BLACK);
        populateLikeAndCommentsText();
    }

    /**
     * Static so that CommentsClickListener, which has no holder, can call it with the tagged
     * sequence. It sends nothing when the sequence has no tracking data or no cell-click list.
     */
    static void sendClickTrackingPing(Sequence sequence)
    {
        Tracking tracking = sequence.getTracking();
        if (tracking != null)
        {
            final List<String> cellClick = tracking.getCellClick();
            if (cellClick != null)
            {
                Requests.sendTrackingPingWithStreamId(cellClick, sequence.getStreamId());
            }
        }
    }

    /**
     * commentIcon and commentText share the tag-reading listener, and avatar and authorText share
     * the profile listener. The other listeners read the holder's sequence field.
     */
    private void setClickListeners()
    {
        avatar.setOnClickListener(userProfileOnClickListener);
        authorText.setOnClickListener(userProfileOnClickListener);
        likeIcon.setOnClickListener(likeIconClickListener);
        commentIcon.setOnClickListener(commentsClickListener);
        bsvContainer.setOnClickListener(sequenceClickListener);
        repostIcon.setOnClickListener(repostIconClickListener);
        memeIcon.setOnClickListener(remixClickListener);
        likeText.setOnClickListener(likeTextListener);
        commentText.setOnClickListener(commentsClickListener);
        followButton.setOnClickListener(followUserClickListener);
    }

    @Override
    public Sequence getSequence()
    {
        return sequence;
    }

    @Override
    public void onModelChanged(Model model, Model.Event event, Object value)
    {
        User user = sequence.getUser();

        // Handles alerts only for a row whose user has fan-loyalty data and equals the model's
        // logged-in user.
        if (event == Model.Event.ALERTS && user != null && user.getFanloyalty() != null && user.equals(model.getUserLogin()))
        {
            // Takes the highest level among the user's current level and every alert's user. For
            // example, a current level of 2 with alerts at 3 and 5 gives 5. With no alerts, the
            // label is left unchanged.
            int currentLevel = user.getFanloyalty().getLevel();
            int maxAlertLevel = currentLevel;
            List<Alert> alerts = model.getAlerts();
            if (!AppUtil.isEmpty(alerts))
            {
                for (Alert alert : alerts)
                {
                    int fanloyaltyLevel = alert.getParams().getUser().getFanloyalty().getLevel();
                    maxAlertLevel = (fanloyaltyLevel > maxAlertLevel) ? fanloyaltyLevel : maxAlertLevel;
                }
                processAlertEvent(maxAlertLevel);
            }
        }

        // The id check makes this holder ignore events for other sequences, since all attached
        // holders register for the same events.
        if (sequence.getId().equals(value)
            && (event == Model.Event.SEQUENCE_LIKED || event == Model.Event.SEQUENCE_UNLIKED || event == Model.Event.SEQUENCE_COMMENTED))
        {
            switch (event)
            {
                case SEQUENCE_LIKED:
                    processLikedEvent();
                    break;
                case SEQUENCE_UNLIKED:
                    processUnlikedEvent();
                    break;
                case SEQUENCE_COMMENTED:
                    processCommentedEvent();
                    break;
            }
        }
    }

    @Override
    public void onModelFailure(Model model, Model.Event event, Throwable value)
    {
        AppUtil.handleError(value);
    }

    /**
     * Rebinds the row for a new sequence. Because holders are recycled, most branches set both the
     * shown and the hidden state, so nothing from the previous item stays visible.
     */
    public void populate(final Sequence streamSequence)
    {
        sequence = streamSequence;
        int categoryType = streamSequence.getCategoryType();

        String userName = "";
        String imageUrl = null;
        User user = AppUtil.getOriginalUser(streamSequence);

        // Without a user or preview assets, the author text stays empty and the avatar is loaded
        // with a null URL.
        if (user != null && AppUtil.hasPreviewAssets(user.getPreview()))
        {
            userName = user.getName();
            imageUrl = ScreenHelper.pickAsset(user.getPreview().getMedia().getAssets()).getImageUrl();
        }

        UIFactory.getImageLoader(streamSequenceView.getContext()).displayImage(imageUrl, avatar, UIFactory.getAvatarImageOptions());
        authorText.setText(userName);
        if (AppUtil.hasBadge(user))
        {
            // getDimension returns pixels as a float, and the cast truncates them to whole pixels.
            final int avatarSize = (int) itemView.getResources().getDimension(R.dimen.avatar_size);

            AppUtil.bindFanloyaltyBadge(itemView.getContext(), user, badgeViewHolder, avatarSize);
        }
        else
        {
            badgeViewHolder.clear();
        }

        byline.setText(getBylineText());
        if (AppUtil.isEmpty(byline.getText()))
        {
            byline.setVisibility(View.GONE);
        }
        else
        {
            byline.setVisibility(View.VISIBLE);
            UIFactory.linkifyByline(streamSequence, byline, (Activity) streamSequenceView.getContext());
        }

        postTimeText.setText(AppUtil.formatRelativeDate(streamSequence.getReleasedAt()));

        UserLogin loggedInUser = model.getUserLogin();

        // The follow button replaces the post time only for a non-anonymous account viewing a
        // known user who is not yet followed and is not the logged-in user. A null login counts as
        // not equal.
        if (!model.isAnonAccount() && (user != null && !user.isFollowing() && (loggedInUser == null || !loggedInUser.equals(user))))
        {
            postTimeText.setVisibility(View.GONE);
            followButton.setVisibility(View.VISIBLE);
        }
        else
        {
            followButton.setVisibility(View.GONE);
            postTimeText.setVisibility(View.VISIBLE);
        }

        // TEXT hides the title whatever its name, and other types show the title only when a name
        // exists.
        switch (categoryType)
        {
            case Sequence.TEXT:
                title.setVisibility(View.GONE);
                break;

            default:
                if (!AppUtil.isEmpty(streamSequence.getName()))
                {
                    title.setVisibility(View.VISIBLE);
                    title.setText(streamSequence.getName());
                    UIFactory.linkifyTitle((Activity) streamSequenceView.getContext(), title);
                }
                else
                {
                    title.setVisibility(View.GONE);
                }
                break;
        }

        int sequenceHeight = PreviewAssets.getSequenceHeight(streamSequence, true);

        ViewGroup.LayoutParams params = bsvContainer.getLayoutParams();
        // The height is set before inflating or binding, so the preview is laid out at the height
        // given by PreviewAssets.
        params.height = sequenceHeight;
        bsvContainer.setLayoutParams(params);

        View bsv = PreviewAssets.findSequenceView(bsvContainer);

        // A preview view is inflated only on a holder's first bind, and later binds reuse the view
        // already in the container.
        if (bsv == null)
        {
            bsv = PreviewAssets.inflateSequenceView(bsvContainer, streamSequence, bsvLoaderHelper);
        }
        else
        {
            PreviewAssets.bindSequenceView(bsv, streamSequence, bsvLoaderHelper);
        }

        // Must run before the permission checks below, which may hide the repost container again
        // or set the remix container for image types. Reversing the order would let the type
        // defaults overwrite the permission result.
        initViewsForType(categoryType);
        // Tags must be refreshed on every bind, or a recycled row would open the previous item's
        // comments.
        bsv.setTag(streamSequence);
        commentIcon.setTag(streamSequence);
        commentText.setTag(streamSequence);

        if (streamSequence.isLiked())
        {
            likeIcon.setImageResource(R.drawable.d_stream_liked);
            likeIcon.setColorFilter(UIFactory.highlightColor);
        }
        else
        {
            likeIcon.setImageResource(R.drawable.d_stream_like);
            likeIcon.setColorFilter(Color.BLACK);
        }

        int permissions = streamSequence.getPermissions();

        // Without the repost bit, the container is hidden whatever initViewsForType chose.
        // Otherwise the icon shows whether the user has already reposted.
        if ((permissions & Sequence.PERMISSION_REPOSTS) == 0)
        {
            repostIconContainer.setVisibility(View.INVISIBLE);
        }
        else if (streamSequence.hasReposted())
        {
            repostIcon.setImageResource(R.drawable.d_stream_reposted);
            repostIcon.setColorFilter(UIFactory.highlightColor);
        }
        else
        {
            repostIcon.setImageResource(R.drawable.d_stream_repost);
            repostIcon.setColorFilter(Color.BLACK);
        }

        // For IMAGE, QUOTE and MEME, the remix permission bit overrides the visibility set by
        // initViewsForType.
        switch (categoryType)
        {
            case Sequence.IMAGE:
            case Sequence.QUOTE:
            case Sequence.MEME:
                if ((permissions & Sequence.PERMISSION_REMIX) == 0)
                {
                    memeIconContainer.setVisibility(View.INVISIBLE);
                }
                else
                {
                    memeIconContainer.setVisibility(View.VISIBLE);
                }
                break;
        }

        // Runs last, so the counts line uses the final like and comment state.
        populateLikeAndCommentsText();
    }
}
