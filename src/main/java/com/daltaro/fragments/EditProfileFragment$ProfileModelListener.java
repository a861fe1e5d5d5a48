/*
 * Reacts to model events for an edit-profile dialog fragment, which it holds only weakly, so each
 * callback does nothing once the fragment is gone. After a login or account update it reads the
 * current user login and sets a local placeholder preview when a picked avatar has no remote image
 * URL yet. It then deletes the picked file and closes the dialog. On failure it hides the progress
 * wheel, shows any API error message and passes the exception to the shared error handler.
 */
package com.daltaro.fragments;

import android.view.View;

import com.daltaro.ScreenHelper;
import com.daltaro.UIFactory;
import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;
import com.daltaro.model.Model;
import com.daltaro.model.festival.User;
import com.daltaro.model.festival.UserLogin;

import java.lang.ref.WeakReference;

class EditProfileFragment$ProfileModelListener implements Model.ModelListener
{
    /**
     * A weak reference means a registered listener does not keep a closed fragment in memory.
     */
    private WeakReference<EditProfileFragment> frag;

    public EditProfileFragment$ProfileModelListener(EditProfileFragment fragment)
    {
        frag = new WeakReference<EditProfileFragment>(fragment);
    }

    @Override
    public void onModelChanged(Model model, Model.Event event, Object arg)
    {
        EditProfileFragment fragment = frag.get();
        if (fragment != null)
        {
            if (event == Model.Event.LOGIN || event == Model.Event.ACCOUNT_UPDATE)
            {
                final UserLogin mUserLogin = Model.getInstance().getUserLogin();

                String aggavatar = null;
                // The remote avatar URL stays null unless the preview has assets, in which case
                // the default asset's image URL is used.
                if (AppUtil.hasPreviewAssets(mUserLogin.getPreview()))
                {
                    aggavatar = ScreenHelper.pickDefaultAsset(mUserLogin.getPreview().getMedia().getAssets()).getImageUrl();
                }

                // A local avatar was picked but no remote image URL is known yet
                if (fragment.mFile != null && fragment.mAvatar != null && fragment.mAvatar.getDrawable() != null && AppUtil.isEmpty(aggavatar))
                {
                    mUserLogin.setPreview(User.initializePreview("local_avatar/80x80.jpg"));
                }

                // The picked file is deleted only after the model reports the login or account
                // update.
                if (fragment.mFile != null && fragment.mFile.exists())
                {
                    fragment.mFile.delete();
                }

                // The dialog is dismissed only while it is showing and the fragment is resumed.
                if (fragment.getDialog() != null && fragment.getDialog().isShowing() && fragment.isResumed())
                {
                    fragment.dismiss();
                }
            }
        }
    }

    @Override
    public void onModelFailure(Model model, Model.Event event, Throwable exception)
    {
        EditProfileFragment fragment = frag.get();
        if (fragment != null)
        {
            if (fragment.mProgressWheel != null)
            {
                fragment.mProgressWheel.setVisibility(View.GONE);
            }
            // Only API errors give an error code with a message to show; other failures go
            // straight to the generic handler.
            if (exception instanceof ApiException)
            {
                String emsg = ((ApiException) exception).getErrorCode().getMessage();
                UIFactory.showError(fragment.getActivity(), emsg);
            }
            AppUtil.handleError(exception);
            if (fragment.mProgressWheel != null)
            {
                fragment.mProgressWheel.setVisibility(View.GONE);
            }
        }
    }
}
