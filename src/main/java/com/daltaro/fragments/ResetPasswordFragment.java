/*
 * Drives a password-reset form with two password fields. A user token and a device token come in
 * through the fragment arguments set by createAndPrepareFragment and are read in onAttach. Each
 * field is checked when it loses focus and both are checked again on submit. The submit comes
 * either from the host or from the keyboard's Done action on the confirm field. A valid submit
 * shows the spinner and calls model.resetPwd. The outcome arrives through a listener registered
 * for Event.LOGIN, and both outcomes are passed to the host through ChangePasswordScreenCallbacks.
 */
package com.daltaro.fragments;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.creator.xmen.R;
import com.daltaro.UIFactory;
import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;
import com.daltaro.model.Background;
import com.daltaro.model.Background.SolidColorBackground;
import com.daltaro.model.ComponentFacade;
import com.daltaro.model.Font;
import com.daltaro.model.Model;
import com.daltaro.model.Model.Event;
import com.daltaro.model.Model.ModelListener;
import com.daltaro.utils.FieldError;
import com.daltaro.utils.FormValidator;

public class ResetPasswordFragment extends AbstractFragment
{
    private EditText mNewPassword;
    private EditText mConfirmPassword;
    private TextView mDescriptionText;
    /**
     * Package-private and set in createView. Visible only between a valid submit and the
     * listener's answer.
     */
    FrameLayout mProgressContainer;
    ChangePasswordScreenCallbacks mCallback;

    private RelativeLayout mRoot;
    /**
     * Filled from the arguments in onAttach and passed unchanged to resetPwd.
     */
    private String mUserToken;
    private String mDeviceToken;

    /**
     * Shared by both fields. Gaining focus clears that field's error, and losing focus validates
     * only the field being left.
     */
    private OnFocusChangeListener mFocusChangeListener = new OnFocusChangeListener()
    {
        @Override
        public void onFocusChange(View view, boolean hasFocus)
        {
            if (hasFocus)
            {
                ((EditText) view).setError(null);
                return;
            }
            // Focus changes on any other view id are ignored.
            switch (view.getId())
            {
                case R.id.enter_new_password:
                    checkNewPassword();
                    break;
                case R.id.confirm_new_password:
                    checkPasswordMatch();
                    break;
            }
        }
    };

    private TextView.OnEditorActionListener mConfirmPasswordEditListener = new TextView.OnEditorActionListener()
    {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
        {
            // Only the Done action submits. Returning false still lets the framework run its
            // default handling of that action.
            if (actionId == EditorInfo.IME_ACTION_DONE)
            {
                submitChangePassword();
            }
            return false;
        }
    };

    /**
     * Registered under Event.LOGIN in create and removed in onDestroy. On success it hides the
     * spinner and tells the host the change is complete.
     */
    private ModelListener mPasswordUpdatedListener = new ModelListener()
    {
        @Override
        public void onModelChanged(Model model, Event event, Object object)
        {
            mProgressContainer.setVisibility(View.GONE);
            mCallback.onChangePasswordComplete();
        }

        @Override
        public void onModelFailure(Model model, Event event, Throwable t)
        {
            mProgressContainer.setVisibility(View.GONE);
            mCallback.onChangePasswordSubmitFinished();
            // Only an ApiException shows a toast, built from its error code's message. Any other
            // failure just hides the spinner and notifies the host.
            if (t instanceof ApiException)
            {
                String errorMsg = ((ApiException) t).getErrorCode()
                        .getMessage();
                Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG)
                        .show();
            }

        }
    };

    public ResetPasswordFragment()
    {
    }

    /**
     * The keys "user_token" and "device_token" must match the ones onAttach reads. Using arguments
     * means the tokens survive when the fragment is recreated.
     */
    public static ResetPasswordFragment createAndPrepareFragment(String userToken, String deviceToken)
    {
        ResetPasswordFragment fragment = new ResetPasswordFragment();

        Bundle args = new Bundle();
        args.putString("user_token", userToken);
        args.putString("device_token", deviceToken);
        fragment.setArguments(args);

        return fragment;
    }

    /*
     * Lifecycle Methods
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mRoot = (RelativeLayout) inflater.inflate(R.layout.fragment_modreg_changepassword_screen, container, false);
        mDescriptionText = (TextView) mRoot.findViewById(R.id.description_text);
        mNewPassword = (EditText) mRoot.findViewById(R.id.enter_new_password);
        mConfirmPassword = (EditText) mRoot.findViewById(R.id.confirm_new_password);
        mProgressContainer = (FrameLayout) mRoot.findViewById(R.id.progress_container);

        return mRoot;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        try
        {
            mCallback = (ChangePasswordScreenCallbacks) activity;
            // Reads the tokens placed by createAndPrepareFragment. Only ClassCastException is
            // rewrapped; any other exception here propagates unchanged.
            mUserToken = getArguments().getString("user_token");
            mDeviceToken = getArguments().getString("device_token");
        }
        catch (ClassCastException castException)
        {
            throw new ClassCastException(activity.toString() + " must implement ChangePasswordScreenCallbacks");
        }
    }

    @Override
    protected void create(Bundle savedInstanceState)
    {
        // Pairs with the removeListener in onDestroy, so results are received only while the
        // fragment exists.
        model.addListener(mPasswordUpdatedListener, Event.LOGIN);
    }

    @Override
    protected void activityCreated(Bundle savedInstanceState)
    {
        applyPrompt();
        applyBackground();
        applyTextStylings();
        applyProgressColor();

        // Focus is requested before the focus listeners are attached. That way the first focus
        // gain does not reach mFocusChangeListener.
        mNewPassword.requestFocus();
        AppUtil.showKeyboard(getActivity(), mNewPassword);
        mNewPassword.setOnFocusChangeListener(mFocusChangeListener);
        mConfirmPassword.setOnFocusChangeListener(mFocusChangeListener);
        mConfirmPassword.setOnEditorActionListener(mConfirmPasswordEditListener);

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Closes the keyboard opened in activityCreated so it does not stay up after the fragment
        // is gone.
        AppUtil.hideKeyboard(getActivity(), mConfirmPassword);
        model.removeListener(mPasswordUpdatedListener, Event.LOGIN);
    }

    /*
     * Change Password Methods
     */
    public void submitChangePassword()
    {
        // Short-circuits. If the new password is invalid, the match is not checked, so only that
        // first field shows an error.
        if (checkNewPassword() && checkPasswordMatch())
        {
            mProgressContainer.setVisibility(View.VISIBLE);
            // The spinner stays visible until mPasswordUpdatedListener hears back from the model.
            model.resetPwd(mNewPassword.getText()
                    .toString(), mUserToken, mDeviceToken);
        }
        else
        {
            // The host is told the submit is over even though no request was sent.
            mCallback.onChangePasswordSubmitFinished();
        }
    }

    /**
     * Returns true when FormValidator reports no FieldError. Otherwise it shows the error's string
     * resource on the new-password field and returns false.
     */
    final boolean checkNewPassword()
    {
        boolean containsValidationError = false;
        FieldError error = FormValidator.validatePassword(mNewPassword, true);
        if (error != null)
        {
            mNewPassword.setError(getString(error.messageResId));
            containsValidationError = true;
        }
        return !containsValidationError;
    }

    final boolean checkPasswordMatch()
    {
        boolean containsValidationError = false;
        // Compares the two fields. A mismatch error is shown on the confirm field, not the first
        // one.
        FieldError error = FormValidator.validatePasswords(mNewPassword, mConfirmPassword);
        if (error != null)
        {
            mConfirmPassword.setError(getString(error.messageResId));
            containsValidationError = true;
        }
        return !containsValidationError;
    }

    private void applyBackground()
    {
        Background background = screen.getBackground();
        // Only solid-color backgrounds are applied. Other kinds keep the layout's background.
        if (background != null && background instanceof SolidColorBackground)
        {
            int backgroundColor = ((SolidColorBackground) background).getColor();
            mRoot.setBackgroundColor(backgroundColor);
        }
    }

    private void applyProgressColor()
    {
        ProgressBar progressBar = (ProgressBar) mProgressContainer.findViewById(R.id.progress_bar);
        // SRC_IN recolors the spinner with the accent color while keeping its shape.
        progressBar.getIndeterminateDrawable()
                .setColorFilter(UIFactory.accentColor, PorterDuff.Mode.SRC_IN);
    }

    private void applyPrompt()
    {
        // A blank or missing prompt clears the description instead of keeping the layout text.
        String prompt = ComponentFacade.getPrompt(screen);
        if (prompt != null && !prompt.trim()
                .isEmpty())
        {
            mDescriptionText.setText(prompt);
        }
        else
        {
            mDescriptionText.setText("");
        }
    }

    private void applyTextStylings()
    {
        // One content color is used for the typed text of both fields and for the description.
        int textColor = ComponentFacade.getColorTextContent(screen);
        mNewPassword.setTextColor(textColor);
        mConfirmPassword.setTextColor(textColor);
        mDescriptionText.setTextColor(textColor);

        // The placeholder color applies to the hint text only, shown while a field is empty.
        int hintColor = ComponentFacade.getColorTextPlaceholder(screen);
        mNewPassword.setHintTextColor(hintColor);
        mConfirmPassword.setHintTextColor(hintColor);

        // Fonts are optional. The fields use the label font and the description uses the heading
        // font, and each is applied only when the screen defines it.
        Font font = ComponentFacade.getFontLabel1(screen);
        if (font != null)
        {
            UIFactory.applyFont(mNewPassword, font);
            UIFactory.applyFont(mConfirmPassword, font);
        }
        font = ComponentFacade.getFontHeading1(screen);
        if (font != null)
        {
            UIFactory.applyFont(mDescriptionText, font);
        }

        // set the underline color
        mNewPassword.getBackground()
                .setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        // SRC_ATOP tints the confirm field's background drawable with the same content color as
        // the new-password field.
        mConfirmPassword.getBackground()
                .setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Must be implemented by the host activity, as enforced in onAttach. The listener and
     * submitChangePassword report through it.
     */
    public interface ChangePasswordScreenCallbacks
    {
        public void onChangePasswordComplete();
        public void onChangePasswordSubmitFinished();
    }

}
