/*
 * Holds settings for one video tool: filter index, GIF and mute flags, title, name, normal and
 * selected icons, and a frame duration given as a value and a timescale. Boxed types let each
 * field stay null when unset, and toString is the one member that reads them.
 */
package com.daltaro.model;

public class VideoTool extends Entity {

    private static final long serialVersionUID = -3492919800807410885L;

    private Integer filterIndex;
    private Boolean isGIF;
    private Icon icon;
    private Boolean videoMuted;
    private Integer frameDurationValue;
    private String title;
    private Integer frameDurationTimescale;
    private String name;
    private Icon selectedIcon;

    @Override
    public String toString() {
        return "VideoTool{"
                + "filterIndex=" + filterIndex
                + ", isGIF=" + isGIF
                + ", icon=" + icon
                + ", videoMuted=" + videoMuted
                + ", frameDurationValue=" + frameDurationValue
                + ", title='" + title + '\''
                + ", frameDurationTimescale=" + frameDurationTimescale
                + ", name='" + name + '\''
                + ", selectedIcon=" + selectedIcon
                + '}';
    }
}
