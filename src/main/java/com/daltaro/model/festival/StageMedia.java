/*
 * Bundles a stage type, a content URL and a preview URL. All three are set only through the
 * constructor, because the class has no setters and declares no no-argument constructor.
 */
package com.daltaro.model.festival;

import com.daltaro.model.Entity;

@SuppressWarnings("unused")
public class StageMedia extends Entity {

    private static final long serialVersionUID = 4881134490781206967L;

    /**
     * Stored as a plain int; this class attaches no meaning to its values.
     */
    private int stageType;
    private String url;
    private String mediaPreviewUrl;

    public StageMedia(int stageType, String url, String mediaPreviewUrl) {
        this.stageType = stageType;
        this.url = url;
        this.mediaPreviewUrl = mediaPreviewUrl;
    }

    public String getMediaPreviewUrl() {
        return mediaPreviewUrl;
    }

    public int getStageType() {
        return stageType;
    }

    public String getUrl() {
        return url;
    }
}
