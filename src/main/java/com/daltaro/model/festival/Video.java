/*
 * Describes a video item: a type string, a remix flag read from is_remix, local Asset entries
 * under video_assets and RemoteAsset entries under remote_assets. ASSETS_REMOTE and ASSETS_VIDEO
 * match those two JSON keys and are the values grouped by the VideoAssetType marker. There are no
 * setters, so each list stays null when its key is missing from the input.
 */
package com.daltaro.model.festival;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.daltaro.model.Entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class Video extends Entity {

    private static final long serialVersionUID = 7512030105012264477L;
    public static final String ASSETS_REMOTE = "remote_assets";
    public static final String ASSETS_VIDEO = "video_assets";

    String type;
    @JsonProperty("is_remix")
    boolean isRemix;

    @JsonProperty("video_assets")
    List<Asset> videoAssets;
    @JsonProperty("remote_assets")
    List<RemoteAsset> remoteAssets;

    public Video() { }

    public List<RemoteAsset> getRemoteAssets() {
        return remoteAssets;
    }

    public String getType() {
        return type;
    }

    public List<Asset> getVideoAssets() {
        return videoAssets;
    }

    public boolean isRemix() {
        return isRemix;
    }

    @Override
    public String toString() {
        return "Video{" +
                "type='" + type + '\'' +
                ", isRemix=" + isRemix +
                ", videoAssets=" + videoAssets +
                ", remoteAssets=" + remoteAssets +
                '}';
    }

    /**
     * With SOURCE retention this marker is dropped at compile time and documents the intended
     * values only.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VideoAssetType {
    }
}
