/*
 * Holds one media asset's type, pixel width and height, image URL, raw data string and duration,
 * filled from JSON through Jackson. It also exposes a shared comparator that orders assets by
 * width alone.
 */
package com.daltaro.model.festival;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.daltaro.model.Component;

import java.util.Comparator;

public class Asset extends Component {

    /**
     * Orders assets by width in ascending order, e.g. widths 320 and 640 give -1. Equal widths
     * compare as 0 whatever the other fields hold, so a stable sort such as List.sort keeps their
     * input order.
     */
    public static final Comparator<Asset> sWidthSortComparator = new Asset$ContentAssetComparator();
    private static final long serialVersionUID = -476196441264747705L;
    String data;
    int duration;
    int height;
    String type;
    int width;
    /**
     * Binds the JSON key image_url to this field.
     */
    @JsonProperty("image_url")
    String imageUrl;

    public String getData() {
        return data;
    }

    public int getDuration() {
        return duration;
    }

    public int getHeight() {
        return height;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getType() {
        return type;
    }

    public int getWidth() {
        return width;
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
        // The output is labelled ContentAsset, not Asset, which matters when searching logs.
        return "ContentAsset{" +
                "type='" + type + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", imageUrl='" + imageUrl + '\'' +
                ", data='" + data + '\'' +
                ", duration=" + duration +
                '}';
    }
}
