package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * The tab bar that switches between the screens of a multi-screen. The "name" property selects
 * the look; a missing or unknown name gives this plain selector through defaultImpl. The colour
 * getters are also found by name through reflection (ComponentFacadeHelper).
 */
@JsonSubTypes({
        // These names must equal the template's "name" value exactly; an unknown name falls back
        // to the plain selector.
        @JsonSubTypes.Type(name = "basic.multiScreenSelector", value = MultiScreenSelector.BasicMultiScreenSelector.class),
        @JsonSubTypes.Type(name = "rounded.multiScreenSelector", value = MultiScreenSelector.RoundedMultiScreenSelector.class),
        @JsonSubTypes.Type(name = "textBar.multiScreenSelector", value = MultiScreenSelector.TextBarScreenSelector.class)
})
@JsonTypeInfo(defaultImpl = MultiScreenSelector.class, include = JsonTypeInfo.As.PROPERTY, property = "name",
        use = JsonTypeInfo.Id.NAME)
public class MultiScreenSelector extends Entity {

    static final long serialVersionUID = -5436101237004457342L;

    // Null when the template omits "background".
    @JsonProperty("background")
    private Background background;

    /**
     * Colour of the tab titles.
     */
    @JsonProperty("color.text")
    private Color colorText;

    /**
     * Colour of the selection indicator.
     */
    @JsonProperty("color.accent.secondary")
    private Color colorAccentSecondary;

    public Background getBackground() {
        return background;
    }

    /**
     * Throws NullPointerException when "color.accent.secondary" is absent.
     */
    public int getColorAccentSecondary() {
        // Found by name through reflection, so renaming this getter breaks that lookup.
        return colorAccentSecondary.getColor();
    }

    /**
     * Throws NullPointerException when "color.text" is absent.
     */
    public int getColorText() {
        // Found by name through reflection, so renaming this getter breaks that lookup.
        return colorText.getColor();
    }

    /**
     * Tabs on a flat bar with an underline indicator.
     */
    public static class BasicMultiScreenSelector extends MultiScreenSelector {
        /**
         * Adds no fields; the class alone selects the look.
         */
        static final long serialVersionUID = 7465931730233394705L;
    }

    /**
     * Tabs drawn as rounded pills; the selected tab is filled.
     */
    public static class RoundedMultiScreenSelector extends MultiScreenSelector {
        static final long serialVersionUID = -1390664780434372183L;
    }

    /**
     * Text-only tabs on a bar; styled like the basic selector.
     */
    public static class TextBarScreenSelector extends MultiScreenSelector {
        static final long serialVersionUID = 2114430874180620741L;
    }
}
