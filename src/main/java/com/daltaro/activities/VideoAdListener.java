/*
 * Relays video ad events back to VideoPage. Completion, error and timeout all continue to the
 * comment list through finishPage. A successful load attaches the ad view and hides the loading
 * indicator.
 */
package com.daltaro.activities;

import android.view.View;

import com.daltaro.ads.AdListener;

import java.lang.ref.WeakReference;

class VideoAdListener implements AdListener {

	/**
	 * Weak so a pending ad callback does not keep a closed page alive.
	 */
	private WeakReference<VideoPage> pageRef;

	public VideoAdListener(VideoPage page) {
		pageRef = new WeakReference<>(page);
	}

	private void finishPage() {
		VideoPage page = pageRef.get();
		// A null player is taken to mean the page has been torn down, so nothing more is done.
		if (page != null && page.player != null) {
			page.initCommentList();
		}
	}

	@Override
	public void onCompletion() {
		finishPage();
	}

	@Override
	public void onError() {
		finishPage();
	}

	@Override
	public void onLoad() {
		VideoPage page = pageRef.get();
		if (page != null && page.player != null) {
			// Sizes the ad to the current height of the video area.
			page.attachAdView(page.videoRect.height(), true);
			page.adLoadingContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onTimeout() {
		finishPage();
	}

}
