/*
 * Binds one User row in the likers list: name, location, avatar, loyalty badge and a follow
 * button. populate stores the User as the row's tag. A single click listener, created in the
 * constructor, reads that tag at click time, so recycled rows always report the user currently
 * shown. Taps on the follow button go to onSelectedFriends, and taps elsewhere on the row go to
 * onUserSelected.
 */
package com.daltaro.adapters;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.ScreenHelper;
import com.daltaro.UIFactory;
import com.daltaro.model.Model;
import com.daltaro.model.festival.Asset;
import com.daltaro.model.festival.User;
import com.daltaro.view.BadgeViews;

import de.hdodenhof.circleimageview.CircleImageView;

class LikersAdapter$LikerViewHolder extends RecyclerView.ViewHolder
{

    public void populate(User item)
    {
        itemView.setTag(item);
        name.setText(item.getName());
        location.setText(item.getProfileLocation());
        // If the user has no preview assets the avatar is reset, so a recycled holder does not
        // show the previous user's picture.
        if(AppUtil.hasPreviewAssets(item.getPreview()))
        {
            // pickAsset chooses one asset from the preview media's list, and its image URL feeds
            // the avatar loader with the avatar display options.
            Asset thumbnail = ScreenHelper.pickAsset(item.getPreview().getMedia().getAssets());
            UIFactory.getImageLoader(itemView.getContext()).displayImage(thumbnail.getImageUrl(), avatar, UIFactory.getAvatarDisplayOptions());
        } else
        {
            UIFactory.getImageLoader(itemView.getContext()).displayImage(null, avatar, UIFactory.getAvatarDisplayOptions());
        }
        setupFollowButton(item);
        if(AppUtil.hasBadge(item))
        {
            // The avatar dimension is truncated to whole pixels by the cast, so 48.5 becomes 48.
            AppUtil.bindFanloyaltyBadge(itemView.getContext(), item, mBadgeViewHolder, (int)itemView.getResources().getDimension(R.dimen.likers_avatar));
            return;
        } else
        {
            // Clearing removes a badge that a recycled holder may still carry from an earlier
            // user.
            mBadgeViewHolder.clear();
            return;
        }
    }

    private void setupFollowButton(User user)
    {
        // Anonymous accounts and the logged-in user's own row get no follow button; GONE (8) also
        // drops it from layout.
        if(Model.getInstance().isAnonAccount())
        {
            friendsButton.setVisibility(8);
            return;
        }
        if(Model.getInstance().getUserLogin().equals(user))
        {
            friendsButton.setVisibility(8);
            return;
        } else
        {
            // A recycled holder may have hidden the button for another user.
            friendsButton.setVisibility(0);
            // The icon reflects the current follow state; both drawables are fetched once per
            // holder in the constructor.
            friendsButton.setImageDrawable(user.isFollowing() ? followingIcon : followIcon);
            return;
        }
    }

    CircleImageView avatar;
    TextView name;
    TextView location;
    ImageView friendsButton;
    private BadgeViews mBadgeViewHolder;
    /**
     * Package-private and read inside the click listener, so replacing it changes where later
     * clicks go.
     */
    LikersAdapter$LikersItemCallback likersItemCallback;
    private Drawable followIcon;
    private Drawable followingIcon;
    private android.view.View.OnClickListener likerItemClickListener;

    public LikersAdapter$LikerViewHolder(View itemView, LikersAdapter$LikersItemCallback callback)
    {
        super(itemView);
        mBadgeViewHolder = new BadgeViews();
        followIcon = UIFactory.getFollowIcon();
        followingIcon = UIFactory.getFollowingIcon();
        likerItemClickListener = new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                User user = (User)LikersAdapter$LikerViewHolder.this.itemView.getTag();
                // Any view id other than R.id.friends, including the row itself, counts as a user
                // selection.
                switch(v.getId())
                {
                case R.id.friends:
                    likersItemCallback.onSelectedFriends(user);
                    break;
                default:
                    likersItemCallback.onUserSelected(user);
                    break;
                }
            }

        };
        avatar = (CircleImageView)itemView.findViewById(R.id.avatar);
        name = (TextView)itemView.findViewById(R.id.name);
        location = (TextView)itemView.findViewById(R.id.location);
        friendsButton = (ImageView)itemView.findViewById(R.id.friends);
        // The badge views need the avatar container before populate can bind or clear a badge.
        mBadgeViewHolder.setContainer((RelativeLayout)itemView.findViewById(R.id.avatar_container));
        likersItemCallback = callback;
        itemView.setOnClickListener(likerItemClickListener);
        friendsButton.setOnClickListener(likerItemClickListener);
        UIFactory.applyTextStyle(name, UIFactory.userNameTextStyle);
        UIFactory.applyTextStyle(location, UIFactory.locationTextStyle);
    }
}
