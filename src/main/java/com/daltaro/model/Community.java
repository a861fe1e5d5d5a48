/*
 * Holds a titled list of community items, each a name paired with a stream URL, as read from JSON;
 * the setters are package-private, so only code in this package changes the contents.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class Community extends Entity {
    private static final long serialVersionUID = -4772885555322644965L;

    /**
     * Starts empty so getItems returns a list rather than null until setItems is called; setItems
     * then stores the given list itself, not a copy.
     */
    private List<CommunityItem> items = new ArrayList<>();
    private String title;

    public List<CommunityItem> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    void setItems(List<CommunityItem> newItems) {
        items = newItems;
    }

    void setTitle(String newTitle) {
        title = newTitle;
    }

    @Override
    public String toString() {
        return "Community{" +
                "title=" + title +
                "items=" + items +
                "}";
    }

    public static class CommunityItem extends Entity {
        private static final long serialVersionUID = -130361868025899825L;

        private String name;

        /**
         * Read from and written to the JSON key "streamURL", with upper-case URL.
         */
        @JsonProperty("streamURL")
        private String streamUrl;

        public String getName() {
            return name;
        }

        public String getStreamUrl() {
            return streamUrl;
        }

        void setName(String newName) {
            name = newName;
        }

        void setStreamUrl(String newStreamUrl) {
            streamUrl = newStreamUrl;
        }

        @Override
        public String toString() {
            return "CommunityMenuItem{" +
                    "title=" + name +
                    ", streamUrl=" + streamUrl +
                    "}";
        }
    }
}
