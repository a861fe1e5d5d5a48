/*
 * Collects an email and password for sign-up and hands the registration attempt to the host
 * activity. onAttach casts the host to EmailPasswordScreenCallbacks, and createView inflates the
 * layout and keeps the three views. activityCreated then styles those views from the current
 * screen, fills in an account email when one is found, and attaches focus, text and editor
 * listeners. Pressing Done on the password keyboard runs submitEmailPassword. That method
 * validates both fields, builds a User, starts model.register and reports the returned
 * Cancellable; on a failed check it reports the invalid submission instead.
 */
package com.daltaro.fragments;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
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
import com.daltaro.model.Background.SolidColorBackground;
import com.daltaro.model.ComponentFacade;
import com.daltaro.model.Font;
import com.daltaro.model.festival.User;
import com.daltaro.utils.Cancellable;
import com.daltaro.utils.FieldTextWatcher;

public class RegistrationEmailPasswordFragment extends AbstractFragment
{
    /**
     * Set in onAttach, where the cast throws if the host does not implement the interface, so
     * later calls use it without a null check.
     */
    private EmailPasswordScreenCallbacks mCallback;
    private EditText mPassword;
    private EditText mEmail;
    private RelativeLayout mRoot;
    private TextView mDescriptionText;

    @Override
    public View createView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        mRoot = ( RelativeLayout ) inflater.inflate( R.layout.fragment_modreg_emailpassword_screen, container, false );

        mDescriptionText = ( TextView ) mRoot.findViewById( R.id.description_text );
        mEmail = ( EditText ) mRoot.findViewById( R.id.enter_email );
        mPassword = ( EditText ) mRoot.findViewById( R.id.enter_password );

        return mRoot;
    }

    /**
     * One holder serves both fields, and activityCreated sets it up first, before its listener is
     * attached or called directly from prePopulateEmail.
     */
    private FocusListenerHolder mFocusChangeListener = new FocusListenerHolder();

    @Override
    protected void activityCreated( Bundle savedInstanceState )
    {
        mFocusChangeListener.setupFocusListener( mEmail, mPassword, getResources() );

        // Styling runs before prePopulateEmail, which may move focus and open the keyboard.
        applyPrompt();
        applyBackground();
        applyTextStylings();
        prePopulateEmail();

        mEmail.setOnFocusChangeListener( mFocusChangeListener.getFocusListener() );
        mPassword.setOnFocusChangeListener( mFocusChangeListener.getFocusListener() );

        mEmail.addTextChangedListener( new FieldTextWatcher( mEmail ) );
        mPassword.addTextChangedListener( new FieldTextWatcher( mPassword ) );

        mPassword.setOnEditorActionListener( mPasswordEditActionListener );

        // setColorFilter replaces the filter that applyTextStylings put on each field background,
        // so these two lines set the final tint.
        mEmail.getBackground().setColorFilter( getResources().getColor( R.color.modreg_default_textcolor ), PorterDuff.Mode.SRC_ATOP );
        mPassword.getBackground().setColorFilter( getResources().getColor( R.color.modreg_default_textcolor ), PorterDuff.Mode.SRC_ATOP );
    }

    private void applyBackground()
    {
        Background background = screen.getBackground();

        // Only a SolidColorBackground is applied; a null background or any other kind leaves the
        // layout's own background in place.
        if ( background != null )
        {
            if ( background instanceof SolidColorBackground )
            {
                mRoot.setBackgroundColor( ( ( SolidColorBackground ) background ).getColor() );
            }
        }
    }

    private void applyPrompt()
    {
        String prompt = ComponentFacade.getPrompt( screen );

        // A null, empty or whitespace-only prompt such as "  " clears the description to an empty
        // string.
        if ( prompt != null && !prompt.trim().isEmpty() )
        {
            mDescriptionText.setText( prompt );
        }
        else
        {
            mDescriptionText.setText( "" );
        }
    }

    private void applyTextStylings()
    {
        int colorTextContent = ComponentFacade.getColorTextContent( screen );
        mEmail.setTextColor( colorTextContent );
        mPassword.setTextColor( colorTextContent );

        int colorTextPlaceholder = ComponentFacade.getColorTextPlaceholder( screen );
        mEmail.setHintTextColor( colorTextPlaceholder );
        mPassword.setHintTextColor( colorTextPlaceholder );

        Font fontLabel1 = ComponentFacade.getFontLabel1( screen );
        // A null font leaves the layout's typeface on both fields.
        if ( fontLabel1 != null )
        {
            UIFactory.applyFont( mEmail, fontLabel1 );
            UIFactory.applyFont( mPassword, fontLabel1 );
        }

        int colorAccentSecondary = ComponentFacade.getColorAccentSecondary( screen );
        mEmail.getBackground().setColorFilter( colorAccentSecondary, PorterDuff.Mode.SRC_ATOP );
        mPassword.getBackground().setColorFilter( colorAccentSecondary, PorterDuff.Mode.SRC_ATOP );

        int colorText = ComponentFacade.getColorText( screen );
        mDescriptionText.setTextColor( colorText );
        Font fontHeading1 = ComponentFacade.getFontHeading1( screen );
        if ( fontHeading1 != null )
        {
            UIFactory.applyFont( mDescriptionText, fontHeading1 );
        }
    }

    private void prePopulateEmail()
    {
        String gmail = AppUtil.getGoogleAccountEmail( getActivity() );

        // With an account email already filled in, focus and the keyboard go to the password;
        // otherwise the user starts on the email field.
        if ( gmail != null )
        {
            mEmail.setText( gmail );
            mPassword.requestFocus();
            // The shared listener is called directly with hasFocus true, so its focused-state
            // handling runs for the password field at this point.
            mFocusChangeListener.getFocusListener().onFocusChange( mPassword, true );
            AppUtil.showKeyboard( getActivity(), mPassword );
        }
        else
        {
            mEmail.requestFocus();
            AppUtil.showKeyboard( getActivity(), mEmail );
        }
    }

    @Override
    public void onAttach( Activity activity )
    {
        super.onAttach( activity );

        // Verify the container activity has implemented the callback interface
        try
        {
            mCallback = ( EmailPasswordScreenCallbacks ) activity;
        }
        catch ( ClassCastException e )
        {
            throw new ClassCastException( activity.toString() + " must implement EmailPasswordScreenCallbacks" );
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Keyed on the password field, this hides any soft keyboard still open when the fragment
        // is destroyed.
        AppUtil.hideKeyboard( getActivity(), mPassword );
    }

    private TextView.OnEditorActionListener mPasswordEditActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction( TextView view, int actionId, KeyEvent event )
        {
            // Only the Done action submits. Returning false leaves the action unconsumed, so the
            // keyboard's default handling still runs.
            if ( actionId == EditorInfo.IME_ACTION_DONE )
            {
                submitEmailPassword();
            }

            return false;
        }
    };

    public void submitEmailPassword()
    {
        // The email must pass validateEditText and the password must pass
        // validateEditTextOptional. If either check fails, no User is built and only
        // onSignUpWithEmailSubmitInvalid is reported.
        if ( !AppUtil.validateEditText( mEmail, getResources() ) || !AppUtil.validateEditTextOptional( mPassword, getResources() ) )
        {
            mCallback.onSignUpWithEmailSubmitInvalid();

            return;
        }

        User newUser = new User();
        newUser.setEmail( mEmail.getText().toString() );
        newUser.setPassword( mPassword.getText().toString() );
        // The Cancellable from register goes to the host through onSignUpWithEmailStarted, after
        // the keyboard has been hidden.
        Cancellable cancellable = model.register( newUser );

        AppUtil.hideKeyboard( getActivity(), mPassword );

        mCallback.onSignUpWithEmailStarted( cancellable );
    }

    /**
     * Implemented by the host activity, which onAttach enforces with a cast.
     */
    public interface EmailPasswordScreenCallbacks
    {
        void onSignUpWithEmailStarted( Cancellable cancellable );
        void onSignUpWithEmailSubmitInvalid();
    }
}
