package com.daltaro.mvp.presenters;

/**
 * Presenter of a content feed driven by the side navigation: an action from the EventBus is a
 * feed load, where 0 loads the stream at the url given and other codes load nothing.
 */
public abstract class RealmPresenter
{
	/**
	 * Every action goes to loadInitialFeed: the action becomes the direction and data the filter.
	 */
	public void handleChatAction(int action, Object data)
	{
		loadInitialFeed(action, data);
	}

	public abstract void loadInitialFeed(int direction, Object filter);
}
