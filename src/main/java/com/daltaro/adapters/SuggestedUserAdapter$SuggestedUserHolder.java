/*
 * Binds one row of the suggested-users list: the border and background colours, avatar, name,
 * tagline, follow icon and up to four recent-sequence previews, all styled from a
 * SuggestedUsersScreen. The constructor looks up the row's child views once and empties the four
 * preview slots. bindData then fills them for a given User each time the holder is bound or
 * rebound. Tapping the follow icon flips the user's following flag, sends the matching request and
 * swaps the icon at once. Every holder's previews share the static loaderHelper.
 */
package com.daltaro.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.ScreenHelper;
import com.daltaro.UIFactory;
import com.daltaro.fragments.SuggestedUsersFragment;
import com.daltaro.model.SuggestedUsersScreen;
import com.daltaro.model.festival.Asset;
import com.daltaro.model.festival.User;
import com.daltaro.net.Requests;
import com.daltaro.utils.PreviewAssets;
import com.daltaro.utils.PreviewSettings;
import com.daltaro.view.SquareFrameLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class SuggestedUserAdapter$SuggestedUserHolder extends RecyclerView.ViewHolder
{
    /**
     * Shared preview settings for the small preview slots: autoplay is forced off, and the play
     * and poll icons use the medium size.
     */
    public static PreviewSettings loaderHelper = new PreviewSettings()
    {
        @Override
        public boolean forceDisableAutoPlay() {
            return true;
        }

        @Override
        public int getPlayIconSize() {
            return UIFactory.ICON_SIZE_MEDIUM;
        }

        @Override
        public int getPollIconSize() {
            return UIFactory.ICON_SIZE_MEDIUM;
        }

        @Override
        public int getMissingPreviewAsset() {
            return 0;
        }
    };

    /**
     * Root view of the row; bindData paints it with the screen's cell border colour, while bg gets
     * the cell background.
     */
    private final View mSuggestedUserView;
    LinearLayout bg;
    CircleImageView profile;
    TextView name;
    TextView desc;
    ImageView follow;
    /**
     * Four preview slots in display order; slot i receives the user's i-th recent sequence.
     */
    ArrayList<SquareFrameLayout> recentImages;

    public SuggestedUserAdapter$SuggestedUserHolder(View v)
    {
        super(v);
        mSuggestedUserView = v;

        bg = (LinearLayout) mSuggestedUserView.findViewById(R.id.adapter_suggested_user_bg);
        profile = (CircleImageView) mSuggestedUserView.findViewById(R.id.adapter_suggested_users_profile_image);
        name = (TextView) mSuggestedUserView.findViewById(R.id.adapter_suggested_user_name);
        desc = (TextView) mSuggestedUserView.findViewById(R.id.adapter_suggested_user_caption);
        follow = (ImageView) mSuggestedUserView.findViewById(R.id.adapter_suggested_users_follow);

        recentImages = new ArrayList<>();
        recentImages.add((SquareFrameLayout) mSuggestedUserView.findViewById(R.id.adapter_suggested_user_sequence1));
        recentImages.add((SquareFrameLayout) mSuggestedUserView.findViewById(R.id.adapter_suggested_user_sequence2));
        recentImages.add((SquareFrameLayout) mSuggestedUserView.findViewById(R.id.adapter_suggested_user_sequence3));
        recentImages.add((SquareFrameLayout) mSuggestedUserView.findViewById(R.id.adapter_suggested_user_sequence4));

        // Starts every slot empty, so any child views inflated with the layout are removed before
        // the first bind.
        for (int i = 0; i < recentImages.size(); i++)
        {
            recentImages.get(i).removeAllViews();
        }
    }

    public void bindData(SuggestedUsersFragment frag, final User user, SuggestedUsersScreen screen)
    {
        mSuggestedUserView.setBackgroundColor(screen.getFollowCellBorderColor());
        UIFactory.styleBackground(bg, screen.getFollowCellBackground());

        // The avatar only loads when the preview has assets; otherwise the default avatar is shown.
        if(AppUtil.hasPreviewAssets(user.getPreview()))
        {
            Asset asset = ScreenHelper.pickAsset(user.getPreview().getMedia().getAssets());
            UIFactory.getImageLoader(itemView.getContext()).displayImage(asset.getImageUrl(), profile, UIFactory.getImageOptions());
        }
        else
        {
            // Cancels any image load still pending for this view, so a load started for a user
            // this recycled holder showed earlier cannot later replace the default avatar.
            UIFactory.getImageLoader(itemView.getContext()).cancelDisplayTask(profile);
            profile.setImageResource(R.drawable.d_default_avatar_icon);
        }

        UIFactory.styleText(name, screen.getUserNameFont(), screen.getUserNameColor());
        name.setText(user.getName());
        UIFactory.styleText(desc, screen.getUserCaptionFont(), screen.getUserCaptionColor());
        desc.setText(user.getProfileTagline());

        // The icon is set on every bind because a recycled holder still shows the previous user's
        // state.
        if(user.isFollowing())
        {
            setButtonFollowing(follow);
        }
        else
        {
            setButtonFollow(follow);
        }

        // Replaces the previous listener on each bind, so taps act on the user bound last. The
        // flag is read at tap time. A followed user is unfollowed; otherwise the user is followed
        // with the string "registration.suggest" and the user id. The flag and icon change right
        // after the request call, without waiting for a result.
        follow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(user.isFollowing())
                {
                    Requests.removeFollowUser(user.getId());
                    user.setFollowing(false);
                    setButtonFollow(follow);
                }
                else
                {
                    Requests.followUsers("registration.suggest", user.getId());
                    user.setFollowing(true);
                    setButtonFollowing(follow);
                }
            }
        });

        // Fills at most four slots; with two recent sequences only the first two are bound and the
        // other slots are emptied.
        for(int i = 0; i < user.getRecentSequences().size() && i < recentImages.size(); i ++)
        {
            PreviewAssets.bindSequence(recentImages.get(i), user.getRecentSequences().get(i), loaderHelper);
        }
        // Starts at the sequence count, so with four or more sequences nothing is cleared, and
        // with none all four slots are emptied.
        for(int i = user.getRecentSequences().size(); i < recentImages.size(); i ++)
        {
            recentImages.get(i).removeAllViews();
        }
    }

    public void setButtonFollow(ImageView button)
    {
        button.setImageDrawable(UIFactory.followDrawable());
    }

    public void setButtonFollowing(ImageView button)
    {
        button.setImageDrawable(UIFactory.followingDrawable());
    }
}
