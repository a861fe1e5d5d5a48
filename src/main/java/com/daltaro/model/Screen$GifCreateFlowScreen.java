/*
 * Groups a GIF creation flow: a GIF workspace screen, library and video camera screens, and
 * navigation bar and tint colors. It has no getters, so within this class only toString reads its
 * fields. The library and camera are typed as the base Screen class rather than a specific
 * subclass.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Screen$GifCreateFlowScreen extends Screen
{
    private static final long serialVersionUID = -5744386209063124976L;

    private Color navBarBackground;
    private Screen$GifWorkspaceScreen gifWorkspace;

    private String name;

    private Color barTintColor;
    private Screen imageVideoLibrary;
    private Screen videoCameraScreen;

    public Screen$GifCreateFlowScreen(@JsonProperty( "id" ) String id )
    {
        super( id );
    }

    @Override
    public String toString()
    {
        return "GifCreateFlowScreen{" +
                "navBarBackground=" + navBarBackground +
                ", gifWorkspace=" + gifWorkspace +
                ", name='" + name + '\'' +
                ", barTintColor=" + barTintColor +
                ", imageVideoLibrary=" + imageVideoLibrary +
                ", videoCameraScreen=" + videoCameraScreen +
                '}';
    }
}
