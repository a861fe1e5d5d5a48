/*
 * Holds the colours and fonts for one chat feed cell; as a Component it also carries tracking data
 * and registers with the model when built.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ChatFeedCell extends Component {

    private static final long serialVersionUID = -625041369005177057L;

    /**
     * Jackson takes each dotted name as one flat key, so the JSON must hold "color.border" at top
     * level, not inside a nested "color" object.
     */
    @JsonProperty("color.border")
    private Color colorBorder;

    @JsonProperty("color.bubble")
    private Color colorBubble;

    @JsonProperty("color.text")
    private Color colorText;

    @JsonProperty("color.userLabel")
    private Color colorUserLabel;

    @JsonProperty("font.message")
    private Font fontMessage;

    @JsonProperty("font.userLabel")
    private Font fontUserLabel;

    @Override
    public String toString() {
        return "ChatFeedCell{" +
                "fontMessage=" + fontMessage +
                ", colorText=" + colorText +
                ", colorBubble=" + colorBubble +
                ", colorBorder=" + colorBorder +
                ", fontUserLabel=" + fontUserLabel +
                ", colorUserLabel=" + colorUserLabel +
                "}";
    }
}
