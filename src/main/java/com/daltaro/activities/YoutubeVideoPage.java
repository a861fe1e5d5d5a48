/*
 * Shows a YouTube-hosted video on the shared video page; the first asset of the sequence supplies
 * the remote content id and the loop setting. loadFollowCounts reads that asset, and
 * loadYoutubePlayer inflates the player layout into the player container and initializes the
 * YouTubePlayerFragment with the app's API key through YoutubePlayerInitListener. setupBallistics
 * replaces the page's close and overflow buttons with a black bar at the top and wires the handle
 * that opens comments. The static fullscreen flag is shared with YoutubePlaybackListener. The base
 * page's stop and pause hooks all pause the player and reveal the fragment container.
 */
package com.daltaro.activities;

import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.model.Asset;
import com.daltaro.model.Comment;
import com.daltaro.net.Requests;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.sileria.android.Resource;

import java.util.List;
import java.util.Locale;

public class YoutubeVideoPage extends VideoPage
{
	static boolean paused;

	YouTubePlayer youTubePlayer;

	ProgressTrackingHandler overlayListener;

	/**
	 * Set by ProgressTrackingHandler once the 25, 50 and 75 percent pings have been sent.
	 */
	boolean twentyFivePercentTracked, fiftyPercentTracked, seventyFivePercentTracked;

	/**
	 * Static, so its value is shared by every instance and outlives a page; setupOverlayButtons
	 * resets it on each setup.
	 */
	static boolean fullscreen;

	String remoteContentId;

	private void setupOverlayButtons()
	{
		// Opening straight into comments or comment input forces the comments panel to show; a
		// page opened otherwise starts without it, whatever an earlier page left.
		fullscreen = shouldOpenComments() || shouldAddComment();
		YoutubePlaybackListener.setCommentsVisible(this, fullscreen);
		likeView.setVisibility(View.GONE);

		((RelativeLayout) findViewById(R.id.content_layout)).removeView(findViewById(R.id.content_close_button));
		((RelativeLayout) findViewById(R.id.content_layout)).removeView(findViewById(R.id.content_overflow_button));

		// The replacement bar is black with small padding all round and is inserted at index 0 of
		// top_page_container, so it sits above the other top content; the new buttons reuse the
		// removed buttons' ids.
		RelativeLayout rl = new RelativeLayout(this);
		rl.setBackgroundColor(Color.BLACK);
		rl.setPadding(UIFactory.smallPadding, UIFactory.smallPadding, UIFactory.smallPadding, UIFactory.smallPadding);

		ImageButton closeButton = new ImageButton(this);
		closeButton.setId(R.id.content_close_button);
		closeButton.setBackgroundColor(Color.TRANSPARENT);
		closeButton.setBackgroundResource(R.drawable.x_icon);
		closeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(UIFactory.iconSize, UIFactory.iconSize);
		// -1 is RelativeLayout.TRUE, which pins the close button to the left edge and, below, the
		// overflow button to the right.
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		rl.addView(closeButton, rlp);

		ImageButton overflowButton = new ImageButton(this);
		overflowButton.setId(R.id.content_overflow_button);
		overflowButton.setBackgroundColor(Color.TRANSPARENT);
		overflowButton.setBackgroundResource(R.drawable.toolbar_overflow_shadow);
		overflowButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				openOverflowMenu(null);
			}
		});

		rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		rl.addView(overflowButton, rlp);

		((LinearLayout)findViewById(R.id.top_page_container)).addView(rl, 0);
		findViewById(R.id.top_page_container).requestLayout();
	}

	private boolean loadYoutubePlayer()
	{
		boolean found = false;

		// Without a remote content id there is nothing to play, so the page finishes and false is
		// returned.
		if (AppUtil.isEmpty(remoteContentId))
		{
			finish();
		}
		else
		{
			View layout = getLayoutInflater().inflate(R.layout.youtube_layout, null);
			playerContainer.findViewById(R.id.youtube_fragment_container).setVisibility(View.VISIBLE);
			((FrameLayout)playerContainer.findViewById(R.id.youtube_fragment_container)).addView(layout);

			YouTubePlayerFragment playerFragment =
					(YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtube_fragment);

			// The fragment is looked up after the layout holding it has been added; initialization
			// is asynchronous, and the listener gets this page and the inflated layout.
			YoutubePlayerInitListener youtubePlayerInitListener = new YoutubePlayerInitListener(this, layout);
			playerFragment.initialize(getString(R.string.youtube_api_key), youtubePlayerInitListener);

			found = true;
		}

		return found;
	}

	@Override
	void stopTracking()
	{
		showYoutubeContent();
	}

	@Override
	void pausePlayer()
	{
		showYoutubeContent();
	}

	@Override
	void pauseWithViewStopPing()
	{
		// Pauses only when the player has been initialized; a null player is skipped.
		if (youTubePlayer != null) youTubePlayer.pause();
	}

	@Override
	void attachAdView(int position, boolean hasAd) {}

	@Override
	void onCommentAdded(Comment comment)
	{
		final Asset asset = this.getFirstAsset();
		if (asset != null)
		{
			comment.setAssetId(asset.getId());
			// Integer division happens before the float cast, so 12,345 ms becomes 12.0 seconds
			// rather than 12.345.
			comment.setRealTime((float) (youTubePlayer.getCurrentTimeMillis() / 1000L));
		}
	}

	@Override
	public void releasePlayer()
	{
		// Clearing the field lets later calls treat the player as gone; for example,
		// sendBallisticTrackingPing then reports time 0.
		if (youTubePlayer != null)
		{
			youTubePlayer.release();
			youTubePlayer = null;
		}
	}

	/**
	 * Shared body of stopTracking, pausePlayer and stopTrackingAndPause: it pauses the player,
	 * sets the fullscreen flag and shows the fragment container.
	 */
	private void showYoutubeContent()
	{
		pauseWithViewStopPing();
		fullscreen = true;
		findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
	}

	@Override
	void applyFullscreenMode(int orientation)
	{
		if (youTubePlayer != null)
		{
			// Landscape gives the video the full screen and hides the comment shelf and
			// ballistics; portrait shows them again. Nothing changes before the player is
			// initialized.
			youTubePlayer.setFullscreen(orientation == Configuration.ORIENTATION_LANDSCAPE);
			int vis = orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE;
			findViewById(R.id.activity_content_page_comment_shelf).setVisibility(vis);
			findViewById(R.id.ballistics).setVisibility(vis);
		}
	}

	@Override
	protected void onDestroy()
	{
		// The tracking handler is stopped before the base teardown runs.
		if (overlayListener != null) overlayListener.stop();
		super.onDestroy();
	}

	@Override
	public void openOverflowMenu(View v)
	{
		// Playback pauses before the overflow menu opens over it.
		pauseWithViewStopPing();
		super.openOverflowMenu(v);
	}


	@Override
	void setupBallistics()
	{
		super.setupBallistics();

		setupOverlayButtons();
		findViewById(R.id.youtube_handle).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Tapping the handle sets the flag and shows the comments panel.
				fullscreen = true;
				YoutubePlaybackListener.setCommentsVisible(YoutubeVideoPage.this, true);
			}
		});
	}

	@Override
	void updateCommentHeader()
	{
		// The header is refreshed only while the comments layout is on screen; the count uses a
		// plural form and is upper-cased in the default locale.
		if (findViewById(R.id.youtube_comments_layout).isShown())
		{
			((TextView) findViewById(R.id.youtube_content)).setText(
					Resource.getQuantityString(R.plurals.x_comments, commentCount, AppUtil.formatCount(commentCount)).toUpperCase(
									Locale.getDefault()
							)
			);
		}
	}

	@Override
	void resetCommentInput() {}

	@Override
	boolean loadFollowCounts()
	{
		boolean found = false;

		// Only the first asset is used: it sets looping and the remote content id before the
		// player loads. With no assets, the method returns false without loading anything.
		List<Asset> assets = AppUtil.getAssetsOf(sequence);
		if (!assets.isEmpty())
		{
			Asset asset = assets.get(0);
			looping = asset.getLoop();
			remoteContentId = asset.getRemoteContentId();
			found = loadYoutubePlayer();
		}

		return found;
	}

	@Override
	void stopTrackingAndPause()
	{
		showYoutubeContent();
	}

	@Override
	void sendBallisticTrackingPing(List<String> trackingPingUrls)
	{
		// This reads the current time from youTubePlayer; before the player is initialized or
		// after it is released the time is 0.
		Requests.sendBallisticTrackingPingForVideo(trackingPingUrls, sequence.getId(), 1, youTubePlayer == null ? 0 : youTubePlayer.getCurrentTimeMillis());
	}
}
