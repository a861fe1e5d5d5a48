/*
 * Receives the result of a comment request for the ContentPage given to the superclass. Failures
 * go to AppUtil.handleError, and a success reaches onCommentUpdated, which does nothing.
 */
package com.daltaro.activities;

import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.Comment;

/**
 * Reports errors of a comment request; a successful response is ignored.
 */
class CommentDeleteCallback extends WeakCallerObserver<Comment, ContentPage>
{
    CommentDeleteCallback( ContentPage contentPage )
    {
        super( contentPage );
    }

    public void reportError( ApiException pApiException, ContentPage pContentPage )
    {
        AppUtil.handleError( pApiException );
    }

    /**
     * Left empty, so a successful response changes nothing on the page.
     */
    public void onCommentUpdated( Comment pComment, ContentPage pContentPage )
    {}

    @Override
    public void onFailureCalled( ApiException pApiException, ContentPage pContentPage )
    {
        reportError( pApiException, pContentPage );
    }

    @Override
    public void onSuccessCalled( Comment pComment, ContentPage pContentPage )
    {
        onCommentUpdated( pComment, pContentPage );
    }
}
