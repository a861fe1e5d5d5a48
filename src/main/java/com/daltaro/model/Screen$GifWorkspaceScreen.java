/*
 * Holds a GIF workspace's title, name and list of VideoTool entries; toString is the only member
 * that reads them.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class Screen$GifWorkspaceScreen extends Screen
{
    private static final long serialVersionUID = 6712267442311857086L;
    /**
     * Starts as an empty list, so toString prints [] rather than null when nothing replaces it.
     */
    private List<VideoTool> tools = new ArrayList<>();

    private String title;

    private String name;

    public Screen$GifWorkspaceScreen(@JsonProperty( "id" ) String id )
    {
        super( id );
    }

    @Override
    public String toString()
    {
        return "GifWorkspaceScreen{" +
                "tools=" + tools +
                ", title='" + title + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
