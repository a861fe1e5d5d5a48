/*
 * Builds and shows a full-screen alert dialog for a "levelUp" or "achievement" alert and
 * acknowledges the alert when its button is pressed. showAlert first passes the alert through
 * shouldShowAlert, then inflates the layout for its type and fills in the title, description,
 * button and icons. For level-up alerts it also sets up a looping background video player through
 * setupPlayer, whose callback and listener read the shared activityRef, backgroundVideoPath and
 * player fields. After a delay it may add an animated loyalty badge. The player is released when
 * the dialog is dismissed.
 */
package com.daltaro.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.model.Alert;
import com.daltaro.model.AlertParams;
import com.daltaro.model.AnimatedBadge;
import com.daltaro.model.FanLoyalty;
import com.daltaro.model.InitData;
import com.daltaro.model.Model;
import com.daltaro.model.festival.User;
import com.daltaro.model.festival.UserLogin;
import com.daltaro.net.Requests;
import com.daltaro.net.TrackingRequest;
import com.daltaro.thirdparty.player.MediaSource;
import com.daltaro.thirdparty.player.PlayerEventListener;
import com.daltaro.video.AssetDownloader;
import com.daltaro.video.BaseVideoPlayer;
import com.daltaro.video.PlaybackState;
import com.daltaro.video.TextureVideoView;
import com.daltaro.video.VideoPlayerCallback;
import com.daltaro.view.BadgeFactory;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AlertDialogHelper {
	/**
	 * Weak so the helper does not keep a finished activity alive; showAlert sets it before
	 * setupPlayer, which dereferences it.
	 */
	WeakReference<Activity> activityRef;

	/**
	 * Set by showAlert before setupPlayer, because preparePlayer reads it later when the player
	 * asks for a source. It holds either a cached local file path or the remote URL.
	 */
	String backgroundVideoPath;

	/**
	 * Created only for level-up alerts, so it stays null for achievement dialogs and the dismiss
	 * handler checks for that.
	 */
	BaseVideoPlayer player;
	private TextureView textureView;

	/**
	 * preparePlayer returns true only when the media source is built, attached and prepared
	 * without an IOException. It returns false if the activity has already been collected or if
	 * any step throws.
	 */
	private VideoPlayerCallback videoSourceCallback = new VideoPlayerCallback() {

		@Override
		public boolean preparePlayer() {
			Activity activity = activityRef.get();
			boolean isPrepared = false;
			if (activity != null) {
				try {
					MediaSource mediaSource = BaseVideoPlayer.createPlayerFromUrl(activity, backgroundVideoPath, true, player.getVideoView());
					player.setMediaSource(mediaSource);
					player.prepare();
					isPrepared = true;
					return isPrepared;
				} catch (IOException e) {
					// The player could not be prepared; report it as not prepared
					return isPrepared;
				}
			}
			return isPrepared;
		}

		@Override
		public void handleVideoError() {
		}
	};

	private PlayerEventListener playerEventListener = new PlayerEventListener() {

		@Override
		public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
			// Lets the player rescale its texture once the real video dimensions are known, using
			// the "center_crop" mode set in setupPlayer.
			player.applyScaling(width, height);
		}

		@Override
		public void onStateChanged(boolean playWhenReady, int playbackState) {
		}

		@Override
		public void onError(Exception e) {
		}
	};

	/**
	 * Must run after activityRef, textureView and backgroundVideoPath are set, because the player
	 * and its callback read all three. The player is wired to start as soon as it is prepared.
	 */
	private void setupPlayer() {
		player = new TextureVideoView(activityRef.get());
		player.setState(PlaybackState.MEDIA_PLAYER_PLAYING);
		((TextureVideoView)player).setScaleType("center_crop");
		player.setVideoView(textureView);
		player.setPlayWhenReady(true);
		player.setPlayerCallback(videoSourceCallback);
		player.setPlayerEventListener(playerEventListener);
	}

	/**
	 * Static, so it is shared by every helper instance and survives across dialogs for the life of
	 * the process. Access is synchronized because callers may arrive from different threads.
	 */
	private static final ArrayList<String> acknowledgedAlertIds = new ArrayList<>();

    /**
	 * This method performs basic checks to ensure we don't show bogus alerts
	 * @return true if the alert appears useful and valid
	 */
	private boolean shouldShowAlert(Alert alert, InitData initData, UserLogin login) {

		/* OK to acknowledge again if acknowledged once */
		synchronized (acknowledgedAlertIds) {
			// The id is recorded on its first check, before the login and user checks below. A
			// second call with the same id is therefore always rejected and only re-acknowledged,
			// even if the first call was rejected or never showed a dialog.
			if (acknowledgedAlertIds.contains(alert.getId())) {
				Requests.acknowledgeAlert(alert.getId());
				return false;
			} else {
				acknowledgedAlertIds.add(alert.getId());
			}
		}

		/* Don't show anything if they are not logged in */
		if (login == null) {
			Requests.acknowledgeAlert(alert.getId());
			return false;
		}

		/* We need user for all alerts */
		User user = alert.getParams().getUser();
		// This case is reported but not acknowledged, unlike the other rejections, so the alert is
		// not marked as handled on the server.
		if (user == null) {
			String msg = "Alert id" + alert.getId() + " has null user!";
			Requests.sendTrackingPingForAppError(initData.getTracking().getError(), TrackingRequest.CLIENT_ERROR_ALERT_HAS_NULL_USER, msg);
			return false;
		}

		/* Valid alerts have fanloyalty */
		if (user.getFanloyalty() == null) {
			Requests.acknowledgeAlert(alert.getId());
			String msg = "Alert id" + alert.getId() + " has a user but no fanloyalty";
			Requests.sendTrackingPingForAppError(initData.getTracking().getError(), TrackingRequest.CLIENT_ERROR_ALERT_HAS_USER_BUT_NO_FANLOYALTY, msg);
			return false;
		}

		return true;
	}

	@SuppressLint("InflateParams")
	public boolean showAlert(Activity activity, final Alert alert, final AlertDismissListener dismissListener) {

		// Reads global state from the Model singleton. initData is dereferenced below without a
		// null check, so it must already be loaded.
		InitData initData = Model.getInstance().getInitData();
		UserLogin login = Model.getInstance().getUserLogin();

        if (!shouldShowAlert(alert, initData, login)) {
			return false;
		}

		// Stored before setupPlayer, because setupPlayer creates the player from
		// activityRef.get().
		this.activityRef = new WeakReference<>(activity);

		Typeface font = UIFactory.getFont(initData.getLevelUpScreen().getFontLabel1());

		Resources r = activity.getResources();
		//noinspection UnusedDeclaration
		float tinyFont = r.getDimension(R.dimen.fanclub_levelup_tinyfont);
		float smallFont = r.getDimension(R.dimen.fanclub_levelup_smallfont);
		float mediumFont = r.getDimension(R.dimen.fanclub_levelup_mediumfont);
		float largeFont = r.getDimension(R.dimen.fanclub_levelup_largefont);
		float hugeFont = r.getDimension(R.dimen.fanclub_levelup_hugefont);

		// shouldShowAlert has already ensured that user and fanloyalty are non-null. Copying
		// fanLoyalty onto the login updates the session's loyalty data before the dialog appears.
		final FanLoyalty fanLoyalty = alert.getParams().getUser().getFanloyalty();
		final int level = fanLoyalty.getLevel();
		login.setFanloyalty(fanLoyalty);

		/* Prepare dialog */
		final Dialog dialog = new Dialog(activity, R.style.DialogFragment);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The only exit is therefore the OK button, which is what acknowledges the alert.
		dialog.setCancelable(false);// User can't simply dismiss the dialog by hitting back
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		final View dialogItem;

		/* Prepare parameters */
		final boolean isLevelUp;
		final int textColor;
		String type = alert.getType();

		AnimatedBadge badge = initData.getLevelUpScreen().getAnimatedBadge();
		AnimatedBadge achievementBadge = initData.getAchievementScreen().getAnimatedBadge();
		// A missing badge is only reported; the dialog still shows, without the badge animation
		// and with white text.
		if (badge == null){
			Requests.sendTrackingPingForAppError(initData.getTracking().getError(), TrackingRequest.CLIENT_ERROR_LEVELUP_MISSING_ANIMATIONBADGE, "levelUpScreen.AnimatedBadge is null!");
		}
		if (achievementBadge == null){
			Requests.sendTrackingPingForAppError(initData.getTracking().getError(), TrackingRequest.CLIENT_ERROR_ACHIEVEMENT_MISSING_ANIMATIONBADGE, "achievementScreen.AnimatedBadge is null!");
		}

		/* Prepare view depending on specific type */
		if (type.equals("levelUp")) {
			dialogItem = dialog.getLayoutInflater().inflate(R.layout.dialog_level_up, null, false);
			textureView = (TextureView) dialogItem.findViewById(R.id.sequence_texture_view);

			isLevelUp = true;
			// Prefers a locally cached copy of the background video. If none exists the path is
			// empty and playback falls back to the remote URL.
			File backgroundVideoFileName = AssetDownloader.getCacheFile(AlertParams.getAlertBgFileName(alert.getParams().getBackgroundVideo()), activity);
			backgroundVideoPath = backgroundVideoFileName == null ? null : backgroundVideoFileName.getAbsolutePath();
			if (AppUtil.isEmpty(backgroundVideoPath)) {
				backgroundVideoPath = alert.getParams().getBackgroundVideo();
			}
			setupPlayer();

			textColor = badge != null ? badge.getColorText() : Color.WHITE;
		} else if (alert.getType().equals("achievement")) {
			dialogItem = dialog.getLayoutInflater().inflate(R.layout.dialog_achievement, null, false);

			isLevelUp = false;
			textColor = achievementBadge != null ? achievementBadge.getColorText() : Color.WHITE;
		} else {
			// Unknown types produce no dialog and no acknowledgement. The id has already been
			// recorded by shouldShowAlert, so the same alert is rejected on later calls.
			return false;
		}

		// The badge is shown only when the user's level reaches the configured minimum. For
		// example, minLevel 3 with level 5 adds it, while level 2 does not.
		if ((type.equals("levelUp") && badge != null && level >= badge.getMinLevel()) ||
			(type.equals("achievement") && achievementBadge != null && level >= achievementBadge.getMinLevel())) {
			// The 400 ms delay gives the dialog time to be shown before the badge is added to its
			// container. A plain Handler posts to the calling thread's Looper, so showAlert must
			// run on a thread that has one, normally the main thread.
			new Handler().postDelayed(new Runnable() {
				@Override public void run() {
					RelativeLayout container = (RelativeLayout) dialogItem.findViewById(R.id.avatar_container);

					BadgeFactory bdgFctry = new BadgeFactory(activity);
					double heightWidth = isLevelUp ? UIFactory.levelUpBadgeSize : UIFactory.achievementBadgeSize;
					BadgeFactory.addLoyaltyBadge(container, heightWidth, true, isLevelUp, fanLoyalty);

					ImageView img = (ImageView) container.findViewById(R.id.badge);
					// Overrides the placement rules BadgeFactory applied so the badge sits
					// centered above the title. Passing 0 as the anchor clears ALIGN_TOP and
					// RIGHT_OF.
					RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams)img.getLayoutParams();
					imgParams.addRule(RelativeLayout.ALIGN_TOP, 0);
					imgParams.addRule(RelativeLayout.RIGHT_OF, 0);
					imgParams.addRule(RelativeLayout.ABOVE, R.id.title_textview);
					imgParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					imgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					imgParams.setMargins(0, 0, 0, 0);
					img.setLayoutParams(imgParams);

					final TextView levelTextView = bdgFctry.addLevelLabel(false, level, isLevelUp, container);
					levelTextView.setTextColor(textColor);
					levelTextView.setTypeface(font, Typeface.BOLD);
					levelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, isLevelUp ? hugeFont : largeFont);

					if (alert.getType().equals("levelUp")) {
						TextView levelText = (TextView) container.findViewById(R.id.badge_level_textlabel);
						levelText.setTextColor(textColor);
						levelText.setTypeface(font, Typeface.BOLD);
						levelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumFont);

						// Show the pre-levelup level first, then switch to the new one
						levelTextView.setText(String.valueOf(level - 1));
						Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_inout);
						levelTextView.startAnimation(animation);

						// With level 5 the label reads "4" during the fade animation and changes
						// to "5" one second later.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								levelTextView.setText(String.valueOf(level));
							}
						}, 1000);
					}
				}
			}, 400);
		}

		TextView title = (TextView) dialogItem.findViewById(R.id.title_textview);
		title.setText(alert.getParams().getTitle());
		title.setTypeface(font, Typeface.BOLD);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumFont);

		TextView description = (TextView) dialogItem.findViewById(R.id.description_textview);
		description.setText(alert.getParams().getDescription());
		description.setTypeface(font);
		description.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallFont);

		Button okButton = (Button) dialogItem.findViewById(R.id.dismiss_button);
		okButton.setText(initData.getLevelUpScreen().getButtonTitle());
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Acknowledges the alert on the server before dismissing, so the same alert should
				// not be delivered again.
				Requests.acknowledgeAlert(alert.getId());
				dialog.dismiss();
				// The level-up background video goes with its dialog.
				if (player != null) {
					player.release();
					player.destroy();
				}
				// Called unconditionally, so callers must pass a non-null listener.
				dismissListener.onDismiss();
			}
		});

		List<String> iconNames = alert.getParams().getIcons();
		if (!AppUtil.isEmpty(iconNames)) {
			LinearLayout iconsLayout = (LinearLayout) dialogItem.findViewById(R.id.icons_layout);
			iconsLayout.setOrientation(LinearLayout.HORIZONTAL);

			// Each icon gets a fixed-width slot that fills the row's height. Images load
			// asynchronously through the shared ImageLoader.
			for (String iconName : iconNames) {
				ImageView iconView = new ImageView(activity);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIFactory.alertIconSize, ViewGroup.LayoutParams.MATCH_PARENT);
				iconsLayout.addView(iconView, params);
				ImageLoader.getInstance().displayImage(iconName, iconView);
			}
			iconsLayout.invalidate();
		}

		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Disables the window enter and exit animations. This is set before show() so it applies
		// to the first appearance.
		lp.windowAnimations = R.style.NoAnimationDialog;
		dialog.setContentView(dialogItem);
		dialog.show();
		return true;
	}
}
