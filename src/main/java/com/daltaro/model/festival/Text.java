/*
 * Carries one string payload in data. There is no setter, so only deserialization or same-package
 * code can fill it.
 */
package com.daltaro.model.festival;

import com.daltaro.model.Entity;

public class Text extends Entity {

    private static final long serialVersionUID = 4621200101212643271L;
    String data;

    public Text() {
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Text{" +
                "data='" + data + '\'' +
                '}';
    }
}
