/*
 * Coordinates the hashtag composer view with three helpers built in the constructor: a search
 * callback, a playback listener and a selection listener. Each helper holds this presenter weakly
 * and reaches the view through the package-private view field.
 */
package com.daltaro.presenters;

import com.daltaro.views.HashtagComposerView;

public class ComposerPresenter
{
	public ComposerPresenter(HashtagComposerView view)
	{
		this.view = view;

		hashtagSearch = new HashtagSearchCallback(this);
		composerListener = new ComposerListener(this);
		hashtagListener = new HashtagSelectionListener(this);
	}

	public ComposerListener getComposerListener()
	{
		return this.composerListener;
	}

	public void searchHashtags(String searchTerm)
	{
		hashtagSearch.searchHashtags(searchTerm);
	}

	public HashtagSelectionListener getHashtagListener()
	{
		return hashtagListener;
	}

	public void discoverHashtags()
	{
		hashtagSearch.discoverHashtags();
	}

	private ComposerListener composerListener;
	private HashtagSelectionListener hashtagListener;
	HashtagComposerView view;
	HashtagSearchCallback hashtagSearch;

}
