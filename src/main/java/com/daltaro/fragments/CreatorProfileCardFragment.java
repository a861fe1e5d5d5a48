/*
 * Builds a creator's profile card entirely in code. A full-size, centre-cropped backdrop image
 * sits under a centred vertical column holding a circular avatar and three white text lines. Once
 * every view exists, onCreateView reads the creator from the arguments and creates the presenter
 * with this fragment as its view. The ForumCreatorProfileView setters write only into the fields
 * made here. Image setters skip empty URLs, so the default avatar and the blank backdrop stay in
 * place.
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

import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.activities.ProfileActivity;
import com.daltaro.model.Screen$ForumProfileScreen$CreatorAppearance;
import com.daltaro.model.festival.Preview;
import com.daltaro.model.festival.User;
import com.daltaro.presenters.ForumProfilePresenter;
import com.daltaro.views.ForumCreatorProfileView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Profile card of a creator (argument ProfileActivity.USER): picture over a backdrop of the same
 * picture, name, location and about text, styled by the creator appearance of the forum profile
 * screen. ForumProfilePresenter fills it.
 */
public class CreatorProfileCardFragment extends Fragment implements ForumCreatorProfileView
{
    /**
     * Backdrop behind the whole card; set through setProfileBackground.
     */
    private ImageView mBackground;
    private CircleImageView mAvatar;
    private TextView mUserName;
    private TextView mLocation;
    private TextView mAboutMe;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        FrameLayout card = new FrameLayout(getActivity());

        mBackground = new ImageView(getActivity());
        mBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Tints the backdrop picture with the shared overlay colour that sits behind the white
        // text.
        mBackground.setColorFilter(UIFactory.overlayColor);
        // Added first so it fills the card underneath the content column.
        card.addView(mBackground, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(UIFactory.paddingLarge, UIFactory.paddingLarge, UIFactory.paddingLarge, UIFactory.paddingLarge);
        card.addView(content);

        mAvatar = new CircleImageView(getActivity());
        // Placeholder until setProfileAvatar gets a non-empty URL.
        mAvatar.setImageDrawable(UIFactory.getDefaultAvatar());
        content.addView(mAvatar, new LinearLayout.LayoutParams(UIFactory.LARGE_AVATAR_SIZE, UIFactory.LARGE_AVATAR_SIZE));

        // Order of these calls is the order of the lines on screen: name, location, about text.
        mUserName = addText(content);
        mLocation = addText(content);
        mAboutMe = addText(content);

        // An argument bundle with USER is required; without a bundle getArguments() returns null
        // and this line throws.
        User creator = (User) getArguments().getSerializable(ProfileActivity.USER);
        // Created last, after every field the view setters touch is set; the instance is not kept
        // in a field.
        new ForumProfilePresenter(this, creator);

        return card;
    }

    /**
     * Appends a centred white line below the previous child, with a small top gap, and returns it
     * so its text can be set later.
     */
    private TextView addText(LinearLayout parent)
    {
        TextView text = new TextView(getActivity());
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.WHITE);
        text.setPadding(0, UIFactory.paddingSmall, 0, 0);
        parent.addView(text);
        return text;
    }

    @Override
    public void setUIConfig(Screen$ForumProfileScreen$CreatorAppearance screen)
    {
        // A null appearance keeps the white default text set in addText.
        if (screen != null)
        {
            // Each line gets its own style pair: heading1 for the name, header for the location
            // and paragraph for the about text.
            UIFactory.applyFontAndColor(mUserName, screen.getHeading1(), screen.getTextHeading1());
            UIFactory.applyFontAndColor(mLocation, screen.getHeader(), screen.getTextHeader());
            UIFactory.applyFontAndColor(mAboutMe, screen.getParagraph(), screen.getTextParagraph());
        }
    }

    @Override
    public void setProfileAvatar(Preview preview)
    {
        // An empty or missing URL leaves the default avatar drawable.
        String url = UserProfileCardFragment.getImageUrl(preview);
        if (!AppUtil.isEmpty(url))
        {
            ImageLoader.getInstance().displayImage(url, mAvatar);
        }
    }

    @Override
    public void setProfileBackground(Preview preview)
    {
        // An empty or missing URL leaves the backdrop without a picture.
        String url = UserProfileCardFragment.getImageUrl(preview);
        if (!AppUtil.isEmpty(url))
        {
            ImageLoader.getInstance().displayImage(url, mBackground);
        }
    }

    @Override
    public void setUserName(String userName)
    {
        mUserName.setText(userName);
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
}
