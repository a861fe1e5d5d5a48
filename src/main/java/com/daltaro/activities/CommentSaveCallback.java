/*
 * Handles the result of saving a comment: failures go to AppUtil.handleError, and a success
 * reaches the empty onCommentSaved.
 */
package com.daltaro.activities;

import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.Comment;

class CommentSaveCallback
extends WeakCallerObserver<Comment, ContentPage> {

    CommentSaveCallback(ContentPage pContentPage) {
        super(pContentPage);
    }

    public void reportError(ApiException pApiException, ContentPage pContentPage) {
        AppUtil.handleError(pApiException);
    }

    /**
     * Does nothing, so a saved comment leaves the page as it is.
     */
    public void onCommentSaved(Comment _comment, ContentPage pContentPage) {}

    @Override
    public void onFailureCalled(ApiException pApiException, ContentPage pContentPage) {
        reportError(pApiException, pContentPage);
    }

    @Override
    public void onSuccessCalled(Comment pComment, ContentPage pContentPage) {
        onCommentSaved(pComment, pContentPage);
    }
}
