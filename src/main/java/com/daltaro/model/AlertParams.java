/*
 * The display details of an alert, read from JSON: a background video, texts, a user and icon
 * strings. A static helper turns a file URL into a bare file name.
 */
package com.daltaro.model;

import com.daltaro.AppUtil;

import java.util.List;

public class AlertParams extends Entity {

    private static final long serialVersionUID = 4172623818448216523L;

    private String backgroundVideo;
    private String description;
    private String title;
    private com.daltaro.model.festival.User user;
    private List<String> icons;

    public AlertParams() {
    }

    /**
     * Keeps the last "/" segment and then the part before its first dot. For example,
     * "a/b/intro.v2.mp4" gives "intro.v2.mp4" and then "intro". A string without "/" is used
     * whole. A null fileUrl throws NullPointerException.
     */
    public static String getAlertBgFileName(String fileUrl) {
        String[] blocks = fileUrl.split("/");
        String fileName = blocks[blocks.length - 1];
        return fileName.split("\\.")[0];
    }

    /**
     * Produces text such as "Icons:[a;b;]", with a semicolon after every icon. When
     * AppUtil.isEmpty reports the list empty, the result is "Icons:[]".
     */
    private String iconsToString() {
        StringBuilder builder = new StringBuilder("Icons:[");
        if (!AppUtil.isEmpty(icons)) {
            for (String icon : icons) {
                builder.append(icon);
                builder.append(';');
            }
        }
        builder.append("]");
        return builder.toString();
    }

    public String getBackgroundVideo() {
        return backgroundVideo;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getIcons() {
        return icons;
    }

    public String getTitle() {
        return title;
    }

    public com.daltaro.model.festival.User getUser() {
        return user;
    }

    @Override
    public String toString() {
        return "AlertParams{"
                + "backgroundVideo='" + backgroundVideo + '\''
                + ", description=" + description
                + ", title='" + title
                + ", user='" + user
                + ", icons='" + icons
                + '}';
    }
}
