package com.daltaro.model;

/**
 * How an uploaded video plays; sent as the "playback" form field in its name form.
 */
public enum MediaUpload$Playback
{
    /**
     * The constant's name is the value sent, so renaming it changes the form field.
     */
    once
}
