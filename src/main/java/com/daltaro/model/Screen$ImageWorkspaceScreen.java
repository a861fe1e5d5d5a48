/*
 * Holds an image workspace's name, title and list of ImageTool entries, which toString displays.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class Screen$ImageWorkspaceScreen extends Screen
{
    private static final long serialVersionUID = 6952080194668788583L;

    /**
     * Read from the JSON key "tools" even though the field is named imageTools. It starts empty,
     * so toString shows [] when the key is absent.
     */
    @JsonProperty( "tools" )
    private List<ImageTool> imageTools = new ArrayList<>();

    private String name;

    private String title;

    public Screen$ImageWorkspaceScreen(@JsonProperty( "id" ) String id )
    {
        super( id );
    }

    @Override
    public String toString()
    {
        return "ImageWorkspaceScreen{" +
                "name='" + name + '\'' +
                ", imageTools=" + imageTools +
                ", title='" + title + '\'' +
                '}';
    }
}
