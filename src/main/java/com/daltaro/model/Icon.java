/*
 * Icon model holding only an image URL, which toString prints.
 */
package com.daltaro.model;

/**
 * An icon given by its image URL.
 */
public class Icon extends Entity {
    private static final long serialVersionUID = 8957488832759658591L;

    private String imageURL;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Icon{");
        sb.append("imageURL='").append(imageURL).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
