package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.daltaro.fragments.StreamFragment$RecentStreamFragment;
import com.daltaro.fragments.StreamFragment;

/**
 * This class represents an stream screen entity.
 */

@ComponentHandlerMapping(StreamFragment$RecentStreamFragment.class)
public class StreamScreen extends Screen {

    /**
     * Keep this stable so that serialized StreamScreen objects stay readable.
     */
    static final long serialVersionUID = 2403250147380248199L;

    @JsonProperty("streamURL")
    private String streamUrl;

    @JsonProperty("streamType")
    private String streamType;

    /**
     * These fields have no annotations and bind by name only when Jackson can access private
     * fields; each may be null.
     */
    private MarqueeCell marqueeCell;
    private TemplateImage createSequenceIcon;
    private ShelfTheme.ListShelf listShelf;
    private ShelfTheme.TrendingShelf trendingShelf;

    /**
     * Jackson passes the "id" to Screen through this creator.
     */
    public StreamScreen(@JsonProperty("id") String id) {
        super(id);
    }

    /**
     * Retrieves the create sequence icon
     */
    public TemplateImage getCreateSequenceIcon() {
        // May be null if the JSON has no "createSequenceIcon".
        return createSequenceIcon;
    }

    /**
     * Retrieves the streamURL String
     */
    public String getStreamUrl() {
        return streamUrl;
    }

    /**
     * Retrieves the streamType String
     */
    public String getStreamType() {
        return streamType;
    }

    /**
     * Retrieves the ListShelf object
     */
    public ShelfTheme.ListShelf getListShelf() {
        return listShelf;
    }

    /**
     * Retrieves the TrendingShelf object
     */
    public ShelfTheme.TrendingShelf getTrendingShelf() {
        return trendingShelf;
    }

    /**
     * Retrieves the MarqueeCell object
     */
    public MarqueeCell getMarqueeCell() {
        return marqueeCell;
    }

    /**
     * Generates a String representation of a StreamScreen
     */
    @Override
    public String toString() {
        // Meant for logs only, and nested objects rely on their own toString.
        return "StreamScreen{" + super.toString() + ", streamUrl='" + streamUrl + "', streamType='" + streamType + "', marqueeCell=" + marqueeCell + ", createSequenceIcon=" + createSequenceIcon + ", listShelf=" + listShelf + ", trendingShelf=" + trendingShelf + '}';
    }
}
