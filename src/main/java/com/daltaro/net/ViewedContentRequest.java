/*
 * Fetches the viewed-content record for one user and one piece of content by filling both ids into
 * a template URL with UrlParser; the private constructor leaves getContentFetchRequest as the only
 * way to build one.
 */
package com.daltaro.net;

import com.daltaro.model.festival.ViewedContent;

public class ViewedContentRequest extends TemplateUrlGetRequest<ViewedContent>
{
	/**
	 * Constructor
	 */
	private ViewedContentRequest(String templateViewedContentUrl)
	{
		super(ViewedContent.class, true, templateViewedContentUrl);
	}


	/**
	 * returns a request to fetch the viewed content
	 */
	public static ViewedContentRequest getContentFetchRequest(String templateViewedContentUrl, String userId, String contentId)
	{
		String modifiedUrl = new UrlParser(templateViewedContentUrl)
				.contentId(contentId)
				.userId(userId)
				.parse();

		return new ViewedContentRequest(modifiedUrl);
	}
}
