/*
 * A read-only achievement model filled from JSON. Its image assets sit inside a TemplateImage and
 * are exposed as that object's image set.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Achievement extends Entity {

    private static final long serialVersionUID = 4981912271867012974L;

    private TemplateImage assets;

    private String description;

    /**
     * The JSON key is "display_order", so that is where this int is read from.
     */
    @JsonProperty("display_order")
    private int display_order;

    private String identifier;

    private String title;

    /**
     * Returns the nested image list, not the TemplateImage itself, so assets must have been
     * deserialized or this throws NullPointerException.
     */
    public List<TemplateImage> getAssets() {
        return assets.getImageSet();
    }

    public String getDescription() {
        return description;
    }

    public int getDisplay_order() {
        return display_order;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        // Also reads assets.getImageSet(), so it needs assets to be present just as getAssets
        // does.
        return "Achievement{" +
                "identifier='" + identifier + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", display_order=" + display_order +
                ", imageSet=" + assets.getImageSet() +
                '}';
    }
}
