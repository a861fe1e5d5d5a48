/*
 * A family of view background styles that Jackson deserializes polymorphically. The JSON "name"
 * property, such as "gradient.background" or "video.background", selects one of six nested
 * subclasses. Each subclass carries its own style data, mostly Color objects, TemplateImages or
 * plain values, and exposes it through getters. Callers apply a style to an Android View through
 * stylizeViewBackground. GradientBackground and SolidColorBackground build their backgrounds from
 * the colors they hold.
 */
package com.daltaro.model;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * The "name" property chooses the subclass. For example,
 * {"name":"solidColor.background","color":...} builds a SolidColorBackground. visible is not set,
 * so the name is consumed and not stored on the object.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "name",
        defaultImpl = Background.class)
@JsonSubTypes({
        @JsonSubTypes.Type(value = Background.GradientBackground.class, name = "gradient.background"),
        @JsonSubTypes.Type(value = Background.SolidColorBackground.class, name = "solidColor.background"),
        @JsonSubTypes.Type(value = Background.BlurredImageBackground.class, name = "blurredImage.background"),
        @JsonSubTypes.Type(value = Background.TilePatternBackground.class, name = "tilePattern.background"),
        @JsonSubTypes.Type(value = Background.TranslucentBackground.class, name = "translucent.background"),
        @JsonSubTypes.Type(value = Background.VideoBackground.class, name = "video.background")
})
public abstract class Background extends Entity {
    static final long serialVersionUID = 1694415384654394328L;

    // Each subclass decides how its data is applied to the given view.
    public abstract void stylizeViewBackground(View view);

    @Override
    public String toString() {
        return "Background{}";
    }

    public static class BlurredImageBackground extends Background {
        static final long serialVersionUID = -5462251621910847649L;
        private TemplateImage image;

        public TemplateImage getImage() {
            return image;
        }

        @Override
        public void stylizeViewBackground(View view) {
            throw new UnsupportedOperationException("Method stylizeViewBackground(view) in BlurredImageBackground has not yet been implemented.");
        }

        @Override
        public String toString() {
            return "BlurredImageBackground{" +
                    "image=" + image +
                    '}';
        }
    }

    public static class GradientBackground extends Background {
        static final long serialVersionUID = -3412111612110819861L;
        /**
         * The dotted JSON keys color.start and color.end are read as literal keys, not nested
         * paths.
         */
        @JsonProperty("color.start")
        private Color colorStart;
        @JsonProperty("color.end")
        private Color colorEnd;
        private String direction;

        /**
         * Both color getters unwrap Color.getColor, so they need the matching JSON key to have
         * been present.
         */
        public int getEndColor() {
            return colorEnd.getColor();
        }

        public int getStartColor() {
            return colorStart.getColor();
        }

        @Override
        public void stylizeViewBackground(View view) {
            // With TOP_BOTTOM orientation, the start color is at the top edge, blending to the end
            // color at the bottom. setBackground replaces whatever background the view had before.
            GradientDrawable gradientDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM, new int[]{getStartColor(), getEndColor()}
            );
            view.setBackground(gradientDrawable);
        }

        @Override
        public String toString() {
            return "GradientBackground{" +
                    "colorStart=" + colorStart +
                    ", colorEnd=" + colorEnd +
                    ", direction='" + direction + '\'' +
                    '}';
        }
    }

    public static class SolidColorBackground extends Background {
        static final long serialVersionUID = -3808790710747656153L;
        private Color color;

        public int getColor() {
            return color.getColor();
        }

        @Override
        public void stylizeViewBackground(View view) {
            // View.setBackgroundColor swaps the view's background for a plain color drawable, so
            // any earlier drawable is lost.
            view.setBackgroundColor(getColor());
        }

        @Override
        public String toString() {
            return "SolidColorBackground{" +
                    "color=" + color +
                    '}';
        }
    }

    public static class TilePatternBackground extends Background {
        static final long serialVersionUID = -7067185126836564192L;

        private Color color;
        private TemplateImage image;
        private boolean tiltParallax;
        private boolean shimmerAnimationActive;

        /**
         * Needs color to have been deserialized, or it throws NullPointerException.
         */
        public int getColor() {
            return color.getColor();
        }

        public TemplateImage getImage() {
            return image;
        }

        public boolean isShimmerAnimationActive() {
            return shimmerAnimationActive;
        }

        public boolean useTiltParallax() {
            return tiltParallax;
        }

        @Override
        public void stylizeViewBackground(View view) {
            throw new UnsupportedOperationException("Method stylizeViewBackground(view) in TilePatternBackground has not yet been implemented.");
        }

        @Override
        public String toString() {
            return "TilePatterBackground{" +
                    "color=" + color +
                    ", image=" + image +
                    ", tiltParallax=" + tiltParallax +
                    ", shimmerAnimationActive=" + shimmerAnimationActive +
                    '}';
        }
    }

    public static class TranslucentBackground extends Background {
        static final long serialVersionUID = 4715976275495397865L;
        private BlurStyle blurStyle;

        public BlurStyle getBlurStyle() {
            return blurStyle;
        }

        @Override
        public void stylizeViewBackground(View view) {
            throw new UnsupportedOperationException("Method stylizeViewBackground(view) in TranslucentBackground has not yet been implemented.");
        }

        @Override
        public String toString() {
            return "TranslucentBackground{" +
                    "blurStyle=" + blurStyle +
                    '}';
        }

        public enum BlurStyle {
            EXTRA_LIGHT, LIGHT, DARK, UNKNOWN;

            /**
             * JsonCreator makes Jackson map the blur style string through this factory instead of
             * through constant names.
             */
            @JsonCreator
            public static BlurStyle forValue(String value) {
                if (value == null || value.isEmpty()) {
                    return UNKNOWN;
                }

                final BlurStyle style;

                // The match is exact and case-sensitive. "extraLight" gives EXTRA_LIGHT, but
                // "ExtraLight", "EXTRA_LIGHT" or any unlisted string gives UNKNOWN, as do null and
                // "" above.
                switch (value) {
                    case "extraLight":
                        style = EXTRA_LIGHT;
                        break;
                    case "light":
                        style = LIGHT;
                        break;
                    case "dark":
                        style = DARK;
                        break;
                    default:
                        style = UNKNOWN;
                        break;
                }

                return style;
            }
        }
    }

    public static class VideoBackground extends Background {
        private static final long serialVersionUID = -6368693498706799564L;
        /**
         * Read from the JSON key sequenceURL, which is used as the property name exactly as
         * written.
         */
        @JsonProperty("sequenceURL")
        private String sequenceURL;

        public String getSequenceURL() {
            return sequenceURL;
        }

        @Override
        public void stylizeViewBackground(View view) {
            throw new UnsupportedOperationException("Method stylizeViewBackground(view) in VideoBackground has not yet been implemented.");
        }

        @Override
        public String toString() {
            return "VideoBackground{" +
                    "sequenceURL=" + sequenceURL +
                    '}';
        }
    }
}
