/*
 * Fixed set of constants naming kinds of image, video and GIF actions: viewing, editing,
 * publishing, remixing, creating and gallery picking.
 */
package com.daltaro.activities;

public enum ActivityType {
    IMAGE,
    IMAGE_PROFILE,
    VIDEO,
    IMAGE_EDIT,
    VIDEO_EDIT,
    GIF_EDIT,
    GIPHY_GIF,
    IMAGE_EXTERNAL_PUBLISH,
    IMAGE_PUBLISH,
    VIDEO_EXTERNAL_PUBLISH,
    VIDEO_PUBLISH,
    GIF_PUBLISH,
    IMAGE_REMIX,
    IMAGE_REMIX_MEME,
    VIDEO_REMIX,
    VIDEO_REMIX_GIF,
    VIDEO_REMIX_MEME,
    CREATE_IMAGE_NATIVE,
    CREATE_VIDEO_NATIVE,
    CREATE_IMAGE_APP,
    CREATE_VIDEO_APP,
    IMAGE_GALLERY_NATIVE,
    VIDEO_GALLERY_NATIVE,
    GALLERY_NATIVE,
}
