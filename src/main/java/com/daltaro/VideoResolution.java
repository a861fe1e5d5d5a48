package com.daltaro;

/**
 * Video renditions the player can ask for, by network speed (Toolkit.getResolution): 720x405
 * on fast links, 480x270 otherwise.
 */
public enum VideoResolution {
    /**
     * Both renditions are 16:9: 720/405 and 480/270 each give 1.78.
     */
    RESOLUTION_720x405,
    RESOLUTION_480x270
}
