/*
 * Fills a RecyclerView with one cell per achievement of the trophy screen, each cell built in code
 * as an icon above a title. Binding looks up the achievement's identifier in the unlocked list,
 * then loads either the achievement's own asset or the screen's locked icon through the shared
 * ImageLoader and tints locked cells. A null achievement or unlocked list counts as empty.
 */
package com.daltaro.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.model.Achievement;
import com.daltaro.model.Screen$TrophyScreen;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Trophy case grid: every achievement of the trophy screen with its title; the ones the user has
 * unlocked show their own icon, the others the screen's grey locked icon.
 */
public class AchievementsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private final Screen$TrophyScreen mTrophyScreen;
	private final List<Achievement> mAchievements;
	/**
	 * Identifiers of the unlocked achievements, searched with contains, so each bind scans the
	 * list.
	 */
	private final List<String> mUnlocked;

	public AchievementsAdapter(Screen$TrophyScreen trophyScreen, List<String> unlockedAchievements)
	{
		mTrophyScreen = trophyScreen;
		mAchievements = trophyScreen.getAchievements() == null ? new ArrayList<Achievement>() : trophyScreen.getAchievements();
		mUnlocked = unlockedAchievements == null ? new ArrayList<String>() : unlockedAchievements;
	}

	@Override
	public int getItemCount()
	{
		return mAchievements.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		LinearLayout cell = new LinearLayout(parent.getContext());
		cell.setOrientation(LinearLayout.VERTICAL);
		cell.setGravity(Gravity.CENTER_HORIZONTAL);
		cell.setPadding(UIFactory.paddingSmall, UIFactory.paddingMedium, UIFactory.paddingSmall, UIFactory.paddingMedium);
		return new AchievementViewHolder(cell);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		Achievement achievement = mAchievements.get(position);
		// An achievement counts as unlocked only if its identifier equals an entry of the unlocked
		// list.
		boolean unlocked = mUnlocked.contains(achievement.getIdentifier());
		((AchievementViewHolder) holder).populate(achievement, unlocked,
				UIFactory.getImageAssetUrl(unlocked ? achievement.getAssets() : mTrophyScreen.getLockedIcon()));
	}

	static class AchievementViewHolder extends RecyclerView.ViewHolder
	{
		private final ImageView mIcon;
		private final TextView mTitle;

		AchievementViewHolder(LinearLayout cell)
		{
			super(cell);
			mIcon = new ImageView(cell.getContext());
			mIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
			cell.addView(mIcon, new LinearLayout.LayoutParams(UIFactory.ICON_SIZE_LARGE, UIFactory.ICON_SIZE_LARGE));

			mTitle = new TextView(cell.getContext());
			mTitle.setGravity(Gravity.CENTER);
			// Titles longer than two lines end in an ellipsis.
			mTitle.setMaxLines(2);
			mTitle.setEllipsize(TextUtils.TruncateAt.END);
			UIFactory.applyFont(mTitle, UIFactory.captionFont);
			cell.addView(mTitle);
		}

		void populate(Achievement achievement, boolean unlocked, String iconUrl)
		{
			mTitle.setText(achievement.getTitle());
			if (unlocked)
			{
				// The tint is set or cleared on every bind because a recycled holder keeps the
				// filter of the cell it showed before.
				mIcon.clearColorFilter();
			}
			else
			{
				mIcon.setColorFilter(UIFactory.LOCKED_ICON_TINT);
			}

			if (AppUtil.isEmpty(iconUrl))
			{
				// With no URL, any pending load is cancelled so an image meant for this holder's
				// previous row cannot land in it later, and then the icon is cleared.
				ImageLoader.getInstance().cancelDisplayTask(mIcon);
				mIcon.setImageDrawable(null);
			}
			else
			{
				ImageLoader.getInstance().displayImage(iconUrl, mIcon);
			}
		}
	}
}
