/*
 * Stream screen variant built by Jackson from an "id" property. It adds no fields, so toString
 * just wraps StreamScreen's text in a HashtagStreamScreen{...} label.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Screen$HashtagStreamScreen extends StreamScreen
{
    static final long serialVersionUID = 4003702276649767402L;

    public Screen$HashtagStreamScreen(@JsonProperty("id") String id)
    {
        super(id);
    }

    @Override
    public String toString()
    {
        return "HashtagStreamScreen{" +
                super.toString() +
                '}';
    }
}
