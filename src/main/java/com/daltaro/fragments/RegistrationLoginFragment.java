/*
 * Presents an email and password login form, styles it from the current screen's component
 * settings, and reports outcomes to the host activity through RegistrationLoginCallback.
 * createView inflates the layout and caches the views, and activityCreated then wires focus,
 * text-watching and editor listeners onto those cached views, so it depends on createView having
 * run. Submitting, by the keyboard's done action or a direct call to submitEmailPassword,
 * validates both fields. It then either starts model.login and hands the returned Cancellable to
 * the host, or reports invalid input. Taps on the underlined link in the forgot-password prompt
 * are forwarded to the host.
 */
package com.daltaro.fragments;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.callbacks.FocusListenerHolder;
import com.daltaro.model.Background;
import com.daltaro.model.ComponentFacade;
import com.daltaro.model.Font;
import com.daltaro.utils.Cancellable;
import com.daltaro.utils.FieldTextWatcher;
import com.sileria.android.Resource;

public class RegistrationLoginFragment extends AbstractFragment
{
    /*package*/ RegistrationLoginCallback mCallback;

    private TextView mDescriptionText;

    private EditText mEmail;
    private EditText mPassword;

    private TextView mForgotPasswordPrompt;

    private RelativeLayout mRoot;

    /**
     * Shared by both fields: set up in activityCreated, installed as each field's focus listener,
     * and also called directly when the email is prefilled.
     */
    private FocusListenerHolder mFocusChangeListener = new FocusListenerHolder();

    public interface RegistrationLoginCallback
    {
        void onLoginSubmitInvalid();
        void onLoginStarted(Cancellable cancellable);
        void onForgotPasswordLinkClicked();
    }

    // listener for capturing the done action on the password field
    private TextView.OnEditorActionListener mPasswordEditActionListener = new TextView.OnEditorActionListener()
    {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
        {
            // Only the done action submits; returning false leaves the event unconsumed, so the
            // keyboard's default handling for the action still runs.
            if (actionId == EditorInfo.IME_ACTION_DONE)
            {
                submitEmailPassword();
            }
            return false;
        }
    };

    @Override
    protected void activityCreated( Bundle savedInstanceState )
    {
        // The holder is set up before its listener is fetched below and before prePopulateEmail
        // invokes it, so both see a configured listener.
        mFocusChangeListener.setupFocusListener(mEmail, mPassword, getResources());
        applyPrompt();
        applyBackground();
        applyTextStylings();
        applyLinkifiedForgotPasswordPrompt();
        prePopulateEmail();

        mEmail.setOnFocusChangeListener(mFocusChangeListener.getFocusListener());
        mPassword.setOnFocusChangeListener(mFocusChangeListener.getFocusListener());

        mEmail.addTextChangedListener(new FieldTextWatcher(mEmail));
        mPassword.addTextChangedListener(new FieldTextWatcher(mPassword));

        mPassword.setOnEditorActionListener(mPasswordEditActionListener);

        // Runs after applyTextStylings, so this default text color filter replaces the secondary
        // accent filter that method set on both field backgrounds.
        mEmail.getBackground().setColorFilter(getResources().getColor(R.color.modreg_default_textcolor), PorterDuff.Mode.SRC_ATOP);
        mPassword.getBackground().setColorFilter(getResources().getColor(R.color.modreg_default_textcolor), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public View createView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        mRoot = (RelativeLayout) inflater.inflate(R.layout.fragment_modreg_login_screen, container, false);

        mDescriptionText = (TextView) mRoot.findViewById(R.id.description_text);

        mEmail = (EditText)mRoot.findViewById(R.id.enter_email);
        mPassword = (EditText)mRoot.findViewById(R.id.enter_password);

        mForgotPasswordPrompt = (TextView)mRoot.findViewById(R.id.forgot_password_prompt);

        return mRoot;
    }

    @Override
    public void onAttach( Activity activity )
    {
        super.onAttach(activity);
        try
        {
            // Fails at attach time if the host does not implement the callback interface, rather
            // than on the first callback.
            mCallback = (RegistrationLoginCallback) activity;
        }
        catch ( ClassCastException e )
        {
            throw new ClassCastException(activity.toString() + " must implement EmailPasswordScreenCallbacks");
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Dismisses the keyboard that prePopulateEmail opened when the screen is destroyed.
        AppUtil.hideKeyboard(getActivity(), mPassword);
    }

    private void applyPrompt()
    {
        String prompt = ComponentFacade.getPrompt(screen);
        // A null, empty or whitespace-only prompt, such as "   ", clears the description text
        // instead of showing it.
        if (prompt != null && !prompt.trim().isEmpty())
        {
            mDescriptionText.setText(prompt);
        }
        else
        {
            mDescriptionText.setText("");
        }
    }

    private void applyBackground()
    {
        Background bg = screen.getBackground();
        // Only solid color backgrounds are applied; any other background kind leaves the layout's
        // own background in place.
        if (bg != null && bg instanceof Background.SolidColorBackground)
        {
            Background.SolidColorBackground solidBg = (Background.SolidColorBackground) bg;
            mRoot.setBackgroundColor(solidBg.getColor());
        }
    }

    private void applyTextStylings()
    {
        int contentTextColor = ComponentFacade.getColorTextContent(screen);
        mEmail.setTextColor(contentTextColor);
        mPassword.setTextColor(contentTextColor);
        int placeholderTextColor = ComponentFacade.getColorTextPlaceholder(screen);
        mEmail.setHintTextColor(placeholderTextColor);
        mPassword.setHintTextColor(placeholderTextColor);
        Font contentFont = ComponentFacade.getFontLabel1(screen);
        if ( contentFont != null )
        {
            UIFactory.applyFont(mEmail, contentFont);
            UIFactory.applyFont(mPassword, contentFont);
        }
        final int lineColor = ComponentFacade.getColorAccentSecondary(screen);
        mEmail.getBackground().setColorFilter(lineColor, PorterDuff.Mode.SRC_ATOP);
        mPassword.getBackground().setColorFilter(lineColor, PorterDuff.Mode.SRC_ATOP);

        int headingTextColor = ComponentFacade.getColorText(screen);
        mDescriptionText.setTextColor(headingTextColor);
        Font headingFont = ComponentFacade.getFontHeading1(screen);
        if ( headingFont != null )
        {
            UIFactory.applyFont(mDescriptionText, headingFont);
        }

        mForgotPasswordPrompt.setTextColor(contentTextColor);

        // The link uses the body text color, so only the underline marks it; the secondary accent
        // color shows while it is pressed.
        mForgotPasswordPrompt.setLinkTextColor(
                contentTextColor
        );
        mForgotPasswordPrompt.setHighlightColor(ComponentFacade.getColorAccentSecondary(screen));

        Font promptFont = ComponentFacade.getFontParagraph(screen);
        if ( promptFont != null )
        {
            UIFactory.applyFont(mForgotPasswordPrompt, promptFont);
        }
    }


    /**
     * Sets forgot password prompt
     */
    private void applyLinkifiedForgotPasswordPrompt()
    {
        String reset1 = getResources().getString(R.string.reset_here);
        String prompt1 = Resource.getString(R.string.forgot_password_x, reset1);

        // Finds the link text inside the formatted sentence. For example, if reset1 is 10
        // characters long and starts at index 17, both spans cover 17 to 27. This relies on the
        // formatted string containing reset1 verbatim.
        final int start1 = prompt1.indexOf(reset1);
        final int end1 = start1 + reset1.length();

        SpannableString styledPrompt1 = new SpannableString(prompt1);

        styledPrompt1.setSpan(new ClickableSpan()
        {
            @Override
            public void onClick(View textView)
            {
                mCallback.onForgotPasswordLinkClicked();
            }
        }, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        styledPrompt1.setSpan(new UnderlineSpan(), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mForgotPasswordPrompt.setText(styledPrompt1);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        mForgotPasswordPrompt.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void prePopulateEmail()
    {
        // set email and give focus if seeded email
        final String googHeur = AppUtil.getGoogleAccountEmail(getActivity());
        // When an account email is found, only the password is left to type, so focus and the
        // keyboard go there; otherwise the email field gets them.
        if (googHeur != null)
        {
            mEmail.setText(googHeur);
            mPassword.requestFocus();
            // Calls the shared focus listener directly, so the password field shows its focused
            // state at once instead of depending on requestFocus to trigger the callback.
            mFocusChangeListener.getFocusListener().onFocusChange(mPassword, true);

            AppUtil.showKeyboard(getActivity(), mPassword);
        }
        else
        {
            // if no email, set focus on email text field and show keyboard
            mEmail.requestFocus();
            AppUtil.showKeyboard(getActivity(), mEmail);
        }
    }

    public void submitEmailPassword()
    {
        // The email must pass full validation, while the password uses the optional check. Because
        // && short-circuits, the password is not checked when the email fails.
        if (AppUtil.validateEditText(mEmail, getResources()) && AppUtil.validateEditTextOptional(mPassword, getResources()))
        {
            // Login starts before the keyboard is hidden, and the host receives the Cancellable so
            // it can abort the request.
            Cancellable cancellable = model.login(mEmail.getText().toString(), mPassword.getText().toString());
            AppUtil.hideKeyboard(getActivity(), mPassword);
            mCallback.onLoginStarted(cancellable);
        }
        else
        {
            mCallback.onLoginSubmitInvalid();
        }
    }
}
