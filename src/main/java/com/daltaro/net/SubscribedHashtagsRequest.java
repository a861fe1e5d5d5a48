/*
 * Fetches one page of hashtags from the subscribed-to-list endpoint, with the page number and
 * AppConfig.FOLLOW_PER_PAGE appended as two path segments.
 */
package com.daltaro.net;

import com.daltaro.AppConfig;
import com.daltaro.model.Hashtag;

import java.util.List;

/**
 * Request get hashtags that the user is following.
 */
class SubscribedHashtagsRequest extends GetRequest<List<Hashtag>> {

	private static final String URI = "/api/hashtag/subscribed_to_list/";

	public SubscribedHashtagsRequest(final int page) {
		super(Hashtag.class, true);
		setRequestUri(URI + page + "/" + Integer.toString(AppConfig.FOLLOW_PER_PAGE));
	}

}
