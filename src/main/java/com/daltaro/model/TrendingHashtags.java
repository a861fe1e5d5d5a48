/*
 * Holds one trending hashtags entry, a title and a stream URL, filled by Jackson or by the
 * package-private setters.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TrendingHashtags extends Entity
{
    private static final long serialVersionUID = 8195982850849863429L;

    private String title;
    /**
     * The JSON key is "streamURL" with a capitalised URL, which the field name alone would not
     * match.
     */
    @JsonProperty("streamURL")
    private String streamUrl;

    public String getStreamUrl()
    {
        return streamUrl;
    }

    public String getTitle()
    {
        return title;
    }

    void setStreamUrl(final String p_stream_url)
    {
        streamUrl = p_stream_url;
    }

    void setTitle(final String p_title)
    {
        title = p_title;
    }

    @Override
    public String toString() {
        return "TrendingHashtags{" +
                "title=" + title +
                "streamUrl=" + streamUrl +
                '}';
    }
}
