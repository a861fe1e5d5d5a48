package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * An object representing a user, extended with json properties that track sign on
 */

public class UserLogin extends User {

    /**
     * Holds the sign-on response. It is a User, so the profile fields arrive alongside status,
     * token and accounts.
     */
    private static final long serialVersionUID = -4091722048702190203L;

    /**
     * These are the expected status values. setStatus accepts any string, so callers compare
     * status against these constants.
     */
    public static final String USERCREATEINCOMPLETE = "incomplete";
    public static final String USERCREATECOMPLETE = "complete";

    /**
     * status field = "complete" or "incomplete" depending on the creation status of the user object.
     */
    private String status;

    /**
     * Read from the new_user key in the JSON.
     */
    @JsonProperty("new_user")
    private boolean newUser;

    private String token;

    /**
     * Accounts for this user, keyed by name.
     */
    private Map<String, Boolean> accounts;

    public UserLogin() {
        super();
    }

    public Map<String, Boolean> getAccounts() {
        return accounts;
    }

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Includes the full User text first, followed by the login fields.
        return "UserLogin{"
                + super.toString()
                + ", status='" + status + '\''
                + ", token='" + token + '\''
                + ", accounts=" + accounts + '}';
    }
}
