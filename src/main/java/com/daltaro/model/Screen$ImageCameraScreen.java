/*
 * Holds the labels and icons for an image camera screen: the next text, the flash, disable-flash
 * and reverse-camera icons, and a name. Jackson creates it through the id constructor. There are
 * no getters, so toString is the only reader of these fields.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Screen$ImageCameraScreen extends Screen
{
    private static final long serialVersionUID = 2305368825584030347L;

    private String nextText;
    private Icon flashIcon;
    private Icon reverseCameraIcon;
    private Icon disableFlashIcon;
    private String name;


    public Screen$ImageCameraScreen(@JsonProperty( "id" ) String id )
    {
        super( id );
    }

    @Override
    public String toString()
    {
        return "ImageCameraScreen{" +
                ", nextText='" + nextText + '\'' +
                ", flashIcon=" + flashIcon +
                ", reverseCameraIcon=" + reverseCameraIcon +
                ", disableFlashIcon=" + disableFlashIcon +
                ", name='" + name + '\'' +
                '}';
    }
}
