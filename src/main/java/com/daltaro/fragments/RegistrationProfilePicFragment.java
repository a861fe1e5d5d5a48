/*
 * Runs a registration step that asks the user for a profile picture. When the view is built it
 * shows the logged-in user's existing preview image, if one exists. Taking the photo is left to
 * the host activity through ProfileAskCallback, which hands the file back through applyPicture. A
 * later submit uploads that file with model.updateAccount, and the result comes back through a
 * model listener for Event.ACCOUNT_UPDATE. That listener hides the spinner and reports to the
 * host. mProfilePicture is the state shared between applyPicture and submit, so a picture must be
 * applied before submit will send anything.
 */
package com.daltaro.fragments;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.creator.xmen.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltaro.ScreenHelper;
import com.daltaro.UIFactory;
import com.daltaro.AppUtil;
import com.daltaro.model.Background;
import com.daltaro.model.Background.SolidColorBackground;
import com.daltaro.model.ComponentFacade;
import com.daltaro.model.Font;
import com.daltaro.model.Model;
import com.daltaro.model.Model.Event;
import com.daltaro.model.Model.ModelListener;
import com.daltaro.model.festival.Asset;
import com.daltaro.model.festival.User;
import com.daltaro.utils.MediaUtils;

import java.io.File;

public class RegistrationProfilePicFragment extends AbstractFragment
{
    private FrameLayout mTakeProfileContainer;
    private ImageView mCameraIcon;
    private TextView mDescriptionText;
    private TextView mTakePicturePrompt;
    /**
     * Package-private and set in createView. Shown while an upload runs and hidden by either
     * listener outcome.
     */
    FrameLayout mProgressContainer;
    /**
     * The host activity, cast in onAttach. Every user action and every upload outcome is reported
     * through it.
     */
    ProfileAskCallback mCallback;

    private RelativeLayout mRoot;
    /**
     * Stays null until applyPicture runs. submit treats null as "no picture chosen" and skips the
     * upload.
     */
    private File mProfilePicture;

    /**
     * Only forwards the tap to the host. The fragment never captures the photo itself.
     */
    private OnClickListener takeProfileListener = new OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            mCallback.takeProfilePicture();
        }
    };

    /**
     * Registered in create and removed in onDestroy. It does not check which update raised the
     * event, so any ACCOUNT_UPDATE failure or success while the fragment lives reaches the host.
     */
    private ModelListener profilePicUpdateListener = new ModelListener()
    {
        @Override
        public void onModelChanged(Model model, Event event, Object object)
        {
            // On success the host gets onProfilePicUpdated only. The failure path below sends
            // onProfilePicSubmitFinished instead.
            mProgressContainer.setVisibility(View.GONE);
            mCallback.onProfilePicUpdated();
        }

        @Override
        public void onModelFailure(Model model, Event event, Throwable t)
        {
            mProgressContainer.setVisibility(View.GONE);
            mCallback.onProfilePicSubmitFinished();
            Activity activity = getActivity();
            // AppUtil gets the first chance to show the error. Only when it returns false does the
            // generic network toast appear.
            boolean didHandle = AppUtil.handleErrorWithActivity(t, activity);
            if (!didHandle)
            {
                String genericApiMsg = getResources().getString(R.string.modreg_failure_network_toast);
                Toast.makeText(activity, genericApiMsg, Toast.LENGTH_LONG)
                        .show();
            }
        }
    };

    public RegistrationProfilePicFragment()
    {
    }

    /*
     * Lifecycle Methods
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mRoot = (RelativeLayout) inflater.inflate(R.layout.fragment_modreg_profile_ask, container, false);

        mTakeProfileContainer = (FrameLayout) mRoot.findViewById(R.id.take_profile_container);
        mDescriptionText = (TextView) mRoot.findViewById(R.id.description_text);
        mCameraIcon = (ImageView) mRoot.findViewById(R.id.profile_view);
        // Pre-fills the picture only for a logged-in user whose preview has assets. pickAsset may
        // return null, and a null or empty URL leaves the layout's default image.
        User loginUser = model.getUserLogin();
        if (loginUser != null && AppUtil.hasPreviewAssets(loginUser.getPreview()))
        {
            Asset asset = ScreenHelper.pickAsset(loginUser.getPreview()
                    .getMedia()
                    .getAssets());
            String url = asset == null ? null : asset.getImageUrl();
            if (!AppUtil.isEmpty(url))
            {
                ImageLoader.getInstance()
                        .displayImage(url, mCameraIcon);
            }
        }
        // The remaining views are looked up after the preview load starts. These lookups do not
        // depend on it.
        mTakePicturePrompt = (TextView) mRoot.findViewById(R.id.take_picture);
        mProgressContainer = (FrameLayout) mRoot.findViewById(R.id.progress_container);

        return mRoot;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        try
        {
            // A host that does not implement the interface fails at attach time, with the activity
            // named in the message, rather than later on first use.
            mCallback = (ProfileAskCallback) activity;
        }
        catch (ClassCastException castException)
        {
            throw new ClassCastException(activity.toString() + " must implement ProfileAskCallback");
        }
    }

    @Override
    protected void create(Bundle savedInstanceState)
    {
        // Pairs with the removeListener in onDestroy, so the listener lives exactly as long as the
        // fragment.
        model.addListener(profilePicUpdateListener, Event.ACCOUNT_UPDATE);
    }

    @Override
    protected void activityCreated(Bundle savedInstanceState)
    {
        // Depends on the views found in createView already being set. Each apply method writes
        // straight into them.
        applyPrompt();
        applyBackground();
        applyTextStylings();
        applyProgressColor();

        // The tap listener is attached only after styling, so the container does nothing until
        // then.
        mTakeProfileContainer.setOnClickListener(takeProfileListener);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Without this removal the model would keep calling into a destroyed fragment and its
        // host.
        model.removeListener(profilePicUpdateListener, Event.ACCOUNT_UPDATE);
    }

    /*
     * Reg Profile Ask Methods
     */
    public void applyPicture(File content)
    {
        String path = Uri.fromFile(content)
                .toString();
        ImageLoader.getInstance()
                .displayImage(path, mCameraIcon);
        applySuccessPrompt();
        // Stored after the preview and prompts are updated. From here on, submit will upload this
        // file instead of finishing at once.
        mProfilePicture = content;
    }

    public void submit()
    {
        if (mProfilePicture != null)
        {
            mProgressContainer.setVisibility(View.VISIBLE);
            // The same file URI is passed to MediaUtils before the preview object is built from
            // it.
            MediaUtils.processImage(Uri.fromFile(mProfilePicture));
            // A new User carries only the preview. The request's outcome arrives through
            // profilePicUpdateListener, not as a return value.
            User user = new User();
            user.setPreview(User.initializePreview(Uri.fromFile(mProfilePicture)
                    .toString()));
            model.updateAccount(user);
        }
        else
        {
            // With no picture chosen, both callbacks fire at once. No request is made and the
            // spinner is never shown.
            mCallback.onProfilePicUpdated();
            mCallback.onProfilePicSubmitFinished();
        }
    }

    /*
     * Private Methods
     */
    private void applyBackground()
    {
        Background background = screen.getBackground();
        // Only solid-color backgrounds are applied. Any other kind leaves the layout's own
        // background.
        if (background != null && background instanceof SolidColorBackground)
        {
            int backgroundColor = ((SolidColorBackground) background).getColor();
            mRoot.setBackgroundColor(backgroundColor);
        }
    }

    private void applyProgressColor()
    {
        ProgressBar progressBar = (ProgressBar) mProgressContainer.findViewById(R.id.progress_bar);
        // SRC_IN keeps the spinner drawable's shape and replaces its color with the accent color.
        progressBar.getIndeterminateDrawable()
                .setColorFilter(UIFactory.accentColor, PorterDuff.Mode.SRC_IN);
    }

    private void applyPrompt()
    {
        // Screen texts override the layout's text only when they are not blank. A value like "   "
        // keeps the layout default.
        String prompt = ComponentFacade.getScreenPrompt(screen);
        if (prompt != null && !prompt.trim()
                .isEmpty())
        {
            mDescriptionText.setText(prompt);
        }

        prompt = ComponentFacade.getButtonPrompt(screen);
        if (prompt != null && !prompt.trim()
                .isEmpty())
        {
            mTakePicturePrompt.setText(prompt);
        }
    }

    private void applySuccessPrompt()
    {
        // Unlike applyPrompt, a blank success text falls back to a string resource, so both views
        // always change after a picture is applied.
        String successMessage = ComponentFacade.getScreenSuccessMessage(screen);
        if (successMessage != null && !successMessage.trim()
                .isEmpty())
        {
            mDescriptionText.setText(successMessage);
        }
        else
        {
            mDescriptionText.setText(R.string.modreg_profileask_description_success);
        }

        successMessage = ComponentFacade.getButtonSuccessMessage(screen);
        if (successMessage != null && !successMessage.trim()
                .isEmpty())
        {
            mTakePicturePrompt.setText(successMessage);
        }
        else
        {
            mTakePicturePrompt.setText(R.string.modreg_edit_profile_picture);
        }
    }

    private void applyTextStylings()
    {
        // The description uses the content color and heading font. The tap prompt uses the link
        // color and button font. Fonts are optional; colors are always set.
        int textColor = ComponentFacade.getColorTextContent(screen);
        mDescriptionText.setTextColor(textColor);
        Font font = ComponentFacade.getFontHeading1(screen);
        if (font != null)
        {
            UIFactory.applyFont(mDescriptionText, font);
        }

        textColor = ComponentFacade.getColorLink(screen);
        mTakePicturePrompt.setTextColor(textColor);
        font = ComponentFacade.getFontButton1(screen);
        if (font != null)
        {
            UIFactory.applyFont(mTakePicturePrompt, font);
        }
    }

    /**
     * Must be implemented by the host activity, as enforced in onAttach.
     */
    public interface ProfileAskCallback
    {
        public void takeProfilePicture();
        public void onProfilePicSubmitFinished();
        public void onProfilePicUpdated();
    }
}
