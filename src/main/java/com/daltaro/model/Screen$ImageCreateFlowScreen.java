/*
 * Groups the steps of an image creation flow: camera, workspace, publish and library screens, plus
 * navigation bar background and tint colors. The steps are typed as the base Screen class. There
 * are no getters, so only toString reads the fields, and it prints name first.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Screen$ImageCreateFlowScreen extends Screen
{
    private static final long serialVersionUID = 6596258707099041713L;

    private Color navBarBackground;
    private Screen imageCameraScreen;
    private Screen imageWorkspace;
    private Screen publishScreen;

    private String name;

    private Color barTintColor;
    private Screen imageVideoLibrary;

    public Screen$ImageCreateFlowScreen(@JsonProperty( "id" ) String id )
    {
        super( id );
    }

    @Override
    public String toString()
    {
        return "ImageCreateFlowScreen{" +
                "name='" + name + '\'' +
                ", imageCameraScreen=" + imageCameraScreen +
                ", imageWorkspace=" + imageWorkspace +
                ", publishScreen=" + publishScreen +
                ", barTintColor=" + barTintColor +
                ", navBarBackground=" + navBarBackground +
                ", imageVideoLibrary=" + imageVideoLibrary +
                '}';
    }
}
