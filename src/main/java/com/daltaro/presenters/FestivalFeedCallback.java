/*
 * Receives one page of the festival feed and hands it to the presenter's view, together with the
 * direction and tag it was requested for. Poll items are removed before the page is applied. A
 * failure gets the default error report and then clears the live chat objects stored under a fixed
 * id.
 */
package com.daltaro.presenters;

import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.festival.ViewedContent;
import com.daltaro.model.festival.ViewedContents;

import java.util.ArrayList;
import java.util.List;

class FestivalFeedCallback
		extends WeakCallerObserver<ViewedContents, FestivalFeedPresenter> {
	FestivalFeedCallback(int direction, FestivalFeedPresenter presenter, String tag) {
		super(presenter);
		this.pageType = direction;
		this.tagName = tag;
	}

	public void handleFailure(ApiException error, FestivalFeedPresenter presenter) {
		super.onFailureCalled(error, presenter);
		presenter.removeLiveChatObjects("-100");
	}

	public void handleContents(ViewedContents viewedContents, FestivalFeedPresenter presenter) {
		List<ViewedContent> copy = new ArrayList<>();
		for(ViewedContent vc : viewedContents.getContents()){
			// The type must match "poll" exactly; for example, a page of poll, video and image is
			// applied as video and image.
			if(!vc.getContent().getType().equals("poll")) {
				copy.add(vc);
			}
		}
		presenter.view.applyNewPage(copy, pageType, this.tagName);
	}

	@Override
	public void onFailureCalled(ApiException error, FestivalFeedPresenter presenter) {
		handleFailure(error, presenter);
	}

	@Override
	public void onSuccessCalled(ViewedContents viewedContents, FestivalFeedPresenter presenter) {
		handleContents(viewedContents, presenter);
	}

	private String tagName;
	private int pageType;
}
