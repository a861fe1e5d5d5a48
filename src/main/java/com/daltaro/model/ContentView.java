package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * How content is shown. The "name" property selects the kind: the standard view of a sequence, or
 * the lightweight view used for the first-time (welcome) content. A missing or unknown name gives
 * this plain view through defaultImpl.
 */
@JsonSubTypes({
        // These names must equal the template's "name" value exactly. Anything else yields a plain
        // ContentView, so callers need an instanceof check before using subtype getters.
        @JsonSubTypes.Type(name = "standard.contentView", value = ContentView.StandardContentView.class),
        @JsonSubTypes.Type(name = "lightweight.contentView", value = ContentView.LightweightContentView.class)
})
@JsonTypeInfo(defaultImpl = ContentView.class, include = JsonTypeInfo.As.PROPERTY, property = "name",
        use = JsonTypeInfo.Id.NAME)
public class ContentView extends Entity {

    static final long serialVersionUID = 6187036493409150361L;

    @JsonProperty("playVideoIcon")
    private TemplateImage playVideoIcon;

    public TemplateImage getPlayVideoIcon() {
        return playVideoIcon;
    }

    /**
     * The welcome content: a stream path to play and the tracking pings of the welcome flow.
     */
    public static class LightweightContentView extends ContentView {
        static final long serialVersionUID = -2542416870766532826L;

        @JsonProperty("sequenceURL")
        private String sequenceUrlPath;

        /**
         * Null when the template omits "tracking".
         */
        @JsonProperty("tracking")
        private Tracking tracking;

        public String getSequenceUrlPath() {
            return sequenceUrlPath;
        }

        public Tracking getTracking() {
            return tracking;
        }
    }

    /**
     * The regular content page, with the poll "or" icon and whether vote counts are shown.
     */
    public static class StandardContentView extends ContentView {
        static final long serialVersionUID = 4360153245003264107L;

        @JsonProperty("orIcon")
        private TemplateImage orIcon;

        /**
         * A primitive, so the counts stay hidden when the template omits the key.
         */
        @JsonProperty("showBallisticCount")
        private boolean showBallisticCount;

        public TemplateImage getOrIcon() {
            return orIcon;
        }

        public boolean getShowBallisticCount() {
            return showBallisticCount;
        }
    }
}
