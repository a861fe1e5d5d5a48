/*
 * Holds the styling and content sections of a list menu, bound from JSON: colours and fonts keyed
 * by dotted names, a background, and community, creators and trending-hashtag sections. Colour
 * getters unwrap each Color to an int through getColor, while font and section getters return the
 * bound objects. Only the three section fields have setters, and those are package-private.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ListMenu extends Entity {

    private static final long serialVersionUID = -9139383004807196918L;

    public int getAccent() {
        // Needs accent to be bound; the int comes from Color.getColor. The same holds for link,
        // text, textContent and textNavItem.
        return accent.getColor();
    }

    public Background getBackground() {
        return background;
    }

    public Community getCommunity() {
        return community;
    }

    public Creators getCreators() {
        return creators;
    }

    public Font getHeader() {
        return header;
    }

    public int getLink() {
        return link.getColor();
    }

    public Font getNavigationItems() {
        return navigationItems;
    }

    public Font getParagraph() {
        return paragraph;
    }

    public int getText() {
        return text.getColor();
    }

    public int getTextContent() {
        return textContent.getColor();
    }

    public int getTextNavItem() {
        return textNavItem.getColor();
    }

    public TrendingHashtags getTrendingHashtags() {
        return trendingHashtags;
    }

    void setCommunity(Community community) {
        this.community = community;
    }

    void setCreators(Creators creators) {
        this.creators = creators;
    }

    void setTrendingHashtags(TrendingHashtags trendingHashtags) {
        this.trendingHashtags = trendingHashtags;
    }

    @Override
    public String toString() {
        // This hand-written list labels the paragraph field as "paragraphs" and leaves out
        // navigationItems, so any new field must be added here to be printed.
        return "ListMenu{"
                + "creators=" + creators
                + ", community=" + community
                + ", trendingHashtags=" + trendingHashtags
                + ", background=" + background
                + ", text=" + text
                + ", textContent=" + textContent
                + ", textNavItem=" + textNavItem
                + ", link=" + link
                + ", accent=" + accent
                + ", header=" + header
                + ", paragraphs=" + paragraph + '}';
    }

    /**
     * Keys follow the "color.*" and "font.*" pattern; for example, "color.text.navItem" feeds
     * textNavItem.
     */
    @JsonProperty("color.accent")
    private Color accent;
    private Background background;
    private Community  community;
    private Creators   creators;
    @JsonProperty("font.header")
    private Font header;
    @JsonProperty("color.link")
    private Color link;
    @JsonProperty("font.navigationItems")
    private Font navigationItems;
    @JsonProperty("font.paragraph")
    private Font paragraph;
    @JsonProperty("color.text")
    private Color text;
    @JsonProperty("color.text.content")
    private Color textContent;
    @JsonProperty("color.text.navItem")
    private Color textNavItem;
    private TrendingHashtags trendingHashtags;

}
