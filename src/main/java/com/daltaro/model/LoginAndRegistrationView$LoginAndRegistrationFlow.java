/*
 * Subtype of LoginAndRegistrationView that adds a background; it is bound for the
 * "modernLoginAndRegistration.flow" type name or when no name is given.
 */
package com.daltaro.model;

public class LoginAndRegistrationView$LoginAndRegistrationFlow extends LoginAndRegistrationView {

    private static final long serialVersionUID = 299911481624119120L;

    public Background getBackground() {
        return background;
    }

    @Override
    public String toString() {
        return "LoginAndRegistrationFlow{" +
                "background=" + background +
                '}';
    }

    Background background;
}
