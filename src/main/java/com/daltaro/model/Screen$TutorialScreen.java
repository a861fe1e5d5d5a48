/*
 * Jackson-bound model of a tutorial screen that pairs a chat feed screen with the endpoint for
 * tutorial messages and a continue button.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.daltaro.model.festival.Button;

public class Screen$TutorialScreen extends Screen
{
	private static final long serialVersionUID = 2832604757399386975L;
	/**
	 * Has no JsonProperty, so Jackson binds it only through its default naming rules; getChatFeed
	 * is the only reader here besides toString.
	 */
	private Screen.ChatFeedScreen mainFeed;

	@JsonProperty("tutorialMessagesEndpoint")
	private String messagesEndpoint;

	@JsonProperty("continueButton")
	private Button continueButton;

	/**
	 * The JSON "id" value is handed to the base Screen constructor.
	 */
	public Screen$TutorialScreen(@JsonProperty("id") String id) {
		super(id);
	}

	public Screen.ChatFeedScreen getChatFeed() {
		return mainFeed;
	}

	public Button getContinueButton() {
		return continueButton;
	}

	public String getMessagesEndpoint() {
		return messagesEndpoint;
	}

	@Override
	public String toString() {
		// Reads id and background through the base class getters, because those fields live in
		// Screen.
		return "TutorialScreen{" +
				"id='" + getId() + '\'' +
				", background=" + getBackground() +
				", messagesEndPoint=" + getMessagesEndpoint() +
				", button=" + continueButton +
				", chatFeed=" + mainFeed;
	}
}
