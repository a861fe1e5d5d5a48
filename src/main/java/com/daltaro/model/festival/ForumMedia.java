/*
 * Holds the metadata of one forum media item: type, URL, thumbnail URL, pixel size and
 * aspect-ratio numbers. Gson binds thumbnail_url, and the other fields bind by name. A static
 * helper maps an aspect-ratio pair to a fixed fraction.
 */
package com.daltaro.model.festival;

import com.daltaro.model.Entity;
import com.google.gson.annotations.SerializedName;

public class ForumMedia extends Entity {

    public static final float AVATAR_CONTAINER_PERCENTAGE = 0.13f;

    private static final String[] D_IMAGES = new String[]{
            "http://i.imgur.com/KBuwQaW.jpg",
            "http://i.imgur.com/cplXyB9.jpg",
            "http://i.imgur.com/w6976h0.jpg",
            "http://i.imgur.com/K40skjc.jpg",
            "http://i.imgur.com/Lxl0w2V.jpg",
            "http://i.imgur.com/5Ma3ukv.jpg",
    };

    private static final long serialVersionUID = -5354262315786554034L;
    /**
     * Kept as a separate width/height pair, in the shape that getPercentageForRatio takes.
     */
    private int aspectRatioHeight;
    private int aspectRatioWidth;
    private int height;
    @SerializedName("thumbnail_url") private String thumbnailUrl;
    /**
     * Compared by ForumChat.getEventType against IMAGE, VIDEO, GIF and VOTE_TYPE.
     */
    private String type;
    private String url;
    private int width;

    public int getAspectRatioHeight() {
        return aspectRatioHeight;
    }

    public int getAspectRatioWidth() {
        return aspectRatioWidth;
    }

    public int getHeight() {
        return height;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Matches exact (width, height) pairs only, so unreduced forms fall through to 0.67, e.g. (2,
     * 2) or (32, 18). Traced values: (16, 9) gives 0.64, its transpose (9, 16) gives 0.36, and (0,
     * 0) or negative input gives 0.67. Among the listed pairs, wider ratios return larger values.
     */
    public static float getPercentageForRatio(int aspectRatioWidth, int aspectRatioHeight) {
        if (aspectRatioWidth == 1 && aspectRatioHeight == 1) {
            return 0.48f;
        } else if (aspectRatioWidth == 2 && aspectRatioHeight == 3) {
            return 0.39f;
        } else if (aspectRatioWidth == 3 && aspectRatioHeight == 2) {
            return 0.58f;
        } else if (aspectRatioWidth == 3 && aspectRatioHeight == 4) {
            return 0.41f;
        } else if (aspectRatioWidth == 4 && aspectRatioHeight == 3) {
            return 0.55f;
        } else if (aspectRatioWidth == 4 && aspectRatioHeight == 5) {
            return 0.42f;
        } else if (aspectRatioWidth == 5 && aspectRatioHeight == 4) {
            return 0.53f;
        } else if (aspectRatioWidth == 9 && aspectRatioHeight == 16) {
            return 0.36f;
        } else if (aspectRatioWidth == 16 && aspectRatioHeight == 9) {
            return 0.64f;
        } else {
            return 0.67f;
        }
    }

    @Override
    public String toString() {
        return "ForumMedia{" +
                "type='" + type + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", url='" + url + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", aspectRatioWidth=" + aspectRatioWidth +
                ", aspectRatioHeight=" + aspectRatioHeight +
                '}';
    }
}
