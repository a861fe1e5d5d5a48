package com.daltaro.model;

/**
 * Blurred marquee variant, chosen by the "blurred.marqueeCell" name; it adds no fields to the
 * base cell.
 */
public class MarqueeCell$BlurredMarqueeCell extends MarqueeCell {

    /**
     * Has no fields of its own. Java serialization records the class name, so renaming the class
     * breaks cached instances.
     */
    private static final long serialVersionUID = 59601555524100L;
}
