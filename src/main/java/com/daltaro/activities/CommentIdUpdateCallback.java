/*
 * Copies the server's id onto a local comment once a comment request succeeds. Failures go to
 * AppUtil.handleError instead.
 */
package com.daltaro.activities;

import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.Comment;

import java.lang.ref.WeakReference;

class CommentIdUpdateCallback extends WeakCallerObserver<Comment, ContentPage> {

    /**
     * The comment is held weakly, so the callback does not keep it alive.
     */
    private final WeakReference<Comment> commentRef;


    CommentIdUpdateCallback(ContentPage pContentPage, Comment pCommentToUpdate) {
        super(pContentPage);
        commentRef = new WeakReference<Comment>(pCommentToUpdate);
    }

    public void reportError(ApiException pException, ContentPage pContentPage) {
        AppUtil.handleError(pException);
    }

    public void applyCommentId(Comment pComment, ContentPage pContentPage) {
        Comment cc = commentRef.get();
        // If the local comment has been collected, the returned id is dropped.
        if (cc != null) {
            cc.setId(pComment.getId());
        }
    }

    @Override
    public void onFailureCalled(ApiException pException, ContentPage pContentPage) {
        reportError(pException, pContentPage);
    }

    @Override
    public void onSuccessCalled(Comment pComment, ContentPage pContentPage) {
        applyCommentId(pComment, pContentPage);
    }
}
