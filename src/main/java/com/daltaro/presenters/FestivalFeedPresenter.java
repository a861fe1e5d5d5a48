/*
 * Starts festival feed requests for a chat view. Each request gets its own FestivalFeedCallback,
 * which carries the direction and tag back to the view's applyNewPage.
 */
package com.daltaro.presenters;

import com.daltaro.mvp.presenters.RealmPresenter;
import com.daltaro.net.FestivalFeedConfig;
import com.daltaro.net.Requests;
import com.daltaro.views.ForumChatView;
import com.daltaro.utils.EventListenerAdapter;

public class FestivalFeedPresenter extends RealmPresenter
{
	public FestivalFeedPresenter(ForumChatView view)
	{
		this.view = view;
	}

	void removeLiveChatObjects(String contentId) {
		view.getLiveChatCallback().removeObjects(contentId);
	}

	public void loadInitialFeed(int direction, Object filter)
	{
		// Only direction 0 starts a load, and the request then uses direction 3 for both the
		// config and the callback. The filter must be a String tag, or the cast throws.
		if(direction == 0)
		{
			FestivalFeedConfig config = new FestivalFeedConfig();

			String tag = (String) filter;
			// Asks for the 15 newest items by release time, from now back to time 0.
			config
					.setDirection(3)
					.setSortTerm(sortTerm)
					.setSortOrder("desc")
					.setFromTime(System.currentTimeMillis())
					.setToTime(0)
					.setSize(15);
			Requests.getFestivalFeed(new FestivalFeedCallback(3, this, tag), tag, config);
		}
	}

	public void loadFeedPage(int direction, String tag, FestivalFeedConfig config){
		// The caller builds the config; only the callback is created here.
		FestivalFeedCallback callback = new FestivalFeedCallback(direction, this, tag);
		Requests.getFestivalFeed(callback, tag, config);
	}

	public void setControllerEventsListener(EventListenerAdapter cache)
	{
		this.cache = cache;
	}

	ForumChatView view;
	private EventListenerAdapter cache;
	private static final String sortTerm = "released_at";
}
