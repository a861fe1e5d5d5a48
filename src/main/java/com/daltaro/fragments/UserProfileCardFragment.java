/*
 * Builds a profile card in code and acts as the view that ProfileHeaderPresenter drives.
 * onCreateView stacks a tinted backdrop image under a centred column of avatar and texts, reads
 * the User from the arguments and hands both to a new presenter. The presenter then pushes data
 * through the ForumUserProfileView setters: images go through getImageUrl and the image loader,
 * counts are formatted into strings, and setUIConfig applies fonts and colours from the screen
 * appearance.
 */
package com.daltaro.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.ScreenHelper;
import com.daltaro.UIFactory;
import com.daltaro.activities.ProfileActivity;
import com.daltaro.model.Screen$ForumProfileScreen$UserAppearance;
import com.daltaro.model.festival.Asset;
import com.daltaro.model.festival.Preview;
import com.daltaro.model.festival.User;
import com.daltaro.presenters.ProfileHeaderPresenter;
import com.daltaro.views.ForumUserProfileView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Profile card of a forum user (argument ProfileActivity.USER): picture over a backdrop of the
 * same picture, name, upvote counts, location, tagline and this week's status, styled by the
 * user appearance of the forum profile screen. ProfileHeaderPresenter fills it.
 */
public class UserProfileCardFragment extends Fragment implements ForumUserProfileView
{
    private ImageView mBackground;
    private CircleImageView mAvatar;
    private TextView mUsername;
    private TextView mUpvotes;
    private TextView mUpvoted;
    private TextView mLocation;
    private TextView mAboutMe;
    private TextView mStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        FrameLayout card = new FrameLayout(getActivity());

        mBackground = new ImageView(getActivity());
        mBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Tints the backdrop picture with overlayColor beneath the white text.
        mBackground.setColorFilter(UIFactory.overlayColor);
        card.addView(mBackground, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(UIFactory.paddingLarge, UIFactory.paddingLarge, UIFactory.paddingLarge, UIFactory.paddingLarge);
        card.addView(content);

        mAvatar = new CircleImageView(getActivity());
        // The default avatar stays until setProfileAvatar finds an image URL.
        mAvatar.setImageDrawable(UIFactory.getDefaultAvatar());
        content.addView(mAvatar, new LinearLayout.LayoutParams(UIFactory.LARGE_AVATAR_SIZE, UIFactory.LARGE_AVATAR_SIZE));

        mUsername = addText(content);
        // Upvotes and upvoted sit side by side in a centred horizontal row under the name.
        LinearLayout counts = new LinearLayout(getActivity());
        counts.setGravity(Gravity.CENTER);
        mUpvotes = new TextView(getActivity());
        mUpvotes.setPadding(UIFactory.paddingMedium, 0, UIFactory.paddingMedium, 0);
        counts.addView(mUpvotes);
        mUpvoted = new TextView(getActivity());
        mUpvoted.setPadding(UIFactory.paddingMedium, 0, UIFactory.paddingMedium, 0);
        counts.addView(mUpvoted);
        content.addView(counts);
        mLocation = addText(content);
        mAboutMe = addText(content);
        mStatus = addText(content);
        // Hidden until setThisWeekStatus gets a non-empty status.
        mStatus.setVisibility(View.GONE);

        // The presenter is created last, after every view field is assigned, so any setter it
        // calls finds its view; no reference to it is kept here.
        User user = (User) getArguments().getSerializable(ProfileActivity.USER);
        new ProfileHeaderPresenter(this, user);

        return card;
    }

    private TextView addText(LinearLayout parent)
    {
        TextView text = new TextView(getActivity());
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.WHITE);
        text.setPadding(0, UIFactory.paddingSmall, 0, 0);
        parent.addView(text);
        return text;
    }

    static String getImageUrl(Preview preview)
    {
        // Returns null when the preview has no assets or pickAsset chooses none; otherwise the
        // chosen asset's image URL.
        if (AppUtil.hasPreviewAssets(preview))
        {
            Asset asset = ScreenHelper.pickAsset(preview.getMedia().getAssets());
            if (asset != null)
            {
                return asset.getImageUrl();
            }
        }
        return null;
    }

    @Override
    public void setUIConfig(Screen$ForumProfileScreen$UserAppearance screen)
    {
        // With no appearance, the texts keep the white colour set in addText.
        if (screen != null)
        {
            // Upvotes and upvoted share one style, as do the tagline and the status.
            UIFactory.applyFontAndColor(mUsername, screen.getHeader(), screen.getTextHeader());
            UIFactory.applyFontAndColor(mUpvotes, screen.getLabel2(), screen.getTextSecondary());
            UIFactory.applyFontAndColor(mUpvoted, screen.getLabel2(), screen.getTextSecondary());
            UIFactory.applyFontAndColor(mLocation, screen.getHeading2(), screen.getTextContent());
            UIFactory.applyFontAndColor(mAboutMe, screen.getParagraph(), screen.getTextParagraph());
            UIFactory.applyFontAndColor(mStatus, screen.getParagraph(), screen.getTextParagraph());
        }
    }

    @Override
    public void setProfileAvatar(Preview preview)
    {
        String url = getImageUrl(preview);
        // An empty or null URL leaves the current image, so the default avatar is not cleared.
        if (!AppUtil.isEmpty(url))
        {
            ImageLoader.getInstance().displayImage(url, mAvatar);
        }
    }

    @Override
    public void setProfileBackground(Preview preview)
    {
        String url = getImageUrl(preview);
        if (!AppUtil.isEmpty(url))
        {
            ImageLoader.getInstance().displayImage(url, mBackground);
        }
    }

    @Override
    public void setUsername(String userName)
    {
        mUsername.setText(userName);
    }

    @Override
    public void setAboutMe(String aboutMe)
    {
        mAboutMe.setText(aboutMe);
    }

    @Override
    public void setLocation(String location)
    {
        mLocation.setText(location);
    }

    @Override
    public void setUpvoted(int upvoted)
    {
        // The count is formatted by AppUtil.formatCount before it fills the profile_upvoted_x
        // string.
        mUpvoted.setText(getString(R.string.profile_upvoted_x, AppUtil.formatCount(upvoted)));
    }

    @Override
    public void setUpvotes(int upvotes)
    {
        mUpvotes.setText(getString(R.string.profile_upvotes_x, AppUtil.formatCount(upvotes)));
    }

    @Override
    public void setThisWeekStatus(String status)
    {
        mStatus.setText(status);
        // An empty or null status hides the line instead of leaving a blank gap.
        mStatus.setVisibility(AppUtil.isEmpty(status) ? View.GONE : View.VISIBLE);
    }
}
