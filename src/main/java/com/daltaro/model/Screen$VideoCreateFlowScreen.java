/*
 * Jackson-bound model of a video creation flow that groups colours, a name and four nested screens
 * for the library, workspace, publish and camera steps. The nested screens are typed as the base
 * Screen, so the subclass of each comes from deserialization.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Screen$VideoCreateFlowScreen extends Screen
{
	private static final long serialVersionUID = 7575740512300773921L;
	private Color barTintColor;
	private Screen imageVideoLibrary;
	private String name;
	private Color navBarBackground;

	/**
	 * Declared as plain Screen, so code that needs workspace-specific fields has to check the
	 * runtime subclass first.
	 */
	private Screen videoWorkspace;
	private Screen publishScreen;

	private Screen videoCameraScreen;

	/**
	 * Jackson passes the JSON "id" value, and the base Screen constructor keeps it.
	 */
	public Screen$VideoCreateFlowScreen(@JsonProperty("id") String id){
		super(id);
	}

	@Override
	public String toString() {
		return "VideoCreateFlowScreen{" +
				"barTintColor=" + barTintColor +
				", imageVideoLibrary=" + imageVideoLibrary +
				", name='" + name + '\'' +
				", navBarBackground=" + navBarBackground +
				", videoWorkspace=" + videoWorkspace +
				", publishScreen=" + publishScreen +
				", videoCameraScreen=" + videoCameraScreen +
				'}';
	}
}
