/*
 * Resets a password by posting the new password with a user token and a device token. The parsed
 * login is returned with the submitted password attached.
 */
package com.daltaro.net;

import android.support.v4.util.ArrayMap;

import com.android.volley.ParseError;
import com.daltaro.AppUtil;
import com.daltaro.model.festival.UserLogin;

import java.util.Map;

class ResetPwdRequest extends PostRequest<UserLogin> {

    private static final String URI = "/api/password_reset";

    private final String pwd;
    private final String token;
    private final String deviceToken;

    public ResetPwdRequest(final String pPassword, final String pToken, final String pDeviceToken) {
        super(UserLogin.class, true);

        this.pwd = pPassword;
        this.token = pToken;
        this.deviceToken = pDeviceToken;
        this.setRequestUri(URI);
    }

    @Override
    protected Map<String, String> getParams() {
        // A capacity of 3 matches the most keys this map can hold.
        ArrayMap<String, String> roughDraft = new ArrayMap<>(3);

        // new_password is left out when AppUtil.isEmpty reports it empty, while both tokens are
        // always put, even when null.
        if (!AppUtil.isEmpty(pwd)) {
            roughDraft.put("new_password", pwd);
        }

        roughDraft.put("user_token", token);
        roughDraft.put("device_token", deviceToken);

        return roughDraft;
    }

    @Override
    protected UserLogin processData(String pJSON) throws ParseError {
        UserLogin login = super.processData(pJSON);
        // The password sent is copied onto the parsed login, so callers get it back alongside the
        // server data.
        login.setPassword(pwd);

        return login;
    }
}
