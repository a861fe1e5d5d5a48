/*
 * Jackson-bound model of a user profile screen that holds the edit button style, several template
 * image icons, a solid-colour background for follow counts and a stream header. Only the default
 * avatar icon can be changed after deserialization, through a package-private setter.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Screen$UserProfileScreen extends Screen
{
	static final long serialVersionUID = 7709466368293483008L;
	/**
	 * Filled through EditButtonStyle.forValue, so an unrecognised JSON string arrives as UNKNOWN
	 * and not as an error. The field stays null only when the key is absent.
	 */
	private Screen$UserProfileScreen$EditButtonStyle editButtonStyle;

	@JsonProperty("default_avatar_icon")
	private TemplateImage defaultAvatarIcon;

	@JsonProperty("follow_counts_background")
    private Background.SolidColorBackground followCountsBackground;

	/**
	 * Unlike the other icons it has no JsonProperty, so the JSON key must match Jackson's default
	 * name for this field or getter.
	 */
	private TemplateImage findFriendsIcon;

	@JsonProperty("user_icon")
	private TemplateImage userIcon;

	private StreamHeader userProfileHeader;

	/**
	 * Jackson supplies the JSON "id", which the base Screen constructor stores.
	 */
	public Screen$UserProfileScreen(@JsonProperty("id") String id) {
		super(id);
	}

	public TemplateImage getDefaultAvatarIcon() {
		return defaultAvatarIcon;
	}

	public Screen$UserProfileScreen$EditButtonStyle getEditButtonStyle() {
		return editButtonStyle;
	}

	public TemplateImage getFindFriendsIcon() {
		return findFriendsIcon;
	}

	public Background.SolidColorBackground getFollowCountsBackground() {
		return followCountsBackground;
	}

	public TemplateImage getUserIcon() {
		return userIcon;
	}

	public StreamHeader getUserProfileHeader() {
		return userProfileHeader;
	}

	/**
	 * Package-private, so only code in com.daltaro.model can replace the avatar icon after Jackson
	 * has filled it.
	 */
	void setDefaultAvatarIcon(TemplateImage defaultAvatarIcon) {
		this.defaultAvatarIcon = defaultAvatarIcon;
	}

	@Override
	public String toString() {
		// Starts with the base Screen text and then adds three fields; the avatar, user icon and
		// follow counts background are left out.
		return "UserProfileScreen{" +
				super.toString() +
				", editButtonStyle=" + editButtonStyle +
				", findFriendsIcon=" + findFriendsIcon +
				", userProfileHeader=" + userProfileHeader +
				'}';
	}
}
