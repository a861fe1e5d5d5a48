package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A stream page made of the marquee (the curated items shown on top) and the content list below
 * it.
 */
public class StreamWithMarquee extends Entity {

    private static final long serialVersionUID = 6313546027181563207L;

    /**
     * Either list is null when its key is missing from the page.
     */
    @JsonProperty("marquee")
    private List<AbstractSequence> marquee;

    @JsonProperty("content")
    private List<AbstractSequence> content;

    public List<AbstractSequence> getContent() {
        return content;
    }

    public List<AbstractSequence> getMarquee() {
        return marquee;
    }

    public void setContent(List<AbstractSequence> content) {
        this.content = content;
    }

    public void setMarquee(List<AbstractSequence> marquee) {
        this.marquee = marquee;
    }
}
