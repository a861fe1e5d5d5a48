/*
 * Draws one vote type as a vertical cell: an icon stacked over lock rings and a circular cooldown
 * ring, with lock badges layered on top, above a vote count label. setVoteType binds a VoteType
 * and reads its count from the owning BallisticsAdapter. It then chooses between the level-locked
 * look and the unlocked look, filling the cooldown ring from a stored timestamp. levelLock and
 * unlock set the same child views in opposite ways, so each binding fully replaces the state left
 * by the cell's previous use.
 */
package com.daltaro.adapters;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.daltaro.SessionPreferences;
import com.daltaro.Toolkit;
import com.daltaro.UIFactory;
import com.daltaro.VictoriousApp;
import com.daltaro.AppUtil;
import com.daltaro.model.ContentView.StandardContentView;
import com.daltaro.model.FanLoyalty;
import com.daltaro.model.Model;
import com.daltaro.model.VoteType;
import com.daltaro.thirdparty.progress.CircleProgressView;
import com.daltaro.utils.SharedImageLoader;

public class BallisticsRenderer extends LinearLayout {


    private ImageView mEmotiveIcon;
    private TextView mLevelLockTextView;
    private ImageView mPaidLockIcon;
    private TextView mVotes;
    private FrameLayout mFrameOutSide;
    private FrameLayout mFrameInSide;
    private ImageView mLockedCircleIconBg;
    private ImageView mLockedBrokenCircleIconBg;

    private VoteType    mVoteType;
    private CircleProgressView  mIconBGProgress;

    /**
     * Adapter that created this cell; it supplies the context and the vote counts.
     */
    final BallisticsAdapter owner;

    /**
     * Constructor.
     */
    public BallisticsRenderer(final BallisticsAdapter adapter) {
        // createContent reads owner, so owner must be assigned before it; mPrefs is set afterwards
        // because only the cooldown update uses it.
        super(adapter.ctx);
        owner = adapter;
        createContent();
        mPrefs = Toolkit.getInstance().getSettings();
    }

    private boolean             mPaidBallistic;
    private boolean             mHasBeenPurchased;
    private SessionPreferences     mPrefs;
    
    private void createContent() {
        mEmotiveIcon = new ImageView(this.getContext());

        // for the paid symbol
        mPaidLockIcon = new ImageView(this.getContext());
        //for the level lock
        mLevelLockTextView = new TextView(this.getContext());

        // lock state rings
        mLockedBrokenCircleIconBg = new ImageView(this.getContext());
        mLockedCircleIconBg = new ImageView(this.getContext());

        // for the ticker
        mIconBGProgress = new CircleProgressView(owner.ctx);
        mIconBGProgress.setFinishedStrokeColor(BallisticsAdapter.FINISHED_COLOR);
        mIconBGProgress.setUnfinishedStrokeColor(BallisticsAdapter.UNFINISHED_COLOR);
        mIconBGProgress.setTextSize(0);
        // Converts 3 dp to pixels for the screen density (for example 9 px at density 3.0), so
        // both arcs share one width.
        float strokeWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 3,
                owner.ctx.getResources().getDisplayMetrics());
        mIconBGProgress.setFinishedStrokeWidth(strokeWidth);
        mIconBGProgress.setUnfinishedStrokeWidth(strokeWidth);

        // Turns the ring a quarter turn counter-clockwise, which moves the point where its arc
        // begins by 90 degrees.
        mIconBGProgress.setRotation(-90);


        mPaidLockIcon.setImageResource(R.drawable.eb_lock_paid);

        mEmotiveIcon.setPadding(UIFactory.PADDING, UIFactory.PADDING, UIFactory.PADDING,
                                UIFactory.PADDING);
        mEmotiveIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // lock state rings, tinted with the locked icon color
        Drawable locked_circle = android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.eb_locked_circle);
        mLockedCircleIconBg.setImageDrawable(locked_circle);
        UIFactory.tintDrawable(locked_circle, UIFactory.LOCKED_ICON_TINT);
        Drawable broken_locked_circle = android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.eb_locked_broken_circle);
        mLockedBrokenCircleIconBg.setImageDrawable(broken_locked_circle);
        UIFactory.tintDrawable(broken_locked_circle, UIFactory.LOCKED_ICON_TINT);


        // The inner frame stacks, from bottom to top, the broken ring, the solid ring, the
        // progress ring and the icon. The outer frame adds the paid badge at top centre and the
        // level text at the centre above them.
        mFrameOutSide = new FrameLayout(owner.ctx);
        mFrameInSide = new FrameLayout(owner.ctx);
        mFrameInSide.addView(mLockedBrokenCircleIconBg);
        mFrameInSide.addView(mLockedCircleIconBg);
        mFrameInSide.addView(mIconBGProgress);

        mFrameInSide.addView(mEmotiveIcon);
        mFrameOutSide.addView(mFrameInSide);
        FrameLayout.LayoutParams paidImgParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paidImgParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        mFrameOutSide.addView(mPaidLockIcon, paidImgParams);

        FrameLayout.LayoutParams fanloyaltyParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        fanloyaltyParams.gravity = Gravity.CENTER;
        mFrameOutSide.addView(mLevelLockTextView, fanloyaltyParams);

        mVotes = new TextView(this.getContext());
        UIFactory.applyTextStyle(mVotes, UIFactory.VOTES_STYLE, -1);
        mVotes.setGravity(Gravity.CENTER);

        mVotes.setPadding(0, 0, 0, UIFactory.VOTES_BOTTOM_PADDING);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // The outer frame is a square of ICON_SIZE pixels; the count label spans the full cell
        // width.
        addView(mFrameOutSide, BallisticsAdapter.ICON_SIZE, BallisticsAdapter.ICON_SIZE);
        addView(mVotes, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // The count label shows only when the scaffold's content view is a StandardContentView
        // that enables it. INVISIBLE rather than GONE keeps the label's space, so the cell height
        // stays the same either way.
        boolean showBalisticCount = false;
        if (Model.getInstance().getInitData().getScaffold().getContentView() instanceof StandardContentView)
        {	StandardContentView scv = (StandardContentView)Model.getInstance().getInitData().getScaffold().getContentView();
        	showBalisticCount = scv.getShowBallisticCount();
        }
        if (showBalisticCount)
        {	mVotes.setVisibility(View.VISIBLE);
        }
        else
        {	mVotes.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Fills the ring out of cooldownDuration units. A zero duration uses max 1 and progress 1, so
     * the ring is full. A stored timestamp of zero also gives a full ring.
     */
    private void updateVoteTypeCooldown(final VoteType voteType) {
        final int cooldownDuration = voteType.getCooldownDuration();
        if (cooldownDuration == 0) {
            mIconBGProgress.setMax(1);
            mIconBGProgress.setProgress(1);
        } else {
            long start = System.currentTimeMillis();
            long voteTypeTimeStamp = mPrefs.getEmailKeyTimestamp(voteType.getVoteTypeName());
            mIconBGProgress.setMax(cooldownDuration);
            if (voteTypeTimeStamp == 0) {
                mIconBGProgress.setProgress(cooldownDuration);
            } else {
                // Progress is now minus (stamp minus duration), capped at duration. Example: with
                // duration 5000, stamp 12000 and now 10000, progress is 10000 - 7000 = 3000 of
                // 5000; once now reaches 12000 the ring is full.
                final int currentProgress = (int) Math.min(cooldownDuration, (start - (voteTypeTimeStamp - cooldownDuration)));
                mIconBGProgress.setProgress(currentProgress);
            }
        }
    }

    public VoteType getVoteType() {
        return mVoteType;
    }

    /**
     * Dims the icon to 30% opacity and shows the solid ring with the level text (the resource
     * string, a space, then the level). It hides the cooldown ring and the paid badge.
     */
    public void levelLock(int level) {
        mEmotiveIcon.setAlpha(0.3F);
        mLockedBrokenCircleIconBg.setVisibility(View.GONE);
        mLockedCircleIconBg.setVisibility(View.VISIBLE);
        mLevelLockTextView.setVisibility(View.VISIBLE);
        mLevelLockTextView.setText(VictoriousApp.getAppResources().getText(R.string.fanloyalty_level) + " " + String.valueOf(level));
        UIFactory.applyTextStyle(mLevelLockTextView, UIFactory.LEVEL_LOCK_STYLE, -1);
        mLevelLockTextView.setTypeface(null, Typeface.BOLD);

        mPaidLockIcon.setVisibility(GONE);
        mIconBGProgress.setVisibility(View.GONE);
    }

    /**
     * For a listener view the inner frame loses its padding, so the rings and icon get the whole
     * square.
     */
    public void setScale(final boolean isListenerView) {
        if (isListenerView) {
            mFrameInSide.setPadding(0, 0, 0, 0);
        } else {
            mFrameInSide.setPadding(UIFactory.PADDING, UIFactory.PADDING, UIFactory.PADDING, UIFactory.PADDING);
        }
    }

    /**
     * A user with no fan loyalty data is never level-locked. Example: a type at level 3 locks for
     * a user at level 2 and shows level 3; a user at level 3 gets the unlocked look and a cooldown
     * update.
     */
    public void setVoteType(final VoteType voteType) {
    	mVoteType = voteType;
        long votes = owner.getVoteCount(voteType.getVoteTypeId());
        int fanloyaltyLevel = mVoteType.getFanloyaltyLevel();

        mVotes.setText(AppUtil.formatCount(votes));
        FanLoyalty userFanloyaltyLevel = Model.getInstance().getUserLogin().getFanloyalty();
        if (userFanloyaltyLevel != null && fanloyaltyLevel > userFanloyaltyLevel.getLevel()) {
            levelLock(fanloyaltyLevel);
        } else {
            unlock();
            updateVoteTypeCooldown(voteType);
        }

		// The icon loads through the shared loader in both states; only its alpha and the layers
		// around it differ.
		SharedImageLoader.getInstance().displayImage(mVoteType.getIcon().getImageUrl(), new ImageViewAware(mEmotiveIcon , false));
        setPadding(0, UIFactory.VOTES_BOTTOM_PADDING, 0, 0);
        setScale(false);
    }

    public void unlock() {
        mEmotiveIcon.setAlpha(1f);
        mIconBGProgress.setVisibility(View.VISIBLE);
        mLockedBrokenCircleIconBg.setVisibility(View.GONE);
        mLockedCircleIconBg.setVisibility(View.GONE);
        mPaidLockIcon.setVisibility(GONE);
        mLevelLockTextView.setVisibility(View.GONE);
    }

    /**
     * Refreshes the ring for the type bound last, so setVoteType must have run first.
     */
    public void updateVoteTypeCooldown() {
        updateVoteTypeCooldown(mVoteType);
    }
}
