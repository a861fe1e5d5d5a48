/*
 * Shows a screen where the user types a code, which is then sent together with a device token to
 * Requests.resetPwd. The token goes into the fragment's arguments in createAndPrepareFragment and
 * is read back in onAttach. The same onAttach step also takes the host activity as the
 * ResetTokenScreenCallbacks receiver. After createView has found the views, activityCreated styles
 * them from the screen's component settings, focuses the code field and shows the keyboard.
 * Pressing Done runs submitToken. resetTokenCallback then hides the progress overlay and tells the
 * host how the submit ended.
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
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.model.Background;
import com.daltaro.model.ComponentFacade;
import com.daltaro.model.Font;
import com.daltaro.model.festival.UserLogin;
import com.daltaro.net.Requests;
import com.sileria.util.Utils;

public class ResetTokenFragment extends AbstractFragment {

    private RelativeLayout mRoot;
    private TextView mDescriptionText;
    EditText mEnterCode;
    FrameLayout mProgressContainer;

    ResetTokenScreenCallbacks mCallback;
    /**
     * Read from the "device_token" argument in onAttach, then passed both in the reset request and
     * to onResetTokenComplete.
     */
    String mDeviceToken;

    public ResetTokenFragment() { // Required default constructor by Android

    }

    /**
     * The "device_token" key must match the one onAttach reads. A fragment built with the plain
     * constructor has no arguments, so getArguments() returns null and onAttach fails.
     */
    public static ResetTokenFragment createAndPrepareFragment(final String deviceToken) {
        ResetTokenFragment fragment = new ResetTokenFragment();
        Bundle args = new Bundle();
        args.putString("device_token", deviceToken);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        // Inflated with attachToRoot false so the caller attaches the view. The four fields set
        // here are used by activityCreated and later, so createView must run first.
        mRoot = (RelativeLayout) inflater.inflate(R.layout.fragment_modreg_resettoken_screen, parent, false);
        mDescriptionText = (TextView) mRoot.findViewById(R.id.description_text);
        mEnterCode = (EditText) mRoot.findViewById(R.id.enter_code);
        mProgressContainer = (FrameLayout) mRoot.findViewById(R.id.progress_container);
        return mRoot;
    }

    @Override
    protected void activityCreated(Bundle savedInstanceState) {
        // Styling comes before focusing, so the keyboard opens on an already coloured field.
        applyPrompt();
        applyBackground();
        applyTextStylings();
        applyProgressColor();

        mEnterCode.requestFocus();
        AppUtil.showKeyboard(getActivity(), mEnterCode);
        mEnterCode.setOnEditorActionListener(mEnterCodeEditActionListener);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            // Only ClassCastException from this cast is turned into the explanatory message below.
            // A missing argument bundle would surface as a different exception.
            mCallback = (ResetTokenScreenCallbacks) activity;
            mDeviceToken = getArguments().getString("device_token");
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ResetTokenScreenCallbacks");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard that activityCreated opened, so it does not stay up after the screen
        // stops.
        AppUtil.hideKeyboard(getActivity(), mEnterCode);
    }

    private void applyPrompt() {
        String prompt = ComponentFacade.getPrompt(screen);
        // A null, empty or blank prompt such as "   " clears the description instead of showing
        // whitespace.
        if (prompt == null || prompt.trim().isEmpty()) {
            mDescriptionText.setText("");
        } else {
            mDescriptionText.setText(prompt);
        }
    }

    private void applyBackground() {
        Background background = screen.getBackground();
        if (background != null) {
            // Only solid colour backgrounds are applied. A null or any other background type
            // leaves the layout's own background unchanged.
            if (background instanceof Background.SolidColorBackground) {
                int color = ((Background.SolidColorBackground) background).getColor();
                mRoot.setBackgroundColor(color);
            }
        }
    }

    private void applyProgressColor() {
        ProgressBar progress = (ProgressBar) mProgressContainer.findViewById(R.id.progress_bar);
        // SRC_IN replaces the spinner's drawn pixels with UIFactory.accentColor while keeping its
        // shape.
        progress.getIndeterminateDrawable().setColorFilter(UIFactory.accentColor, PorterDuff.Mode.SRC_IN);
    }

    private void applyTextStylings() {
        int textColor = ComponentFacade.getColorTextContent(screen);
        mEnterCode.setTextColor(textColor);
        // SRC_ATOP tints the field's background drawable with the text colour, so the field's line
        // matches the text.
        mEnterCode.getBackground().setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        mDescriptionText.setTextColor(textColor);

        int placeholderColor = ComponentFacade.getColorTextPlaceholder(screen);
        mEnterCode.setHintTextColor(placeholderColor);

        Font font = ComponentFacade.getFontHeading1(screen);
        // Fonts are optional. When one is null, the layout's font stays.
        if (font != null) {
            UIFactory.applyFont(mDescriptionText, font);
        }

        font = ComponentFacade.getFontLabel1(screen);
        if (font != null) {
            UIFactory.applyFont(mEnterCode, font);
        }
    }

    private TextView.OnEditorActionListener mEnterCodeEditActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitToken();
            }
            // Only IME_ACTION_DONE submits. Returning false reports the action as not consumed in
            // every case.
            return false;
        }
    };

    /**
     * On a failed check the field shows its error and the host still gets
     * onResetTokenSubmitFinished, as after a failed request. The trimmed text is sent, so "  1234
     * " goes out as "1234".
     */
    public void submitToken() {
        if (checkToken()) {
            mProgressContainer.setVisibility(View.VISIBLE);
            Requests.resetPwd(resetTokenCallback, null, mEnterCode.getText().toString().trim(), mDeviceToken);
        } else {
            mCallback.onResetTokenSubmitFinished();
        }
    }

    private boolean checkToken() {
        // Trimmed the same way as the value submitToken sends, so the check and the request see
        // identical text.
        String token = mEnterCode.getText().toString().trim();
        boolean allGood = true;

        if (Utils.isEmpty(token)) {
            mEnterCode.setError(getString(R.string.modreg_empty_code));
            allGood = false;
        }
        return allGood;
    }

    private ResultObserver<UserLogin> resetTokenCallback = new ResultObserver<UserLogin>() {
        @Override
        public void onSuccess(UserLogin user) {
            mProgressContainer.setVisibility(View.GONE);
            // The field text is read again when the response arrives. If the user edits the field
            // while the request runs, the reported token is the new text.
            mCallback.onResetTokenComplete(mEnterCode.getText().toString().trim(), mDeviceToken);
        }

        @Override
        public void onFailure(ApiException e) {
            mProgressContainer.setVisibility(View.GONE);
            mCallback.onResetTokenSubmitFinished();

            Activity activity = getActivity();
            // The generic "code incorrect" toast appears only when the shared error handler did
            // not already deal with the error, and not once the screen has been left.
            if (!AppUtil.handleErrorWithActivity(e, activity) && activity != null) {
                Toast.makeText(activity, getString(R.string.msg_code_incorrect), Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * onAttach enforces that the host activity implements this.
     */
    public interface ResetTokenScreenCallbacks {
        // called when we have finished resetting the token
        void onResetTokenComplete(String token, String deviceToken);

        // called when a submit ends without the token being reset
        void onResetTokenSubmitFinished();
    }
}
