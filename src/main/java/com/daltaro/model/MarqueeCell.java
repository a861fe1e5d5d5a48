/*
 * Base marquee cell holding an icon and a loading background; Jackson reads the JSON "name"
 * property to choose among four registered variants.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Names must match exactly; for example, "inset.marqueeCell" yields MarqueeCell$InsetMarqueeCell.
 * With no "name" present, defaultImpl produces a plain MarqueeCell.
 */
@JsonSubTypes({
    @JsonSubTypes.Type(name = "fullscreen.marqueeCell", value = MarqueeCell$FullscreenMarqueeCell.class),
    @JsonSubTypes.Type(name = "blurred.marqueeCell", value = MarqueeCell$BlurredMarqueeCell.class),
    @JsonSubTypes.Type(name = "inset.marqueeCell", value = MarqueeCell$InsetMarqueeCell.class),
    @JsonSubTypes.Type(name = "explore.marqueeCell", value = MarqueeCell$ExploreMarqueeCell.class)
})
@JsonTypeInfo(defaultImpl = MarqueeCell.class, include = JsonTypeInfo.As.PROPERTY, property = "name", use = JsonTypeInfo
        .Id.NAME)
public class MarqueeCell extends Component {

    static final long serialVersionUID = 4675523586616535965L;

    public Background getLoadingBackground() {
        return loadingBackground;
    }

    public TemplateImage getOrIcon() {
        return orIcon;
    }

    @Override
    public String toString() {
        // Lists only these two fields; subclasses such as the explore cell reuse this output.
        return "MarqueeCell{" +
                "orIcon=" + orIcon +
                ", loadingBackground=" + loadingBackground +
                '}';
    }

    private TemplateImage orIcon;
    private Background loadingBackground;
}
