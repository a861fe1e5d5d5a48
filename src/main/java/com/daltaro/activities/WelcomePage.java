/*
 * Plays a looping welcome video behind a get-started button for first-time users, using the
 * first-time content found in the model's init data. createPage builds the layout and requests the
 * content's sequences with this page as the ResultObserver; onSuccess passes the result to
 * onSequencesLoaded. Playback begins only once the sequences have arrived and the player has
 * called preparePlayer, whichever happens second, and the first sequence is the one played.
 * Tracking pings go out when the page starts and when the button is tapped. Missing content, a
 * request failure or an empty result finishes the page.
 */
package com.daltaro.activities;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.Toolkit;
import com.daltaro.UIFactory;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.fragments.AbstractFragment;
import com.daltaro.model.Asset;
import com.daltaro.model.ContentView;
import com.daltaro.model.Sequence;
import com.daltaro.net.Requests;
import com.daltaro.thirdparty.player.MediaSource;
import com.daltaro.video.BaseVideoPlayer;
import com.daltaro.video.TextureVideoView;
import com.daltaro.video.VideoPlayerCallback;
import com.sileria.android.Timer;
import com.sileria.android.event.ActionListener;
import com.sileria.util.Utils;

import java.io.IOException;
import java.util.List;

public class WelcomePage extends BaseActivity implements View.OnTouchListener, ResultObserver, VideoPlayerCallback, ActionListener
{
	/**
	 * Set on the first preparePlayer call; together with sequences it decides which of the two
	 * callbacks starts playback.
	 */
	private boolean playbackStarted = false;
	private WelcomeVideoListener playerListener;
	Button getStartedButton;
	BaseVideoPlayer player;
	private List<Sequence> sequences;
	private boolean configured;

	private ProgressBar progressBar;
	private FrameLayout container;

	/**
	 * Calls this page's onAction after 2.5 seconds, hiding the button again after it was shown in
	 * landscape.
	 */
	private Timer hideTimer = new Timer(2500, this);

	/**
	 * When it fires, it applies the orientation's button rules once and then stops itself, so it
	 * acts as a single delayed call.
	 */
	Timer autoHideTimer = new Timer(5000, new ActionListener()
	{
		@Override
		public void onAction()
		{
			if (player != null && getStartedButton != null)
				updateControls(getResources().getConfiguration().orientation);

			autoHideTimer.stop();
		}
	});

	ContentView.LightweightContentView firstTimeContent;

	/**
	 * In landscape the button is shown, taps on the video toggle it, and hideTimer hides it after
	 * 2.5 seconds; in portrait it stays visible and the video ignores taps.
	 */
	private void updateControls(int orientation)
	{
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			player.getVideoView().setOnTouchListener(this);
			getStartedButton.setVisibility(View.VISIBLE);
			hideTimer.restart();
		}
		else
		{
			player.getVideoView().setOnTouchListener(null);
			getStartedButton.setVisibility(View.VISIBLE);
			hideTimer.stop();
		}
	}

	private void playSequence(Sequence seq)
	{
		if (player != null)
		{
			List<Asset> assets = AppUtil.getAssetsOf(seq);
			try
			{
				// The muted flag of the first asset decides the mute setting for the whole source;
				// an empty asset list or an IO failure leaves the player idle.
				configured = assets.get(0).getAudioMuted();
				MediaSource mediaSource =
						BaseVideoPlayer.createPlayerFromAssets(this, assets, configured, null, 0);

				player.setMediaSource(mediaSource);
				player.start();
			}
			catch (IOException | IndexOutOfBoundsException e)
			{
			}
		}
	}

	private FrameLayout createLayout()
	{
		progressBar = new ProgressBar(this);

		container = new FrameLayout(this);
		container.setBackgroundResource(R.color.trans_dark);
		container.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;

		getStartedButton = new Button(this);
		getStartedButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (firstTimeContent != null)
					Requests.sendTrackingPingWithSessionTime(firstTimeContent.getTracking().getGetStartedTap(), timeSinceFirstBoot());
				finish();
			}
		});

		getStartedButton.setText(R.string.get_started);
		getStartedButton.setBackgroundResource(R.drawable.white_round_btn);
		getStartedButton.setTextColor(Color.WHITE);
		getStartedButton.setTypeface(UIFactory.getTypeface(UIFactory.buttonFont));
		getStartedButton.setTextSize(UIFactory.buttonFont.getFontSize());

		params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		params.setMargins(UIFactory.iconSize, 0, UIFactory.iconSize, UIFactory.bottomMargin);
		// The button goes in after the progress bar; the texture view is later added at index 0,
		// giving the order video, progress bar, button, so the video is drawn behind both.
		container.addView(getStartedButton, 1, params);

		TextureView textureView = new TextureView(this);

		player = new TextureVideoView(this);
		player.setContext(this);

		playerListener = new WelcomeVideoListener(this);

		textureView.bringToFront();

		player.setLooping(true);
		player.setCallback(this);
		player.setTextureView(textureView);
		player.setPlayerListener(playerListener);

		container.addView(textureView, 0);
		textureView.setId(R.id.video_texture_view);

		// The button stays hidden until updateControls shows it.
		getStartedButton.setVisibility(View.GONE);
		return container;
	}

	public void releasePlayer()
	{
		if (player != null)
		{
			player.stop();
			player.release();
			player = null;
		}
	}

	/**
	 * If sequences arrive first they are stored for preparePlayer; if preparePlayer already ran,
	 * playback starts here and the progress bar is removed. Null or empty results end the page.
	 */
	public void onSequencesLoaded(List<Sequence> seqs)
	{
		if (Utils.isEmpty(seqs))
		{
			finish();
		}
		else
		{
			sequences = seqs;
			if (playbackStarted)
			{
				playSequence(sequences.get(0));
				container.removeView(progressBar);
			}
		}
	}

	@Override
	protected void createPage(Bundle savedInstanceState)
	{
		setContentView(createLayout());

		try
		{
			// The cast fails when the first-time content is not the lightweight kind, and a
			// NullPointerException arises when any link in the chain or its tracking is missing;
			// both end the page before the screen is kept on.
			firstTimeContent = (ContentView.LightweightContentView) model.getInitData().getScaffold().getFirstTimeContent();
			// The result comes back through onSuccess or onFailure on this page.
			Requests.getCustomStream(this, firstTimeContent.getSequenceUrlPath(), 1);
			Requests.sendTrackingPingWithSessionTime(firstTimeContent.getTracking().getWelcomeStart(), timeSinceFirstBoot());
		}
		catch (ClassCastException castEx)
		{
			finish();
			return;
		}
		catch (NullPointerException ne)
		{
			finish();
			return;
		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public AbstractFragment getCurrentFragment()
	{
		return super.getCurrentFragment();
	}

	@Override
	public void handleVideoError()
	{
	}

	/**
	 * hideTimer's callback: hides the button once its 2.5 seconds have passed.
	 */
	@Override
	public void onAction()
	{
		getStartedButton.setVisibility(View.GONE);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// While autoHideTimer is pending or the progress bar still shows, the button rules are
		// deferred so the button does not appear over the loading state.
		if (!autoHideTimer.isRunning() && !progressBar.isShown())
			updateControls(newConfig.orientation);
		player.applyOrientation(newConfig.orientation);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (player != null)
			player.release();

		autoHideTimer.stop();
	}

	@Override
	public void onFailure(ApiException apiException)
	{
		AppUtil.handleError(apiException);
		finish();
	}

	@Override
	public void onFailure(Throwable t)
	{
		// Every failure is routed to the ApiException handler, which reports it and finishes the
		// page.
		onFailure((ApiException) t);
	}

	@Override
	protected void onPause()
	{
		if (player != null)
		{
			// A finishing page frees the player now; otherwise playback is only paused so it can
			// resume.
			if (isFinishing())
				releasePlayer();
			else
				player.getPlayer().pause();
		}

		Toolkit.getInstance().getSettings().setActive(false);
		super.onPause();
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(Object obj)
	{
		onSequencesLoaded((List<Sequence>) obj);
	}

	@Override
	public boolean onTouch(View v, MotionEvent me)
	{
		int action = me.getActionMasked();
		// Only the down event toggles the button; returning false lets the event continue to other
		// handlers.
		if (action == MotionEvent.ACTION_DOWN)
		{
			if (getStartedButton.getVisibility() == View.VISIBLE)
			{
				getStartedButton.setVisibility(View.GONE);
				hideTimer.stop();
			}
			else
			{
				getStartedButton.setVisibility(View.VISIBLE);
				hideTimer.restart();
			}
		}
		return false;
	}

	@Override
	public boolean preparePlayer()
	{
		// The result is true whenever a player exists, even if starting playback threw and the
		// page is finishing.
		boolean ready = false;
		if (player != null)
		{
			try
			{
				// Only the first call can start playback; if sequences have not loaded yet,
				// onSequencesLoaded starts it later.
				if (!playbackStarted)
				{
					playbackStarted = true;
					if (sequences != null)
					{
						progressBar.setVisibility(View.GONE);
						playSequence(sequences.get(0));
					}
				}
			}
			catch (IllegalStateException e)
			{
				finish();
			}

			ready = true;
		}

		return ready;
	}
}
