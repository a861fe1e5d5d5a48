/*
 * Runs hashtag searches and discovery for the composer and is the result callback for both. At
 * most one request stays alive, because each new search or discovery first cancels the previous
 * handle. requestHandle is cleared when a result or error arrives, and searchText decides whether
 * results are filtered.
 */
package com.daltaro.presenters;

import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.Hashtag;
import com.daltaro.net.Requests;
import com.daltaro.utils.Cancellable;

import java.util.List;

class HashtagSearchCallback
		extends WeakCallerObserver<List<Hashtag>, ComposerPresenter>
{
	public HashtagSearchCallback(ComposerPresenter presenter) {
		super(presenter);
	}

	final void cancelSearch(){
		if(null != requestHandle){
			requestHandle.cancel();
			requestHandle = null;
		}
		// Because searchText is cleared here and discovery does not set it, discovery results are
		// shown unfiltered.
		searchText = null;
	}

	public void handleFailure(ApiException error, ComposerPresenter presenter) {
		AppUtil.handleError(error);
		presenter.view.clearHashTagList();
		requestHandle = null;
	}

	public void searchHashtags(String searchTerm) {
		cancelSearch();
		this.searchText = searchTerm;
		requestHandle = Requests.searchHashtag(this, searchTerm);
	}

	/**
	 * Filters the list to tags starting with the search text without its first character.
     */
	public void handleSearchResults(List<Hashtag> hashtagList, ComposerPresenter presenter) {
		if (AppUtil.isEmpty(hashtagList)) {
			presenter.view.clearHashTagList();
			requestHandle = null;
		}
		else {
			if(null != this.searchText) {
				// Filtering needs at least two characters. For searchText "#fun" the prefix
				// becomes "fun", which keeps "funny" and drops "sunny", while "#" alone shows
				// every tag. searchText itself is replaced by the shortened prefix.
				final int textLength = searchText.length();
				if(textLength > 1) {
					searchText = searchText.substring(1, textLength);
					// The list is edited in place; the index advances only when an item is kept,
					// because remove shifts the next item into position i.
					for (int i = 0; i < hashtagList.size();) {
						if (!hashtagList.get(i).getTag().startsWith(searchText)) {
							hashtagList.remove(i);
							continue;
						}
						++i;
					}
				}
			}
			presenter.view.setHashTagList((hashtagList));
			requestHandle = null;
		}
	}

	public void discoverHashtags() {
		cancelSearch();
		requestHandle = Requests.discoverHashtags(this);
	}

	@Override
	public void onFailureCalled(ApiException error, ComposerPresenter presenter) {
		handleFailure(error, presenter);
	}

	@Override
	public void onSuccessCalled(List<Hashtag> hashtagList, ComposerPresenter presenter) {
		handleSearchResults(hashtagList, presenter);
	}

	private Cancellable requestHandle;
	private String searchText;
}
