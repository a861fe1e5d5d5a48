/*
 * Handles the result of loading a VideoPage's sequence list. On success it sets up the sequence,
 * prepares the player, and then either plays an ad break or starts the video directly. On failure
 * it lets the player continue without an ad. An optional outer observer receives the failure, or
 * the success after preparation succeeds.
 */
package com.daltaro.activities;

import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.Sequence;
import com.daltaro.video.PlaybackState;

import java.util.List;

class VideoSequenceCallback extends WeakCallerObserver<List<Sequence>, VideoPage> {
	private final WeakCallerObserver callback;

	VideoSequenceCallback(VideoPage contextObject, WeakCallerObserver callback) {
		super(contextObject);
		this.callback = callback;
	}

	@Override
	public void onFailureCalled(ApiException ex, VideoPage contextObject) {
        // The outer observer is notified before the player state changes.
        if (callback != null) {
            callback.onFailure(ex);
        }
		// AD_VIEW_GONE marks that no ad will run. For player status 4 it resumes right away;
		// otherwise it starts once the player becomes ready, where VideoStateTracker handles the
		// state.
		if (contextObject.player != null) {
			contextObject.player.setState(PlaybackState.AD_VIEW_GONE);
            if (contextObject.player.getPlayerStatus() == 4) {
                contextObject.resumePlayerIfVisible();
            }
            else {
                contextObject.player.setPlayWhenReady(true);
            }
		}
	}

	@Override
	public void onSuccessCalled(List<Sequence> result, VideoPage contextObject) {
		if (contextObject.player != null) {
			contextObject.setupSequence();

			// If preparation fails, the outer observer is not notified of success.
			if (!contextObject.preparePlayer()) {
				contextObject.handleVideoError();
			} else {
				// An ad plays only when an ad view exists and the category is VIDEO; otherwise
				// the video starts directly.
				if (contextObject.adView != null && contextObject.sequence.getCategoryType() == Sequence.VIDEO) {
					contextObject.playAdBreak();
				}
				else {
					contextObject.player.setState(PlaybackState.AD_VIEW_GONE);
					contextObject.player.setPlayWhenReady(true);
				}
                if (callback != null) {
                    callback.onSuccess(result);
                }
			}
		}
	}
}
