/*
 * Shows a two-answer poll on a content page. setupBallistics takes the first two answers of the
 * sequence's first interaction and overlays a result graph, the question title and a row of two
 * answer buttons on the media area, with a check indicator on top. After the first drawer layout,
 * a reveal animation drops the indicator with a bounce and fades in the title, the answers and the
 * loaded background. Tapping an answer submits it and highlights it at once. refreshResults
 * redraws the highlight colors and sizes the bars from the vote counts in results1 and results2,
 * and onAnimationEnd carries out any refresh that was marked pending.
 */
package com.daltaro.activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.model.Answer;
import com.daltaro.model.ComponentFacade;
import com.daltaro.model.Model;
import com.daltaro.model.SequencePollResult;
import com.daltaro.model.UserPollResult;
import com.daltaro.net.Requests;
import com.daltaro.view.PollView;
import com.sileria.android.Kit;
import com.sileria.android.Resource;
import com.sileria.android.Tools;

import java.util.List;

public class PollPage extends ContentPage implements AnimationListener {

	static final int MEDIUM_ANIM_TIME = Resource.getInteger(android.R.integer.config_mediumAnimTime);

	final Tools noIdTools = Tools.createNoIdInstance(this);

	private int topMargin;
	private LinearLayout graphContainer;
	private TextView titleView;
	private ViewGroup answerContainer;
	private ImageView backgroundView;
	private PollBarLayout resultBar2;
	private PollBarLayout resultBar1;
	private PollCheckImageView indicatorView;
	private AnimatedTextBar answer2Button;
	private AnimatedTextBar answer1Button;

	FrameLayout mediaContainer;

	private Drawable iconDrawable;

	Answer answer1, answer2;
	private int normalColor1, normalColor2, highlightColor;

	int opaqueHighlightColor;

	/**
	 * animating is true from onResume or the start of the drop animation until onAnimationEnd;
	 * pendingResultRefresh asks onAnimationEnd to run a full refresh of colors and widths.
	 */
	boolean animating, pendingResultRefresh;

	/**
	 * Set once by updateDrawerLayout; until then scheduleReveal does nothing, so an onResume
	 * before the first drawer layout does not start the reveal.
	 */
	private boolean revealScheduled;

	private int answerRowHeight;

	Bitmap pollBitmap;

	/**
	 * The graph area is three quarters of the screen width; on a 1080 px wide display that is 810
	 * px.
	 */
	final int graphHeight = (int) (Kit.getDisplayMetrics().widthPixels * 0.75F);

	final Bitmap graphTopBitmap = Resource.getBitmap(R.drawable.graph_top);

	SequencePollResult results1, results2;

	UserPollResult userResult;

	/**
	 * While true, the first tap on either answer is submitted; submitAnswer clears it, so later
	 * taps do nothing.
	 */
	boolean awaitingAnswer;

	private void loadUserPollResult() {
		Requests.getPollResultForUser(new UserPollResultCallback(this), sequence.getId());
	}

	final void loadSequencePollResult() {
		Requests.getPollResultBySequence(new PollResultsCallback(this), sequence.getId());
	}

	private void setGraphBarWidth(int width) {
		// Child 1 of the poll layout is treated as the graph bar; its width is 0 during the reveal
		// and UIFactory.graphBarWidth after onAnimationEnd.
		graphContainer.getChildAt(1).getLayoutParams().width = width;
		graphContainer.requestLayout();
	}

	@Override
	void onBackgroundLoaded(String imageUri, View v, Bitmap loadedImage) {
		// Kept until playRevealAnimation puts it into backgroundView, so the image appears with
		// the fade rather than as soon as it loads.
		iconDrawable = new BitmapDrawable(Resource.getResources(), loadedImage);
	}

	/** submits users' answer and updates results screen */
	private void submitAnswer(Answer answer) {
		if (awaitingAnswer) {
			// The choice is written into userResult before the server replies, so the highlight
			// does not wait for the request.
			Requests.answerPoll(new PollCallback(this), sequence.getId(), answer.getId());
			userResult.setAnswerId(answer.getId());
			awaitingAnswer = false;

			// Only the colors are animated here; the bar widths need fresh vote counts and stay as
			// they are.
			refreshResults(true, false);
		}
	}

	/** this is responsible for updating the graphic representation */
	final void refreshResults(boolean updateColors, boolean updateWidths) {

		pendingResultRefresh = false;


		// Runs for anonymous accounts, or once the user has an answer id; an anonymous user
		// without an answer falls into the no-match branch, so no label is highlighted.
		if (Model.getInstance().isAnonAccount() || (userResult != null && !AppUtil.isEmpty(userResult.getAnswerId()))) {

			String answerId = userResult.getAnswerId();
			if (answerId == null) {
				answerId = "";
			}

			AnimatedTextBar selectedLabel;
			Boolean first;

			// The flag runs opposite to the answer order: a match with answer1 gives first =
			// false, a match with answer2 gives first = true, and null means neither matched.
			if (answerId.equals(answer1.getId())) {
				selectedLabel = answer1Button;
				first = false;
			} else if (answerId.equals(answer2.getId())) {
				selectedLabel = answer2Button;
				first = true;
			} else {
				selectedLabel = null;
				first = null;
			}

			// Only the chosen side gets highlightColor: choosing answer1 paints bar 1 with the
			// highlight and bar 2 with normalColor2, and with no match both keep their normal
			// colors.
			int barColor1 = first != null && !first ? highlightColor : normalColor1;
			int barColor2 = first != null && first ? highlightColor : normalColor2;

			if (updateColors) {
				indicatorView.animateCheck(first);

				if (selectedLabel != null) {
					selectedLabel.animateHighlight(first);
				}
			}

			if (updateWidths) {
				int votes1 = results1.getCount();
				int votes2 = results2.getCount();
				// A float total makes the divisions fractional: 30 and 10 votes give 0.75 and 0.25
				// of the bar.
				float total = votes1 + votes2;
				resultBar1.updateBar(votes1 / total, barColor1);
				resultBar2.updateBar(votes2 / total, barColor2);
			}
		}
	}

	static Drawable createShapeDrawable(Shape shape, int width, int height) {
		ShapeDrawable sh = new ShapeDrawable(shape);
		sh.setIntrinsicWidth(width);
		sh.setIntrinsicHeight(height);
		return sh;
	}

	static SequencePollResult findResultForAnswer(Answer answer, List<SequencePollResult> results) {
		String id = answer.getId();
		// A null or empty list, or no entry with the answer's id, yields a new zero-count result,
		// so every path returns an object whose count can be read.
		if (results == null || results.isEmpty()) {
			return new SequencePollResult(id, 0);
		}

		for (SequencePollResult r : results) {
			if (id.equals(r.getAnswerId())) {
				return r;
			}
		}

		return new SequencePollResult(id, 0);
	}

	private void scheduleReveal(int delay) {
		// Queues the reveal on mediaContainer's UI thread message queue, delayed when delay is
		// positive and posted directly otherwise.
		if (revealScheduled) {
			Runnable run = new Runnable() {
				@Override
				public void run() {
					playRevealAnimation();
				}
			};
			if (delay > 0) {
				mediaContainer.postDelayed(run, delay);
			} else {
				mediaContainer.post(run);
			}
		}
	}

	private FrameLayout resetCommentInput() {
		// Builds the graph frame from the poll layout made by PollView, with two result bars
		// pinned to its bottom-left and bottom-right corners, each as wide as the graph top image.
		FrameLayout fl = new FrameLayout(this);

		resultBar1 = new PollBarLayout(this);
		resultBar2 = new PollBarLayout(this);
		graphContainer = PollView.createPollLayout(this, sequence);

		fl.addView(graphContainer);
		fl.addView(resultBar1, new FrameLayout.LayoutParams(graphTopBitmap.getWidth(), FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.LEFT));
		fl.addView(resultBar2, new FrameLayout.LayoutParams(graphTopBitmap.getWidth(), FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.RIGHT));

		return fl;
	}

	private TextView loadFollowCounts() {
		// Builds the question title from the sequence name, with null shown as empty, and fixes it
		// at exactly two lines.
		String question = AppUtil.nullToEmpty(sequence.getName());
		TextView followText = UIFactory.createTextView(question, UIFactory.titleFont, Color.WHITE, noIdTools);

		// shrink spacing a bit
		followText.setLineSpacing(-1f * UIFactory.paddingVertical, 1);
		followText.setBackgroundColor(UIFactory.titleBackgroundColor);
		followText.setPadding(UIFactory.paddingHorizontal, UIFactory.paddingVertical, UIFactory.paddingHorizontal, UIFactory.paddingVertical);
		followText.setMaxLines(2);
		followText.setMinLines(2);

		UIFactory.styleTextView(followText);
		UIFactory.fitTextSize(followText, UIFactory.titleFont, 1.7f, UIFactory.paddingHorizontal * 2, noIdTools);

		// reset line spacing if the text size was changed
		if (followText.getTextSize() != UIFactory.titleFont.getFontSize()) {
			followText.setLineSpacing(1, 1);
		}

		return followText;
	}

	private ViewGroup createAnswerLayout() {
		answer1Button = new AnimatedTextBar(this, AppUtil.nullToEmpty(answer1.getLabel()), normalColor1);
		answer2Button = new AnimatedTextBar(this, AppUtil.nullToEmpty(answer2.getLabel()), normalColor2);

		// Half the poll image's width; each answer label keeps this much extra padding on its
		// inner side so its text stays clear of the indicator centered between the two buttons,
		// e.g. 100 px for a 200 px image.
		int clearance = pollBitmap.getWidth() >> 1;

		answer1Button.setPadding(UIFactory.paddingHorizontal, UIFactory.paddingVertical, UIFactory.paddingHorizontal + clearance, UIFactory.paddingVertical);
		answer1Button.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		answer1Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submitAnswer(answer1);
			}
		});
		UIFactory.fitTextSize(answer1Button, UIFactory.answerFont, 0.35f, UIFactory.paddingHorizontal * 2 + clearance, noIdTools);

		answer2Button.setPadding(UIFactory.paddingHorizontal + clearance, UIFactory.paddingVertical, UIFactory.paddingHorizontal, UIFactory.paddingVertical);
		answer2Button.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		answer2Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submitAnswer(answer2);
			}
		});
		UIFactory.fitTextSize(answer2Button, UIFactory.answerFont, 0.35f, UIFactory.paddingHorizontal * 2 + clearance, noIdTools);

		// Zero width with weight 1 splits the row into two equal halves, one per answer, each as
		// tall as the poll image.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, answerRowHeight, 1);

		LinearLayout container = new LinearLayout(this);
		container.setGravity(Gravity.FILL);
		container.setOrientation(LinearLayout.HORIZONTAL);

		container.addView(answer1Button, params);
		container.addView(answer2Button, params);

		return container;
	}

	// the big event!
	final void playRevealAnimation() {
		// sweep from 0 to 100% alpha with translation
		final long s1dur = 700, s2dur = 800;

		final AnimationSet set = new AnimationSet(false);
		Animation anim;

		// The graph bar is hidden at width 0 while the reveal runs, and onAnimationEnd restores
		// it.
		setGraphBarWidth(0);

		((FrameLayout.LayoutParams) indicatorView.getLayoutParams()).gravity = Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL;

		backgroundView.setImageDrawable(iconDrawable);

		titleView.setVisibility(View.VISIBLE);
		answerContainer.setVisibility(View.VISIBLE);

		// With the indicator now at the bottom, a 1000 px media container and a 200 px indicator
		// give panelEdge 800; with topMargin 305 the drop starts 495 px above the bottom position,
		// i.e. 305 px from the top, and bounces down.
		int panelEdge = mediaContainer.getHeight() - indicatorView.getHeight();
		anim = new TranslateAnimation(0, 0, topMargin - panelEdge, 0);
		anim.setDuration(s1dur);
		anim.setStartOffset(300);
		anim.setInterpolator(new BounceInterpolator());
		anim.setFillBefore(true);

		indicatorView.setAnimation(anim);
		set.addAnimation(anim);

		Animation fade = new AlphaAnimation(0, 1);
		anim.setStartOffset(0);
		fade.setDuration(s2dur);

		titleView.setAnimation(fade);
		answerContainer.setAnimation(fade);
		backgroundView.setAnimation(fade);
		set.addAnimation(fade);

		// The listener is on the translate animation only, so onAnimationStart and onAnimationEnd
		// follow the indicator drop.
		anim.setAnimationListener(this);
		set.start();
	}

	@Override
	protected void createPage(Bundle savedInstanceState) {
		normalColor1 = UIFactory.pollColor1;
		normalColor2 = UIFactory.pollColor2;
		highlightColor = UIFactory.pollHighlightColor;

		// Forces the alpha to 0xff and keeps the RGB, e.g. 0x80FF0000 becomes 0xFFFF0000.
		opaqueHighlightColor = 0xff000000 | highlightColor;

		pollBitmap = Resource.getBitmap(ComponentFacade.getPollOrIconId());
		// pollBitmap and answerRowHeight are set before setupBallistics, which sizes the answer
		// row and the label padding from them.
		answerRowHeight = pollBitmap.getHeight();

		super.createPage(savedInstanceState);

		setupBallistics();
		likeView.setVisibility(View.GONE);

		// Starts with no answer id, so refreshResults can read userResult before the server reply
		// arrives.
		userResult = new UserPollResult(sequence.getId(), null);
		loadUserPollResult();
	}

	@Override
	void updateDrawerLayout() {
		View mediaParent = findViewById(R.id.media_container_parent);
		View commentShelf = findViewById(R.id.activity_content_page_comment_shelf);
		int offsetY = model.isAnonAccount() ? commentShelf.getHeight() : 0;
		// Example: for a non-anonymous account, shelf top 1500, media bottom 1300 and handle size
		// 60 give offsetY 140 and a bottom offset of -140; an anonymous account also adds the
		// shelf height.
		offsetY += commentShelf.getTop() - mediaParent.getBottom() - commentTray.getHandleSize();
		commentTray.setBottomOffset(-offsetY);

		// move drawer handle for unauth users
		if (model.isAnonAccount()) {
			FrameLayout container = (FrameLayout) findViewById(R.id.content_drawer_container);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container.getLayoutParams();
			// A rule value of 0 removes the ABOVE anchor, so the drawer container aligns to the
			// parent's bottom instead.
			lp.addRule(RelativeLayout.ABOVE, 0);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			container.setLayoutParams(lp);
			container.invalidate();
		}

		// The first drawer layout schedules the reveal for 100 ms later; later calls leave it
		// alone.
		if (!revealScheduled) {
			revealScheduled = true;
			scheduleReveal(100);
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Clears all four views that were given animations, not only the one this listener is
		// attached to.
		indicatorView.clearAnimation();
		titleView.clearAnimation();
		answerContainer.clearAnimation();
		backgroundView.clearAnimation();

		animation.setAnimationListener(null);

		setGraphBarWidth(UIFactory.graphBarWidth);

		// Applies a result refresh that was held back while the animation ran, now updating both
		// colors and widths.
		if (pendingResultRefresh) {
			refreshResults(true, true);
		}

		animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		animating = true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Marked as animating before the reveal is posted.
		animating = true;

		((FrameLayout.LayoutParams) indicatorView.getLayoutParams()).gravity = Gravity.TOP
				| Gravity.CENTER_HORIZONTAL;

		// The indicator and both answer labels return to their unselected look before the reveal
		// replays.
		indicatorView.resetBitmap();

		answer2Button.resetColor();
		answer1Button.resetColor();
		// Replays the reveal only if updateDrawerLayout has already scheduled one.
		scheduleReveal(0);
	}

	@Override
	void setupBallistics() {
		try {
			// Any missing level of nodes, interactions or answers, or fewer than two answers,
			// throws here and closes the page before any overlay is built.
			List<Answer> answers = sequence.getNodes().get(0).getInteractions().get(0).getAnswers();
			answer1 = answers.get(0);
			answer2 = answers.get(1);
		} catch (IndexOutOfBoundsException ai) {
			finish();
			return;
		} catch (NullPointerException e) {
			finish();
			return;
		}

		findViewById(R.id.ballistics).setVisibility(View.GONE);

		// overlay this on top of poll and image area
		LinearLayout ll = new LinearLayout(this);
		ll.setGravity(Gravity.FILL_HORIZONTAL);
		ll.setOrientation(LinearLayout.VERTICAL);

		// Vertical overlay stack: the graph frame at graphHeight, then the question, then the
		// answer row.
		ll.addView(resetCommentInput(), ViewGroup.LayoutParams.MATCH_PARENT, graphHeight);
		titleView = loadFollowCounts();
		answerContainer = createAnswerLayout();
		ll.addView(titleView);
		ll.addView(answerContainer, ViewGroup.LayoutParams.MATCH_PARENT, answerRowHeight);
		ll.setBackgroundColor(Color.BLACK);

		// Hidden until playRevealAnimation makes them visible and fades them in.
		titleView.setVisibility(View.INVISIBLE);
		answerContainer.setVisibility(View.INVISIBLE);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		params.setMargins(0, topMargin, 0, 0);

		mediaContainer = (FrameLayout) findViewById(R.id.media_container);
		mediaContainer.addView(ll);

		indicatorView = new PollCheckImageView(this);

		mediaContainer.addView(indicatorView, params);

		refreshCommentList();

		backgroundView = (ImageView) findViewById(R.id.content_bg);

		View v = findViewById(R.id.content_layout);
		v.setBackgroundColor(Color.BLACK);

		// Centers the poll image vertically in the graph area: an 810 px graph and a 200 px image
		// give 305.
		topMargin = (graphHeight - pollBitmap.getHeight()) >> 1;
	}

}
