/*
 * Describes login and registration: the sign-in options, lists of login and registration screens,
 * and single landing, loading, reset-token and reset-password screens. Jackson picks the concrete
 * class from the JSON "name" property. Three screen fields are tagged through
 * ComponentHandlerMapping with a fragment class.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.daltaro.fragments.RegistrationLandingScreenFragment;
import com.daltaro.fragments.ResetPasswordFragment;
import com.daltaro.fragments.ResetTokenFragment;
import com.sileria.util.Utils;

import java.util.Arrays;
import java.util.List;

/**
 * Only one subtype is registered, and it is also the default, so both
 * "modernLoginAndRegistration.flow" and a missing "name" produce
 * LoginAndRegistrationView$LoginAndRegistrationFlow.
 */
@JsonSubTypes(@JsonSubTypes.Type(name = "modernLoginAndRegistration.flow", value = LoginAndRegistrationView$LoginAndRegistrationFlow.class))
@JsonTypeInfo(defaultImpl = LoginAndRegistrationView$LoginAndRegistrationFlow.class, include = JsonTypeInfo.As.PROPERTY, property = "name", use = JsonTypeInfo.Id.NAME)
public class LoginAndRegistrationView extends Component {

    private static final long serialVersionUID = -4032293357620397119L;

    public Screen getLandingScreen() {
        return landingScreen;
    }

    public Screen getLoadingScreen() {
        return loadingScreen;
    }

    public List<Screen> getLoginScreens() {
        return loginScreens;
    }

    public List<Screen> getRegistrationScreens() {
        return registrationScreens;
    }

    public Screen getResetPasswordScreen() {
        return resetPasswordScreen;
    }

    public Screen getResetTokenScreen() {
        return resetTokenScreen;
    }

    public List<String> getSignInOptions() {
        // When Utils.isEmpty reports no options, this returns a fixed two-entry list of "email"
        // then "facebook". Arrays.asList is fixed-size, so calling add or remove on that result
        // throws UnsupportedOperationException.
        return Utils.isEmpty(signInOptions) ? Arrays.asList("email", "facebook") : signInOptions;
    }

    @Override
    public String toString() {
        // Prints only the fields declared in this class, not those of the Component parent.
        return "LoginAndRegistrationView{" +
                "signInOptions=" + signInOptions +
                ", registrationScreens=" + registrationScreens +
                ", loginScreens=" + loginScreens +
                ", landingScreen=" + landingScreen +
                ", resetTokenScreen=" + resetTokenScreen +
                ", resetPasswordScreen=" + resetPasswordScreen +
                ", loadingScreen=" + loadingScreen +
                '}';
    }

    private List<String>                     signInOptions;
    private List<Screen>                     registrationScreens;
    private List<Screen>                     loginScreens;
    @ComponentHandlerMapping(RegistrationLandingScreenFragment.class)
    private Screen landingScreen;
    @ComponentHandlerMapping(ResetTokenFragment.class)
    private Screen resetTokenScreen;
    /**
     * The JSON key for this field is "changePasswordScreen", not "resetPasswordScreen".
     */
    @ComponentHandlerMapping(ResetPasswordFragment.class)
    @JsonProperty("changePasswordScreen")
    private Screen resetPasswordScreen;
    private Screen loadingScreen;
}
