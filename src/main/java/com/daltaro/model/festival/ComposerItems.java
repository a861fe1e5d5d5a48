/*
 * Describes one item of a composer menu by identifier, title and icon. The string constants give
 * the identifier values that code can compare against.
 */
package com.daltaro.model.festival;

import com.daltaro.model.Entity;
import com.daltaro.model.Icon;

public class ComposerItems extends Entity {

    /**
     * Candidate values for identifier. setIdentifier does not check against them, so any
     * comparison must match these strings exactly, including spaces and case, e.g. Create GIF.
     */
    public static final String ADD_HASHTAG = "Add Hashtag";
    public static final String CREATE_FROM_LIBRARY = "Create from Library";
    public static final String CREATE_FROM_MIXEDMEDIACAMERA = "Create from Mixed Media Camera";
    public static final String CREATE_FROM_NATIVECAMERA = "Create from Native Camera";
    public static final String CREATE_GIF = "Create GIF";
    public static final String CREATE_IMAGE = "Create Image";
    public static final String CREATE_POLL = "Create Poll";
    public static final String CREATE_TEXT = "Create Text";
    public static final String CREATE_VIDEO = "Create Video";
    private static final long serialVersionUID = 2440500438891989918L;
    /**
     * icon and title have no accessors here; only toString reads them.
     */
    private Icon icon;
    private String identifier;
    private String title;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public String toString() {
        return "ComposerItems{" +
                "identifier='" + identifier + '\'' +
                ", title='" + title + '\'' +
                ", icon=" + icon +
                '}';
    }
}
