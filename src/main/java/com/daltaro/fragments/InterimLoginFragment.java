/*
 * Builds a centred prompt over a spinner from the loading screen stored in the arguments. The host
 * activity is taken as the callback in onAttach, so every host must implement
 * InterimLoginScreenCallback. The fragment listens for LOGIN only between onResume and onPause, so
 * events that arrive while it is paused reach neither method. A success reports completion by
 * whether the logged-in user is new. A failure may show the API error message, always goes to
 * AppUtil.handleError, and then tells the host the submit finished.
 */
package com.daltaro.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.callbacks.ApiException;
import com.daltaro.model.Background;
import com.daltaro.model.Model;
import com.daltaro.model.Screen$LoginAndRegistrationScreen$LoadingScreen;
import com.daltaro.model.festival.UserLogin;

/**
 * Shown while a login or sign-up request runs: the loading screen's prompt over a spinner. When
 * the login arrives the host is told whether the user is done (an existing user) or goes on
 * through the registration screens (a new user); a failure is reported and hands back to the
 * form.
 */
public class InterimLoginFragment extends AbstractFragment implements Model.ModelListener
{
    /**
     * Argument key for the serialized loading screen set by createAndPrepareFragment.
     */
    private static final String KEY_SCREEN = "loading_screen";

    private InterimLoginScreenCallback mCallback;

    /**
     * Told how the login the fragment waits for ended.
     */
    public interface InterimLoginScreenCallback
    {
        /**
         * @param complete true when no registration screens are needed
         */
        void onSignInComplete(boolean complete);

        void onSignInSubmitFinished();
    }

    public static Fragment createAndPrepareFragment(Screen$LoginAndRegistrationScreen$LoadingScreen loadingScreen)
    {
        InterimLoginFragment fragment = new InterimLoginFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_SCREEN, loadingScreen);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // The host must implement the callback; otherwise the cast error is rethrown with the
            // activity named.
            mCallback = (InterimLoginScreenCallback) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement InterimLoginScreenCallback");
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Null when the factory was given null; the prompt then stays empty with default styling.
        Screen$LoginAndRegistrationScreen$LoadingScreen loadingScreen =
                (Screen$LoginAndRegistrationScreen$LoadingScreen) getArguments().getSerializable(KEY_SCREEN);

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);

        TextView prompt = new TextView(getActivity());
        prompt.setGravity(Gravity.CENTER);
        // The bottom padding keeps the prompt clear of the spinner under it.
        prompt.setPadding(UIFactory.paddingXLarge, 0, UIFactory.paddingXLarge, UIFactory.paddingXLarge);
        layout.addView(prompt);

        ProgressBar progress = new ProgressBar(getActivity());
        layout.addView(progress);

        if (loadingScreen != null)
        {
            prompt.setText(loadingScreen.getPrompt());
            UIFactory.applyFontAndColor(prompt, loadingScreen.getFontHeading1(), loadingScreen.getColorText());

            // Only solid-color backgrounds are applied, as on the other registration screens.
            Background bg = loadingScreen.getBackground();
            if (bg instanceof Background.SolidColorBackground)
            {
                // Other background kinds leave the layout without a background colour.
                layout.setBackgroundColor(((Background.SolidColorBackground) bg).getColor());
            }
        }

        return layout;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        model.addListener(this, Model.Event.LOGIN);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Removed with the same event it was added with in onResume.
        model.removeListener(this, Model.Event.LOGIN);
    }

    @Override
    public void onModelChanged(Model model, Model.Event event, Object data)
    {
        if (event == Model.Event.LOGIN && mCallback != null)
        {
            UserLogin user = model.getUserLogin();
            // Example: no UserLogin gives true, and a new user gives false, which sends the host
            // into the registration screens.
            mCallback.onSignInComplete(user == null || !user.isNewUser());
        }
    }

    @Override
    public void onModelFailure(Model model, Model.Event event, Throwable error)
    {
        // Only ApiException carries an error code to show; other errors skip the message but are
        // still handled below.
        if (error instanceof ApiException)
        {
            UIFactory.showMessage(getActivity(), ((ApiException) error).getErrorCode().getMessage());
        }
        AppUtil.handleError(error);
        if (mCallback != null)
        {
            // Called after the error is reported, so the host gets the form back only after the
            // message.
            mCallback.onSignInSubmitFinished();
        }
    }
}
