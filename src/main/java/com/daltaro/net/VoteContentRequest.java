package com.daltaro.net;

import android.net.Uri;

import java.util.Map;

public class VoteContentRequest extends PostRequest<Object>
{
	/**
	 * Constructor.
	 * @param contentId id of the content
	 */
	public VoteContentRequest(String contentId, String templateVoteUrl)
	{
		super(Object.class, true);

		// The filled template supplies both the path and the endpoint, so the vote can go to a
		// host other than the default one.
		String correctUrl = new UrlParser(templateVoteUrl)
				.contentId(contentId)
				.parse();

		setRequestUri(Uri.parse(correctUrl).getPath());
		// Only scheme and host are kept, so any port in the template URL is dropped.
		setEndPoint(Uri.parse(correctUrl).getScheme() + "://" + Uri.parse(correctUrl).getHost());
	}

	/**
	 * overrides the get params method to return null, since the body is empty
	 */
	@Override
	protected Map<String, String> getParams()
	{
		// A null map makes the shared getBody return null, sending the POST with no body.
		return null;
	}
}
