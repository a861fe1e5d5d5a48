package com.daltaro.model;

import android.net.Uri;

import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.model.festival.User;
import com.daltaro.model.festival.UserLogin;
import com.daltaro.utils.MediaUtils;

class AccountUpdateCallback implements ResultObserver<UserLogin> {

    final Model model;

    AccountUpdateCallback(Model model) {
        this.model = model;
    }

    @Override
    public void onFailure(ApiException err) {

        // send error to model
        model.notifyError(Model.Event.ACCOUNT_UPDATE, err);

        // handler error
        AppUtil.handleError(err);
    }

    @Override
    public void onSuccess(UserLogin user) {

        // if profile photo was changed, assign preview URI to user
        Uri uri = MediaUtils.getPreviewUri();
        if (uri != null) {
            // A pending profile photo preview replaces the preview sent back by the server.
            user.setPreview(User.initializePreview(uri.toString()));
        }
        // keep the stored e-mail, and the stored password unless the update set a new one
        if (user.getEmail() == null) {
            user.setEmail(model.userLogin.getEmail());
        }
        String password = model.userLogin.getPassword();
        if (AppUtil.isEmpty(user.getPassword()) && password != null && !password.isEmpty()) {
            user.setPassword(password);
        }

        // The update response is given the current token so the user stays logged in.
        user.setToken(model.getUserToken());
        model.setUserLogin(user);
        model.notifyChange(Model.Event.ACCOUNT_UPDATE, user);
    }
}
