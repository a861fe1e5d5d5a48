package com.daltaro.model;

/**
 * Inset marquee variant, chosen by the "inset.marqueeCell" name; it adds no fields to the
 * base cell.
 */
public class MarqueeCell$InsetMarqueeCell extends MarqueeCell {

    /**
     * Has no fields of its own. Java serialization records the class name, so renaming the class
     * breaks cached instances.
     */
    private static final long serialVersionUID = 122841392821375L;
}
