/*
 * Turns the edit button style string from JSON into an enum constant, and unrecognised input falls
 * back to UNKNOWN instead of failing deserialization.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.sileria.util.Utils;

public enum Screen$UserProfileScreen$EditButtonStyle
{
	DEFAULT("default"),
	ROUNDED("rounded"),
	UNKNOWN("");

	private final String mName;

	Screen$UserProfileScreen$EditButtonStyle(String name) {
		mName = name;
	}

	@JsonCreator
	public static Screen$UserProfileScreen$EditButtonStyle forValue(String name) {
		if (!Utils.isEmpty(name)) {
			for (Screen$UserProfileScreen$EditButtonStyle style : values()) {
				if (style.getName().equals(name)) {
					return style;
				}
			}
			return UNKNOWN;
		}
		return UNKNOWN;
	}

	private String getName() {
		return mName;
	}
}
