/*
 * Jackson-bound model of a trophy-case screen that holds the achievement list, tracking data and
 * two template image sets. The ComponentHandlerMapping annotation links it to TrophyCaseFragment.
 * The icon getters unwrap each image set into its list of images.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.daltaro.fragments.TrophyCaseFragment;

import java.util.List;

@ComponentHandlerMapping(TrophyCaseFragment.class)
public class Screen$TrophyScreen extends Screen
{
	static final long serialVersionUID = 2229213386124831298L;
	private List<Achievement> achievements;

	private Tracking tracking;

	@JsonProperty("locked_icon")
	private TemplateImage lockedIconImageSet;

	@JsonProperty("trophy_icon")
	private TemplateImage trophyIconImageSet;

	/**
	 * Jackson passes the JSON "id" value here, and the base Screen constructor stores it.
	 */
	public Screen$TrophyScreen(@JsonProperty("id") String id) {
		super(id);
	}

	public List<Achievement> getAchievements() {
		return achievements;
	}

	/**
	 * Reads through lockedIconImageSet, so locked_icon must have been present in the JSON;
	 * otherwise this throws NullPointerException, and the same holds for trophy_icon in
	 * getTrophyIcon.
	 */
	public List<TemplateImage> getLockedIcon() {
		return lockedIconImageSet.getImageSet();
	}

	public Tracking getTracking() {
		return tracking;
	}

	public List<TemplateImage> getTrophyIcon() {
		return trophyIconImageSet.getImageSet();
	}

	@Override
	public String toString() {
		return "TrophyScreen{" +
				"tracking=" + tracking +
				", LockedIcon=" + lockedIconImageSet +
				", TrophyIcon=" + trophyIconImageSet +
				", achievements=" + achievements +
				'}';
	}
}
