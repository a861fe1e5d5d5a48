/*
 * Builds the profile form in code, prefilled from the current UserLogin. mModelListener is
 * registered in create and removed in onDestroy, so it spans the whole fragment, not just its
 * view. Tapping the avatar or its caption launches the workspace with REQUEST_PROFILE_IMAGE.
 * onActivityResult turns the returned file into a bitmap, keeps the processed file in mFile and
 * shows the bitmap. submit checks the name, builds a User from the trimmed fields and the photo
 * preview, shows the progress wheel and hands the User to the model.
 */
package com.daltaro.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.ScreenHelper;
import com.daltaro.UIFactory;
import com.daltaro.activities.ActivityType;
import com.daltaro.activities.WorkspaceActivity;
import com.daltaro.model.Model;
import com.daltaro.model.festival.Asset;
import com.daltaro.model.festival.User;
import com.daltaro.model.festival.UserLogin;
import com.daltaro.utils.MediaUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Dialog for editing the user's profile: photo (picked through the workspace), name, location and
 * tagline. "Update" sends them with Model.updateAccount; the dialog closes when the account update
 * (or a login) arrives, and an error hides the progress again (see ProfileModelListener).
 */
public class EditProfileFragment extends BaseDialogFragment
{
    /**
     * Lets onActivityResult tell the photo pick apart from other results; other codes are ignored.
     */
    private static final int REQUEST_PROFILE_IMAGE = 9100;

    /**
     * The picked photo, processed into a temporary file; deleted once the update has answered.
     */
    File mFile;
    CircleImageView mAvatar;
    ProgressBar mProgressWheel;

    private EditText mName;
    private EditText mLocation;
    private EditText mTagline;

    /**
     * The same instance is passed to addListener and removeListener, so the removal matches the
     * registration.
     */
    private final EditProfileFragment$ProfileModelListener mModelListener = new EditProfileFragment$ProfileModelListener(this);

    @Override
    protected void create(Bundle savedInstanceState)
    {
        // LOGIN is included with ACCOUNT_UPDATE, so either event reaches the listener.
        Model.getInstance().addListener(mModelListener, Model.Event.LOGIN, Model.Event.ACCOUNT_UPDATE);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Model.getInstance().removeListener(mModelListener, Model.Event.LOGIN, Model.Event.ACCOUNT_UPDATE);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Null when nobody is logged in; the photo and fields then keep their defaults.
        UserLogin user = Model.getInstance().getUserLogin();

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(UIFactory.paddingLarge, UIFactory.paddingLarge, UIFactory.paddingLarge, UIFactory.paddingLarge);

        TextView title = UIFactory.newTextView(R.string.edit_profile, UIFactory.titleFont, UIFactory.getTextColor(UIFactory.titleFont), mTools);
        layout.addView(title);

        mAvatar = new CircleImageView(activity);
        mAvatar.setImageDrawable(UIFactory.getDefaultAvatar());
        LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(UIFactory.LARGE_AVATAR_SIZE, UIFactory.LARGE_AVATAR_SIZE);
        avatarParams.setMargins(0, UIFactory.paddingLarge, 0, UIFactory.paddingSmall);
        layout.addView(mAvatar, avatarParams);
        // The avatar URL comes from the preview asset chosen by pickAsset; with no usable asset,
        // the default drawable stays.
        if (user != null && AppUtil.hasPreviewAssets(user.getPreview()))
        {
            Asset asset = ScreenHelper.pickAsset(user.getPreview().getMedia().getAssets());
            if (asset != null && !AppUtil.isEmpty(asset.getImageUrl()))
            {
                ImageLoader.getInstance().displayImage(asset.getImageUrl(), mAvatar);
            }
        }
        // One listener is shared by the avatar and the caption below it.
        View.OnClickListener pickPhoto = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                WorkspaceActivity.launchForResult(EditProfileFragment.this, REQUEST_PROFILE_IMAGE, ActivityType.IMAGE_PROFILE);
            }
        };
        mAvatar.setOnClickListener(pickPhoto);

        TextView changePhoto = UIFactory.newTextView(R.string.modreg_edit_profile_picture, UIFactory.captionFont, UIFactory.accentColor, mTools);
        changePhoto.setOnClickListener(pickPhoto);
        layout.addView(changePhoto);

        mName = UIFactory.newFormField(R.string.edit_profile_name, mTools);
        mLocation = UIFactory.newFormField(R.string.edit_profile_location, mTools);
        mTagline = UIFactory.newFormField(R.string.edit_profile_tagline, mTools);
        if (user != null)
        {
            mName.setText(user.getName());
            mLocation.setText(user.getProfileLocation());
            mTagline.setText(user.getProfileTagline());
        }
        // fieldParams returns a new object per call, so each view gets its own layout params.
        layout.addView(mName, fieldParams());
        layout.addView(mLocation, fieldParams());
        layout.addView(mTagline, fieldParams());

        mProgressWheel = new ProgressBar(activity);
        // Hidden until submit starts a request.
        mProgressWheel.setVisibility(View.GONE);
        layout.addView(mProgressWheel);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.END);
        TextView cancel = UIFactory.newTextView(R.string.cancel, UIFactory.buttonFont, UIFactory.getTextColor(UIFactory.buttonFont), mTools);
        cancel.setPadding(UIFactory.paddingLarge, UIFactory.paddingMedium, UIFactory.paddingLarge, UIFactory.paddingMedium);
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        TextView update = UIFactory.newTextView(R.string.update, UIFactory.buttonFont, UIFactory.accentColor, mTools);
        update.setPadding(UIFactory.paddingLarge, UIFactory.paddingMedium, UIFactory.paddingLarge, UIFactory.paddingMedium);
        update.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                submit();
            }
        });
        buttons.addView(cancel);
        buttons.addView(update);
        layout.addView(buttons, fieldParams());

        return layout;
    }

    /**
     * Full-width rows, separated by a medium top margin.
     */
    private static LinearLayout.LayoutParams fieldParams()
    {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = UIFactory.paddingMedium;
        return params;
    }

    /**
     * Sends the edited profile; a name is required.
     */
    final void submit()
    {
        String name = mName.getText().toString().trim();
        // A whitespace-only name such as "  " trims to empty, shows the error and sends nothing;
        // location and tagline may be empty.
        if (name.isEmpty())
        {
            mName.setError(getResources().getString(R.string.modreg_enter_name_prompt_empty));
            return;
        }

        // A new User carrying only the edited fields, not a copy of the logged-in one.
        User user = new User();
        user.setName(name);
        user.setProfileLocation(mLocation.getText().toString().trim());
        user.setProfileTagline(mTagline.getText().toString().trim());
        // With no photo picked, no preview is set on the User.
        if (mFile != null)
        {
            Uri photo = Uri.fromFile(mFile);
            // The picked file is processed again through its URI before its string form becomes
            // the preview.
            MediaUtils.processImage(photo);
            user.setPreview(User.initializePreview(photo.toString()));
        }

        AppUtil.hideKeyboard(getActivity(), mName);
        // Shown before the request; per the class doc, the model listener hides it again on error.
        mProgressWheel.setVisibility(View.VISIBLE);
        Model.getInstance().updateAccount(user);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PROFILE_IMAGE && resultCode == Activity.RESULT_OK)
        {
            File input = AppUtil.getFileFromIntent(data);
            // A missing file or a failed processing step leaves mFile and the avatar unchanged; a
            // second pick replaces the first.
            Bitmap photo = input == null ? null : UIFactory.processImage(input);
            if (photo != null)
            {
                mFile = AppUtil.getMediaStoreUri(photo);
                mAvatar.setImageBitmap(photo);
            }
        }
    }
}
