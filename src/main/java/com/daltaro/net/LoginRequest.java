/*
 * Posts email and password to the login endpoint and returns the parsed UserLogin with those same
 * credentials copied onto it.
 */
package com.daltaro.net;

import android.support.v4.util.ArrayMap;

import com.android.volley.ParseError;
import com.daltaro.model.festival.UserLogin;

import java.util.Map;

class LoginRequest extends PostRequest<UserLogin> {

    private static final String URI = "/api/login";

    private String mEmail;
    private String mPassword;
    private boolean mAnonAccount;

    public LoginRequest(String email, String password) {
        super(UserLogin.class, true);

        setRequestUri(URI);

        mEmail = email;
        mPassword = password;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new ArrayMap<>();
        params.put("email", mEmail);
        params.put("password", mPassword);
        return params;
    }

    @Override
    protected UserLogin processData(final String responseAsString) throws ParseError {
        UserLogin login = super.processData(responseAsString);
        // Copies the submitted credentials onto the parsed object, so callers receive them
        // together with the server's login data.
        login.setEmail(mEmail);
        login.setPassword(mPassword);
        return login;
    }
}
