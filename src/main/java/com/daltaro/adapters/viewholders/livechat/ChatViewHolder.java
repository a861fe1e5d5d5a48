/*
 * Base holder for forum and feed rows, holding the poster details shared by every subclass. The
 * constructor always builds an OtherUserInfoDelegate over the row's avatar, name and time views.
 * The two setAvatarAndWeight overloads square the avatar to a share of the screen width and bind
 * it from a ForumChat user or a ViewedContent author. Subclasses bind the post itself through
 * setContent and use pickImageUrl to turn an asset list into one image URL. onViewDetached does
 * nothing here; the video row overrides it to free its player.
 */
package com.daltaro.adapters.viewholders.livechat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.ScreenHelper;
import com.daltaro.adapters.forumadapter.ForumAdapter$ChatViewHolderInterface;
import com.daltaro.model.festival.Asset;
import com.daltaro.model.festival.ForumChat;
import com.daltaro.model.festival.ForumMedia;
import com.daltaro.model.festival.ForumUser;
import com.daltaro.model.festival.Preview;
import com.daltaro.model.festival.User;
import com.daltaro.model.festival.ViewedContent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * A row of the forum / main feed (row_forum_self_* and row_forum_other_* layouts): the poster's
 * picture (R.id.avatar, ForumMedia.AVATAR_CONTAINER_PERCENTAGE of the screen width wide), name
 * and post time; subclasses show the post. Rows of other people's posts expose that info as
 * their OtherUserInfoDelegate.
 */
public abstract class ChatViewHolder extends RecyclerView.ViewHolder implements ForumAdapter$ChatViewHolderInterface
{
    protected final boolean mIsOther;
    /**
     * This is built and bound for own rows too, because setAvatarAndWeight uses it no matter the
     * value of mIsOther; only the getter hides it.
     */
    private final OtherUserInfoDelegate mUserInfo;

    public ChatViewHolder(View itemView, boolean isOther)
    {
        super(itemView);
        mIsOther = isOther;
        mUserInfo = new OtherUserInfoDelegate(itemView);
    }

    /**
     * The name, picture and time of another user's post; null for the user's own rows.
     */
    public OtherUserInfoDelegate getOtherUserInfoDelegate()
    {
        return mIsOther ? mUserInfo : null;
    }

    private void setAvatarWeight()
    {
        // The width comes from ScreenHelper.percentOfWidth and the height copies it, so the avatar
        // is square. For example, a result of 96 lays the avatar out at 96 by 96.
        ViewGroup.LayoutParams params = mUserInfo.mAvatar.getLayoutParams();
        params.width = ScreenHelper.percentOfWidth(ForumMedia.AVATAR_CONTAINER_PERCENTAGE);
        params.height = params.width;
        mUserInfo.mAvatar.setLayoutParams(params);
    }

    @Override
    public void setAvatarAndWeight(ForumChat forumChat)
    {
        setAvatarWeight();
        ForumUser user = forumChat.getUser();
        // A missing user binds a null name and a null avatar URL, so bind shows the default
        // profile drawable.
        mUserInfo.bind(user == null ? null : user.getName(),
                user == null ? null : pickImageUrl(user.getAssets()), forumChat.getTimeStamp());
    }

    @Override
    public void setAvatarAndWeight(ViewedContent viewedContent)
    {
        setAvatarWeight();
        User author = viewedContent.getAuthor();
        Preview preview = author == null ? null : author.getPreview();
        // The avatar comes from the author's preview media only when AppUtil.hasPreviewAssets
        // accepts that preview. Otherwise the URL is null and bind falls back to the default
        // drawable.
        String avatarUrl = AppUtil.hasPreviewAssets(preview) ? pickImageUrl(preview.getMedia().getAssets()) : null;
        // Feed rows pass the content's release time where chat rows pass the message timestamp;
        // either becomes the delegate's raw event time.
        mUserInfo.bind(author == null ? null : author.getName(), avatarUrl,
                viewedContent.getContent().getReleasedAt());
    }

    @Override
    public void onViewDetached()
    {
    }

    static String pickImageUrl(List<Asset> assets)
    {
        // This returns null when AppUtil.hasItems rejects the list or ScreenHelper.pickAsset
        // returns no asset.
        if (AppUtil.hasItems(assets))
        {
            Asset asset = ScreenHelper.pickAsset(assets);
            if (asset != null)
            {
                return asset.getImageUrl();
            }
        }
        return null;
    }

    /**
     * Shows who posted a row and when (R.id.avatar, R.id.message_sender, R.id.message_time); the
     * raw time of the post is kept for the feed's last-seen mark.
     */
    public static class OtherUserInfoDelegate
    {
        /**
         * Package-visible so that ChatViewHolder.setAvatarWeight can resize it directly.
         */
        final ImageView mAvatar;
        private final TextView mName;
        private final TextView mTime;
        private long mRawEventTime;

        OtherUserInfoDelegate(View itemView)
        {
            mAvatar = (ImageView) itemView.findViewById(R.id.avatar);
            mName = (TextView) itemView.findViewById(R.id.message_sender);
            mTime = (TextView) itemView.findViewById(R.id.message_time);
        }

        void bind(String name, String avatarUrl, long eventTime)
        {
            // The unformatted time is stored separately, so getRawEventTime does not depend on how
            // formatTimeAgo renders the text.
            mRawEventTime = eventTime;
            mName.setText(name);
            mTime.setText(AppUtil.formatTimeAgo(eventTime));
            if (AppUtil.isEmpty(avatarUrl))
            {
                // The pending load is cancelled so a slow download for the row's previous poster
                // cannot replace the placeholder afterwards.
                ImageLoader.getInstance().cancelDisplayTask(mAvatar);
                mAvatar.setImageResource(R.drawable.d_toolbar_profile);
            }
            else
            {
                ImageLoader.getInstance().displayImage(avatarUrl, mAvatar);
            }
        }

        public long getRawEventTime()
        {
            return mRawEventTime;
        }
    }
}
