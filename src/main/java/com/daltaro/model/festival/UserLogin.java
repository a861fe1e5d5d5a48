/*
 * Extends User with fields from a login response: a completion flag, a new-user flag read from
 * new_user, a token and a map from account names to booleans. It inherits equals and hashCode, so
 * equality still rests on id alone. ViewedContent obtains the current instance through
 * Model.getInstance().getUserLogin(). toString wraps User's output and adds complete, token and
 * accounts, but not newUser.
 */
package com.daltaro.model.festival;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

public class UserLogin extends User {

    private static final long serialVersionUID = -4091722048702190203L;

    private boolean complete;
    @JsonProperty("new_user")
    private boolean newUser;
    private String token;
    private Map<String, Boolean> accounts;

    public Map<String, Boolean> getAccounts() {
        return accounts;
    }

    public String getToken() {
        return token;
    }

    public boolean isComplete() {
        return complete;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setAccounts(Map<String, Boolean> accounts) {
        this.accounts = accounts;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "UserLogin{" +
                super.toString() +
                ", complete='" + complete + '\'' +
                ", token='" + token + '\'' +
                ", accounts=" + accounts +
                '}';
    }
}
