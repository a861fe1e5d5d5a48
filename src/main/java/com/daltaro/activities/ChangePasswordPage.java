/*
 * Lets the user change their password and closes the page once the change is confirmed. save()
 * checks connectivity and the form, then hands a User to the shared Model singleton and returns at
 * once. The outcome comes back through onModelChanged or onModelFailure. The listener is
 * registered only for ACCOUNT_UPDATE, and only between onResume and onPause, so outcomes that
 * arrive while the page is paused are not delivered here.
 */
package com.daltaro.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.Toolkit;
import com.daltaro.UIFactory;
import com.daltaro.callbacks.ApiException;
import com.daltaro.model.Model;
import com.daltaro.model.Model.Event;
import com.daltaro.model.Model.ModelListener;
import com.daltaro.model.festival.User;
import com.daltaro.utils.FieldError;
import com.daltaro.utils.FormValidator;
import com.sileria.android.Resource;

/**
 * Activity for updating the user's password.
 */
public class ChangePasswordPage extends BaseActivity implements ModelListener {
    @Override
    protected void createPage(Bundle savedInstanceState) {
        setContentView(R.layout.change_password);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar gets an empty title, and its navigation click simply finishes the activity.
        UIFactory.setupToolbar(mToolbar, (TextView) mToolbar.findViewById(R.id.topbar_title), "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onModelChanged(Model model, Event event, Object data) {
        if (event.equals(Event.ACCOUNT_UPDATE)) {
            Toast.makeText(this, R.string.password_updated, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onModelFailure(Model model, Event event, Throwable error) {
        if (event.equals(Event.ACCOUNT_UPDATE)) {
            if (error instanceof ApiException) {
                String errorMessage = ((ApiException) error).getErrorCode().getMessage();
                // The error dialog is skipped while the activity is finishing, but the error is
                // still passed to AppUtil below.
                if (!isFinishing()) {
                    UIFactory.showErrorMessage(this, errorMessage);
                }
            }
            // This runs for every ACCOUNT_UPDATE failure, whether or not it was an ApiException
            // and whether or not a message was shown.
            AppUtil.handleError(error);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Model.getInstance().removeListener(this, Event.ACCOUNT_UPDATE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This pairs with the removal in onPause, so the page listens only while it is in the
        // foreground.
        Model.getInstance().addListener(this, Event.ACCOUNT_UPDATE);
    }

    /**
     * Being public with a single View parameter is the signature an android:onClick layout
     * attribute requires.
     */
    public void save(final View v) {
        FieldError error = null;

        if (Toolkit.isNetworkOnline()) {
            EditText password, newPassword;
            EditText confirmNewPasswordView;
            password = (EditText) findViewById(R.id.new_password);
            newPassword = (EditText) findViewById(R.id.current_password);
            confirmNewPasswordView = (EditText) findViewById(R.id.confirm_new_password);

            // Only the new_password and confirm_new_password fields are validated here; the
            // current_password field is not checked.
            error = FormValidator.validatePasswords(password,confirmNewPasswordView);
            if (error==null) {
                User newUser = new User();
                // The current_password text goes into setPassword and the new_password text into
                // setNewPassword.
                newUser.setPassword(newPassword.getText().toString());
                newUser.setNewPassword(password.getText().toString());
                // Nothing is returned here; the result arrives later through the listener
                // callbacks.
                Model.getInstance().updateAccount(newUser);
            }
        } else {
            error = new FieldError(null, R.string.internet_not_conntected);
        }
        // Both a validation failure and the offline case reach this point; the message is resolved
        // from the error's resource id before focus moves.
        if (error!=null) {
            UIFactory.showErrorMessage(ChangePasswordPage.this, Resource.getString(error.messageResId));
            error.focus();
        }
    }
}
