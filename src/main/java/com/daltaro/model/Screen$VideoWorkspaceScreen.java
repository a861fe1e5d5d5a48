/*
 * Jackson-bound model of a video workspace screen with a name, a title and a list of video tools.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class Screen$VideoWorkspaceScreen extends Screen
{
	private static final long serialVersionUID = -8521881067090859816L;

	private String name;
	/**
	 * Starts as an empty list, so toString prints [] and not null when the JSON has no tools.
	 */
	private List<VideoTool> tools = new ArrayList<>();
	private String title;

	/**
	 * The JSON "id" value goes to the base Screen constructor.
	 */
	public Screen$VideoWorkspaceScreen(@JsonProperty("id") String id){
		super(id);
	}

	@Override
	public String toString() {
		return "VideoWorkspaceScreen{" +
				"name='" + name + '\'' +
				", tools=" + tools +
				", title='" + title + '\'' +
				'}';
	}
}
