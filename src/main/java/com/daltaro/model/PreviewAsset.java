/*
 * Deprecated JSON-mapped preview image with size, type and URL, plus a comparator that orders
 * assets by width. The URL is read from the JSON name imageURL.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Comparator;

@Deprecated
public class PreviewAsset extends Component
{
    private static final long serialVersionUID = -8752943050570213658L;
    /**
     * Sorts ascending by subtracting widths. Widths 320 and 640 give -320, so the 320-wide asset
     * comes first; equal widths compare as 0.
     */
    public static final Comparator<PreviewAsset> sWidthSortComparator = new Comparator<PreviewAsset>() {
        @Override
        public int compare(PreviewAsset first, PreviewAsset second) {
            return first.getWidth() - second.getWidth();
        }
    };
    private int height;
    @JsonProperty("imageURL")
    private String imageUrl;
    private String type;
    private int width;

    public int getHeight() {
        return this.height;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getType() {
        return this.type;
    }

    public int getWidth() {
        return this.width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "PreviewAsset{imageUrl=\'" + this.imageUrl + '\'' + ", type=\'" + this.type + '\'' + ", width=" + this.width + ", height=" + this.height + '}';
    }
}
