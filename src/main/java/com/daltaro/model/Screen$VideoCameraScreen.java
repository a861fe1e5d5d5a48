/*
 * Jackson-bound model of a video camera screen with a name, two icons and the text for a next
 * action. No getters are declared, so within this class the fields are read only by toString.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Screen$VideoCameraScreen extends Screen
{
	private static final long serialVersionUID = 4172551918063836484L;
	private String name;
	private Icon reverseCameraIcon;
	private String nextText;
	private Icon closeIcon;

	/**
	 * The JSON "id" value is passed to the base Screen constructor.
	 */
	public Screen$VideoCameraScreen(@JsonProperty("id") String id){
		super(id);
	}

	@Override
	public String toString() {
		return "VideoCameraScreen{" +
				"name='" + name + '\'' +
				", reverseCameraIcon=" + reverseCameraIcon +
				", nextText='" + nextText + '\'' +
				", closeIcon=" + closeIcon +
				'}';
	}
}
