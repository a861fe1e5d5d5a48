/*
 * Describes one template image: an image URL or a nested set of TemplateImage variants, plus a
 * scale and a tint color. Jackson fills the URL from either the "imageURL" or the "imageUrl" key,
 * and the other fields from keys with the same names.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.List;

public class TemplateImage extends Entity
{
    static final long serialVersionUID = -6200039423017622415L;

    /**
     * Each element is itself a TemplateImage, so sets can nest; the field is null when the key is
     * absent.
     */
    private List<TemplateImage> imageSet;
    private int scale;
    @JsonProperty("imageURL")
    private String imageUrl;
    private Color tintColor;

    public List<TemplateImage> getImageSet()
    {
        return imageSet;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public int getScale()
    {
        return scale;
    }

    public Color getTintColor()
    {
        return tintColor;
    }

    // Also accepts the "imageUrl" spelling of the key.
    @JsonSetter("imageUrl")
    public void setAsset(final String pImageUrl)
    {
        imageUrl = pImageUrl;
    }

    void setImageUrl(final String pImageUrl)
    {
        imageUrl = pImageUrl;
    }

    @Override
    public String toString() {
        return "TemplateImage{" +
                "imageUrl='" + imageUrl + '\'' +
                ", scale=" + scale +
                ", tintColor=" + tintColor +
                ", imageSet=" + imageSet +
                '}';
    }
}
