/*
 * Holds a single token string with a getter and no setter; its value comes from outside this
 * class.
 */
package com.daltaro.model.festival;

import com.daltaro.model.Entity;

public class Token extends Entity {
    String token;

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "Token{" +
                "token='" + token + '\'' +
                '}';
    }
}
