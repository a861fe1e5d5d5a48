/*
 * Builds and holds one focus-change listener that validates a form's email and password fields as
 * focus moves. getFocusListener returns null until setupFocusListener has run. The listener picks
 * its action by view id and ignores views that are not EditText or have other ids.
 */
package com.daltaro.callbacks;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;

import com.creator.xmen.R;
import com.daltaro.AppUtil;

public class FocusListenerHolder {
    private View.OnFocusChangeListener focusListener;

    public View.OnFocusChangeListener getFocusListener(){
        return focusListener;
    }

    public void setupFocusListener(final EditText emailField, final EditText passwordField,
                                   final Resources resources) {
        focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (view instanceof EditText) {
                    switch (view.getId()) {
                        case R.id.enter_email:
                            // The email is checked only when it loses focus and is not empty, so
                            // an untouched field is not flagged.
                            if (!hasFocus && emailField.getText().length() != 0) {
                                AppUtil.validateEditText(emailField, resources);
                            }
                            break;
                        case R.id.enter_password:
                            // An empty password only has its hint toggled with focus; a non-empty
                            // one is validated on every focus change.
                            if (passwordField.getText().length() == 0) {
                                AppUtil.setPasswordHint(passwordField, hasFocus);
                            } else {
                                AppUtil.validateEditTextOptional(passwordField, resources);
                            }
                            break;
                    }
                }
            }
        };
    }
}
