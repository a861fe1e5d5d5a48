/*
 * Requests one page of users matching a search term as a GET whose path is built once, in the
 * constructor, from the stored term, page and page size, with the term URL-encoded.
 */
package com.daltaro.net;

import com.daltaro.model.festival.User;
import com.sileria.util.Utils;

import java.util.List;

public class UserInfoSearchRequest extends GetRequest<List<User>>
{
	private static final String URI = "/api/userinfo/search_paginate";
	public static final int USER_CHOOSER_WINDOW_PAGE_SIZE = 15;
	private String mSearchTerm;
	private int mPage;
	private int mPerPage;

	/**
	 * Constructor
	 */
	public UserInfoSearchRequest(String searchTerm, int page, int perPage)
	{
		super(User.class, true);

		mSearchTerm = searchTerm;
		mPage = page;
		mPerPage = perPage;

		setRequestUri(getRequestUri());
	}

	/**
	 * gets the uri for this request.
	 */
	@Override
	protected String getRequestUri()
	{
		StringBuilder builder = new StringBuilder(URI);

		builder.append('/').append(Utils.urlEncode(mSearchTerm));

		// Page size is only added after a page, so page 2 with size 15 gives
		// /api/userinfo/search_paginate/term/2/15, while page 0 drops both numbers.
		if(mPage > 0)
		{
			builder.append('/').append(mPage);

			if(mPerPage > 0)
			{
				builder.append('/').append(mPerPage);
			}
		}

		return builder.toString().replace("+", "%20");
	}
}
