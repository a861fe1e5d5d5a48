package com.daltaro.model;

/**
 * Fullscreen marquee variant, chosen by the "fullscreen.marqueeCell" name; it adds no fields to the
 * base cell.
 */
public class MarqueeCell$FullscreenMarqueeCell extends MarqueeCell {

    /**
     * Has no fields of its own. Java serialization records the class name, so renaming the class
     * breaks cached instances.
     */
    private static final long serialVersionUID = 679216925330L;
}
