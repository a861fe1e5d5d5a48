/*
 * Wraps a response whose viewed_contents array maps to a list of ViewedContent. It extends nothing
 * and has no setter.
 */
package com.daltaro.model.festival;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ViewedContents {

    @JsonProperty("viewed_contents")
    private List<ViewedContent> contents;

    public List<ViewedContent> getContents() {
        return contents;
    }
}
