/*
 * Stream screen variant that Jackson builds from an "id" property and that ComponentHandlerMapping
 * links to StreamFragment$FollowingStreamFragment. It adds no fields, so its state and most of its
 * toString text come from StreamScreen.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.daltaro.fragments.StreamFragment$FollowingStreamFragment;

@ComponentHandlerMapping(StreamFragment$FollowingStreamFragment.class)
public class Screen$FollowingStreamScreen extends StreamScreen
{
    static final long serialVersionUID = -4279088643656220130L;

    public Screen$FollowingStreamScreen(@JsonProperty("id") String id)
    {
        super(id);
    }

    @Override
    public String toString()
    {
        return "FollowingStreamScreen{" +
                super.toString() +
                '}';
    }
}
