/*
 * One overlay tool of an image tool: its text font and colour, stroke, alignment, placeholder and
 * uppercase flag. Jackson fills these from JSON, and boxed types stay null when their key is
 * absent.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represents one of the overlay tools of an {@link ImageTool}.
 */
public class ImageToolItem extends Entity {
    private static final long serialVersionUID = 8699866008396707994L;

    @JsonProperty("font.paragraph")
    private Font fontParagraph;

    /**
     * As above, "color.text" is one flat key name, not a text field inside a color object.
     */
    @JsonProperty("color.text")
    private Color colorText;
    private String horizontalAlignment;
    private String name;
    private String placeholderText;
    private Color strokeColor;
    /**
     * Boxed, so an absent width is null rather than 0 and can be told apart from a zero-width
     * stroke.
     */
    private Integer strokeWidth;
    private String title;
    /**
     * Boxed Boolean with three states: true, false, or null when the JSON leaves it unset.
     */
    private Boolean shouldForceUppercase;
    private String verticalAlignment;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ImageToolItem{");
        sb.append("verticalAlignment='").append(verticalAlignment).append('\'');
        sb.append(", shouldForceUppercase=").append(shouldForceUppercase);
        sb.append(", title='").append(title).append('\'');
        sb.append(", horizontalAlignment='").append(horizontalAlignment).append('\'');
        sb.append(", placeholderText='").append(placeholderText).append('\'');
        sb.append(", strokeColor=").append(strokeColor);
        sb.append(", strokeWidth=").append(strokeWidth);
        sb.append(", name='").append(name).append('\'');
        sb.append(", fontParagraph=").append(fontParagraph);
        sb.append(", colorText=").append(colorText);
        sb.append('}');
        return sb.toString();
    }
}
