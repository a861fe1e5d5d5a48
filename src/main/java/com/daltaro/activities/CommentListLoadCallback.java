/*
 * Appends a loaded page of comments to the ContentPage's adapter, or reports failures through
 * AppUtil.handleError. The page's hasMoreComments flag is updated on every successful load.
 */
package com.daltaro.activities;

import com.daltaro.AppUtil;
import com.daltaro.adapters.CommentAdapter;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.Comment;

import java.util.ArrayList;
import java.util.List;

class CommentListLoadCallback extends WeakCallerObserver<List<Comment>, ContentPage> {

    public CommentListLoadCallback(ContentPage pContentPage) {
        super(pContentPage);
    }

    public void reportError(ApiException pApiException, ContentPage pContentPage) {
        AppUtil.handleError(pApiException);
    }

    /**
     * Sets hasMoreComments to false when the list is empty, and creates the adapter on
     * the first page.
     */
    public void appendComments(List<Comment> pComments, ContentPage pContentPage) {
        // An empty page ends paging: a page of 20 comments keeps the flag true, and a page of 0
        // makes it false.
        pContentPage.hasMoreComments = !pComments.isEmpty();
        // The adapter starts out empty on the first load, and later loads append to the same
        // adapter.
        if (pContentPage.commentAdapter == null) {
            pContentPage.commentAdapter = new CommentAdapter(pContentPage, new ArrayList<Comment>());
        }
        pContentPage.commentAdapter.append(pComments);

        // Notifies after the append so the list redraws with the new rows.
        pContentPage.commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailureCalled(ApiException pApiException, ContentPage pContentPage) {
        reportError(pApiException, pContentPage);
    }

    @Override
    public void onSuccessCalled(List<Comment> pComments, ContentPage pContentPage) {
        appendComments(pComments, pContentPage);
    }
}
