/*
 * Applies a freshly loaded sequence to a ContentPage, then passes the result on to an optional
 * second observer. On success with exactly one sequence, the page's sequence is updated and
 * redrawn, its preview image is reloaded, and comments are reloaded when the count differs; any
 * other list size only reaches the observer. Failures go to AppUtil.handleError before the
 * observer is told.
 */
package com.daltaro.activities;

import android.view.View;

import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.PreviewAsset;
import com.daltaro.model.Sequence;
import com.daltaro.utils.PreviewAssets;

import java.util.List;

/*
 An embedded sequence load callback. It will accept an optional external observer that can be used for other page specific logic.
 */
class SequenceLoadCallback extends WeakCallerObserver {
    private final WeakCallerObserver listener;
    SequenceLoadCallback(ContentPage page, WeakCallerObserver observer) {
        super(page);
        listener = observer;
    }

    public void handleFailure(final ApiException exception, final ContentPage page) {
        AppUtil.handleError(exception);
        if (listener != null) {
            listener.onFailure(exception);
        }
    }

    public void handleSuccess(final List<Sequence> sequences, final ContentPage page) {
        // Only a single result is applied. For example, a page.commentCount of 3 and a server
        // count of 5 shows the comment tray, sets the count to 5, updates the header and reloads
        // the comments, while 3 and 3 leaves the comments alone.
        if (sequences.size() == 1) {
            //refresh the same sequence
            final Sequence sequence = sequences.get(0);
            page.sequence.updateSequence(sequence);
            page.refresh();
            page.ballistics.refresh();

            //launch a background image load request for the item
            final PreviewAsset previewContent = PreviewAssets.getPreviewAsset(page.sequence);
            if (previewContent != null && !AppUtil.isEmpty(previewContent.getImageUrl())) {
                UIFactory.loadImage(page.bitmapLoadListener, previewContent.getImageUrl(), 0);
            }

            //check the sequence to see if we need to show comments
            final Integer sequenceCommentCount = page.sequence.getSequenceCounts().getComments();
            if (sequenceCommentCount != null && page.commentCount != sequenceCommentCount) {
                page.commentTray.setVisibility(View.VISIBLE);
                page.commentCount = sequenceCommentCount;
                page.updateCommentHeader();
                page.loadComments();
            }
        }

        if (listener != null) {
            listener.onSuccess(sequences);
        }
    }

    @Override
    public void onFailureCalled(ApiException exception, Object obj) {
        handleFailure(exception, (ContentPage) obj);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccessCalled(Object message, Object obj) {
        handleSuccess((List<Sequence>) message, (ContentPage) obj);
    }
}
