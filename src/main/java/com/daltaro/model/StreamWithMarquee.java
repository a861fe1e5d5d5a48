package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A stream page made of the marquee (the curated items shown on top) and the content list below
 * it.
 */
public class StreamWithMarquee extends Entity {

    private static final long serialVersionUID = 6313546027181563207L;

    @JsonProperty("marquee")
    private List<Sequence> marquee;

    @JsonProperty("content")
    private List<Sequence> content;

    public List<Sequence> getContent() {
        return content;
    }

    public List<Sequence> getMarquee() {
        return marquee;
    }

    public void setContent(List<Sequence> content) {
        this.content = content;
    }

    public void setMarquee(List<Sequence> marquee) {
        this.marquee = marquee;
    }
}
