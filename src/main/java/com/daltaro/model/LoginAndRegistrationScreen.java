package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * This class represents an entity inside the login and registration flow. It is extended by the classes that
 * represent the screens of the login and registration flow.
 */
public class LoginAndRegistrationScreen extends Screen {

    /**
     * Bump this when the serialized field layout changes, or previously serialized instances will
     * fail to deserialize.
     */
    private static final long serialVersionUID = 6990665891401656523L;

    /**
     * Jackson passes the JSON "id" value here, since there is no no-argument constructor.
     */
    public LoginAndRegistrationScreen(@JsonProperty("id") String id) {
        super(id);
    }
}
