/*
 * Collects a display name for the account, prefilled from the logged-in user, and saves it through
 * the model. submitName checks that the trimmed text is non-empty, shows a progress overlay and
 * calls model.updateAccount. The result arrives asynchronously through profileNameUpdateListener,
 * which is registered for ACCOUNT_UPDATE in create and removed in onDestroy. Success hides the
 * overlay and calls onEnterNameComplete on the host, while failure or invalid input calls
 * onEnterNameSubmitFinished. The name field takes focus and the keyboard on resume and gives up
 * the keyboard on pause.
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
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.model.Background;
import com.daltaro.model.ComponentFacade;
import com.daltaro.model.Font;
import com.daltaro.model.Model;
import com.daltaro.model.festival.User;
import com.sileria.util.Utils;

public final class RegistrationNameFragment extends AbstractFragment
{
    private TextView mDescriptionText;
    EditText mEnterName;

    FrameLayout mProgressContainer;

    /**
     * Host activity, cast in onAttach; it receives the completion and finished notifications.
     */
    RegistrationNameScreenCallbacks mCallback;

    public interface RegistrationNameScreenCallbacks
    {
        void onEnterNameComplete();
        void onEnterNameSubmitFinished();
    }

    private RelativeLayout mRoot;

    // for listening to ENTER action on Edit Text field
    private TextView.OnEditorActionListener mEnterNameEditActionListener = new TextView.OnEditorActionListener()
    {
        @Override
        public boolean onEditorAction( TextView v, int actionId, KeyEvent event )
        {
            // Only the done action submits; returning false leaves the event unconsumed for the
            // keyboard's default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE)
            {
                submitName();
            }
            return false;
        }
    };

    // when we get success, remove spinner and proceed
    private Model.ModelListener profileNameUpdateListener = new Model.ModelListener()
    {
        @Override
        public void onModelChanged( Model model, Model.Event event, Object responseObject )
        {
            // The success path only advances while the fragment is visible, so an update that
            // arrives while it is hidden leaves the spinner showing and does not notify the host.
            if ( isVisible() )
            {
                mProgressContainer.setVisibility(View.GONE);
                mCallback.onEnterNameComplete();
            }
        }

        @Override
        public void onModelFailure( Model model, Model.Event event, Throwable error )
        {
            // remove spinner; show a failure toast unless the error was already handled
            mProgressContainer.setVisibility(View.GONE);
            // Unlike the success path, failure has no visibility check, so each failure callback
            // notifies the host.
            mCallback.onEnterNameSubmitFinished();
            final Activity activity = getActivity();
            // handleErrorWithActivity reports whether it has already dealt with the error; the
            // generic network toast is shown only when it has not.
            if (!AppUtil.handleErrorWithActivity(error, activity))
            {
                Toast.makeText(activity, getResources().getString(R.string.modreg_failure_network_toast), Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void create( Bundle savedInstanceState )
    {
        // Registered here and removed in onDestroy, so responses to updateAccount reach this
        // screen for the fragment's whole lifetime.
        model.addListener(profileNameUpdateListener, Model.Event.ACCOUNT_UPDATE);
    }

    @Override
    protected void activityCreated( Bundle savedInstanceState )
    {
        applyPrompt();
        applyBackground();
        applyTextStylings();
        applyProgressColor();

        // listener for capturing enter action on edit text fields
        mEnterName.setOnEditorActionListener(mEnterNameEditActionListener);
    }

    @Override
    public View createView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        mRoot = (RelativeLayout) inflater.inflate(R.layout.fragment_modreg_entername_screen, container, false);

        mDescriptionText = (TextView) mRoot.findViewById(R.id.description_text);

        mEnterName = (EditText) mRoot.findViewById(R.id.enter_name);
        // Prefills only when a logged-in user exists and has a non-empty name; otherwise the field
        // keeps the layout's hint.
        User user = model.getUserLogin();
        if ( user != null )
        {
            String oldName = user.getName();
            if ( !AppUtil.isEmpty(oldName) )
            {
                mEnterName.setText(oldName);
            }
        }

        mProgressContainer = (FrameLayout) mRoot.findViewById(R.id.progress_container);

        return mRoot;
    }

    @Override
    public void onAttach( Activity activity )
    {
        super.onAttach(activity);

        try
        {
            mCallback = (RegistrationNameScreenCallbacks) activity;
        }
        catch ( ClassCastException e )
        {
            throw new ClassCastException(activity.toString() + " must implement EnterNameScreenCallbacks");
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Paired with onResume: the keyboard is hidden whenever the screen leaves the foreground
        // and shown again when it returns.
        AppUtil.hideKeyboard(getActivity(), mEnterName);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // focus on edit text field and show keyboard
        mEnterName.requestFocus();
        AppUtil.showKeyboard(getActivity(), mEnterName);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Matches the registration in create, so the model stops calling into a destroyed
        // fragment.
        model.removeListener(profileNameUpdateListener, Model.Event.ACCOUNT_UPDATE);
    }

    private void applyPrompt()
    {
        String prompt = ComponentFacade.getPrompt(screen);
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
        // Only solid color backgrounds are applied; any other kind keeps the layout's background.
        if (bg != null && bg instanceof Background.SolidColorBackground)
        {
            Background.SolidColorBackground solidBg = (Background.SolidColorBackground) bg;
            mRoot.setBackgroundColor(solidBg.getColor());
        }
    }

    private void applyTextStylings()
    {
        int contentTextColor = ComponentFacade.getColorTextContent(screen);
        mEnterName.setTextColor(contentTextColor);
        int placeholderTextColor = ComponentFacade.getColorTextPlaceholder(screen);
        mEnterName.setHintTextColor(placeholderTextColor);
        Font contentFont = ComponentFacade.getFontLabel1(screen);
        if ( contentFont != null )
        {
            UIFactory.applyFont(mEnterName, contentFont);
        }
        final int lineColor = ComponentFacade.getColorAccentSecondary(screen);
        mEnterName.getBackground().setColorFilter(lineColor, PorterDuff.Mode.SRC_ATOP);

        int headingTextColor = ComponentFacade.getColorText(screen);
        mDescriptionText.setTextColor(headingTextColor);
        Font headingFont = ComponentFacade.getFontHeading1(screen);
        if ( headingFont != null )
        {
            UIFactory.applyFont(mDescriptionText, headingFont);
        }
    }

    private void applyProgressColor()
    {
        View progressBar = mProgressContainer.findViewById(R.id.progress_bar);

        ((ProgressBar)progressBar).getIndeterminateDrawable().setColorFilter(UIFactory.backgroundColor, PorterDuff.Mode.SRC_IN);
    }

    /**
     * checks if the enter name edit text field is empty
     *
     * @return true if text field is not empty, false if it is
     */
    private boolean checkProfileName()
    {
        boolean isValid = true;

        // Trimming makes whitespace-only input such as "   " count as empty, which puts an error
        // message on the field.
        String nameString = mEnterName.getText().toString().trim();

        if ( Utils.isEmpty(nameString) )
        {
            mEnterName.setError(getResources().getString(R.string.modreg_enter_name_prompt_empty));

            isValid = false;
        }

        return isValid;
    }

    public void submitName()
    {
        if (checkProfileName())
        {
            mProgressContainer.setVisibility(View.VISIBLE);
            User user = model.getUserLogin();
            if ( user == null )
            {
                // Without a logged-in user, a new User is created to carry the name.
                user = new User();
            }
            // The untrimmed text is stored, so " Ana " passes the trimmed check and is sent with
            // its spaces.
            user.setName(mEnterName.getText().toString());
            model.updateAccount(user);
        }
        else
        {
            // Invalid input never reaches the model, but the host is still told that the attempt
            // finished.
            mCallback.onEnterNameSubmitFinished();
        }
    }

}
