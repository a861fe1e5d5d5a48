/*
 * Describes one kind of vote, with its animation, flight and cooldown timings, display order,
 * value, required fan loyalty level and image data. Instances sort by displayOrder through
 * compareTo. getImages expands the images macro into numbered frame names on first call and caches
 * them in generatedImages, which JSON mapping skips.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VoteType extends Entity implements Comparable<VoteType> {

    private static final long serialVersionUID = -8859918336761949776L;

    private int animationDuration;
    private String appleProductId;
    private int displayOrder;
    private int flightDuration;
    private TemplateImage icon;

    @JsonIgnore
    private List<String> generatedImages;

    private TemplateImageMacro images;
    private Tracking tracking;
    private int value;
    private String viewContentMode;
    private int fanloyaltyLevel;

    @JsonProperty("voteTypeID")
    private String voteTypeId;
    private String voteTypeName;
    private int cooldownDuration;

    /**
     * This should only ever be called on vote types with a valid image definition
     */
    private void generateImageList() {
        // Setting an empty list first means a zero image count or a macro without a match is not
        // retried on later calls.
        if (generatedImages == null) {
            // So we don't try this again
            generatedImages = Collections.emptyList();
            // images must be non-null here, otherwise this call throws NullPointerException.
            int imageCount = images.getImageCount();
            if (imageCount != 0) {
                // Matches an underscore, a run of X characters and any one following character,
                // since the dot is not escaped; that character becomes a dot in every generated
                // name.
                Pattern pattern = Pattern.compile("(_)(X+)(.)");
                Matcher matcher = pattern.matcher(images.getImageMacro());
                if (matcher.find()) {
                    // Group 2 holds the run of X placeholders; its length sets the zero padding
                    String formatSubstitution = "_%0" + matcher.group(2).length() + "d.";

                    // Example: macro vote_XXX.png with imageCount 3 gives format _%03d. and the
                    // names vote_000.png, vote_001.png and vote_002.png; an index wider than the
                    // padding simply uses more digits.
                    generatedImages = new ArrayList<>(imageCount);
                    for (int index = 0; index < imageCount; index++) {
                        // replaceFirst resets the matcher and rescans the whole macro, so reusing
                        // one matcher across iterations builds each name from the original text.
                        generatedImages.add(matcher.replaceFirst(String.format(formatSubstitution, index)));
                    }
                }
            }
        }
    }

    @Override
    public int compareTo(VoteType that) {
        int result = 0;
        // Orders by displayOrder ascending, so sorting puts lower display orders first; equal
        // orders give 0 and keep their relative order under a stable sort.
        if (this.getDisplayOrder() != that.getDisplayOrder()) {
            if (this.getDisplayOrder() > that.getDisplayOrder()) {
                result = 1;
            } else if (this.getDisplayOrder() < that.getDisplayOrder()) {
                result = -1;
            }
        }
        return result;
    }

    public int getAnimationDuration() {
        return animationDuration;
    }

    public String getAppleProductId() {
        return appleProductId;
    }

    public int getCooldownDuration() {
        return cooldownDuration;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public int getFanloyaltyLevel() {
        return fanloyaltyLevel;
    }

    public int getFlightDuration() {
        return flightDuration;
    }

    public TemplateImage getIcon() {
        return icon;
    }

    public TemplateImageMacro getImageMacro() {
        return images;
    }

    public List<String> getImages() {
        // Builds the list on first use; afterwards the cached list is returned even if images has
        // changed.
        generateImageList();
        return generatedImages;
    }

    public Tracking getTracking() {
        return tracking;
    }

    public int getValue() {
        return value;
    }

    public String getViewContentMode() {
        return viewContentMode;
    }

    public String getVoteTypeId() {
        return voteTypeId;
    }

    public String getVoteTypeName() {
        return voteTypeName;
    }

    @Override
    public String toString() {
        return "VoteType{"
                + "animationDuration=" + animationDuration
                + ", appleProductId='" + appleProductId + '\''
                + ", displayOrder=" + displayOrder
                + ", flightDuration=" + flightDuration
                + ", icon=" + icon
                + ", images=" + images
                + ", tracking=" + tracking
                + ", value=" + value
                + ", viewContentMode=" + viewContentMode
                + ", voteTypeId=" + voteTypeId
                + ", voteTypeName=" + voteTypeName
                + ", generatedImages=" + generatedImages
                + ", fanloyaltyLevel=" + fanloyaltyLevel
                + '}';
    }
}
