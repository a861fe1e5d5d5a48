/*
 * Shows short-lived coachmark bubbles over an activity's content view and dismisses them by
 * timeout or touch. showCoachmark checks the top-menu scaffold's coachmarks against the stored set
 * of seen ids. After a 500 ms post on a shared static handler, it shows either a banner for a
 * coachmark targeting the current screen, or an arrow bubble anchored to a view found by tag. Each
 * bubble lives in a full-display CoachmarkView on the content root. A delayed dismissRunnable or a
 * touch starts the hide animation, whose end or cancel removes the container.
 */
package com.daltaro.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.SessionPreferences;
import com.daltaro.Toolkit;
import com.daltaro.UIFactory;
import com.daltaro.model.Background;
import com.daltaro.model.Coachmark;
import com.daltaro.model.Model;
import com.daltaro.model.Scaffold;

import java.util.List;
import java.util.Set;

public class CoachmarkView extends FrameLayout
{
    /**
     * delayHandler and dismissRunnable belong to each instance, so removing callbacks on touch
     * cancels only this bubble's timeout.
     */
    private final Handler delayHandler = new Handler();
    private final Runnable dismissRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // The parent check skips the animation when the bubble has already been removed.
            if ( getParent() != null )
            {
                startHideAnimation();
            }
        }
    };

    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;

    public CoachmarkView(final Context context)
    {
        super(context);
    }

    private void setupAnimations()
    {
        final View messageView = findViewById(R.id.coachmark_card);
        showAnimator = new AnimatorSet();
        // The show animation slides the card down 35 px from above its resting translation while
        // fading it in, over 150 ms; the hide animation reverses both.
        final ObjectAnimator yTranslate = ObjectAnimator.ofFloat(messageView, View.TRANSLATION_Y,
                                                                 messageView.getTranslationY() - 35.0F, messageView.getTranslationY());
        final ObjectAnimator alphaAnimate = ObjectAnimator.ofFloat(messageView, View.ALPHA, 0, 1);
        showAnimator.playTogether(alphaAnimate, yTranslate);
        showAnimator.setDuration(150);

        hideAnimator = new AnimatorSet();
        final ObjectAnimator yHideTranslate = ObjectAnimator.ofFloat(messageView, View.TRANSLATION_Y, messageView.getTranslationY(),
                                                                           messageView.getTranslationY() - 35.0F);
        final ObjectAnimator alphaHideAnimate = ObjectAnimator.ofFloat(messageView, View.ALPHA, 1, 0);
        hideAnimator.playTogether(alphaHideAnimate, yHideTranslate);
        hideAnimator.setDuration(150);
        hideAnimator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animator)
            {

            }

            @Override
            public void onAnimationEnd(Animator animator)
            {
                // Removal runs on both end and cancel, so a cancelled hide still detaches the
                // container.
                if ( getParent() != null )
                {
                    ((ViewGroup)getParent()).removeView(CoachmarkView.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator)
            {
                if ( getParent() != null )
                {
                    ((ViewGroup)getParent()).removeView(CoachmarkView.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator)
            {

            }
        });
    }

    private void startShowAnimation()
    {
        if ( showAnimator != null )
        {
            showAnimator.start();
        }
    }

    final void startHideAnimation()
    {
        if ( hideAnimator != null )
        {
            hideAnimator.start();
        }
    }

    private boolean isHideAnimating()
    {
        return hideAnimator.isRunning();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Any touch while the bubble is shown cancels the timeout and dismisses it at once.
        // Touches during the hide animation fall through, so the hide is not restarted.
        // isHideAnimating needs setupAnimations to have run first.
        if ( !isHideAnimating() )
        {
            delayHandler.removeCallbacks(dismissRunnable);
            dismissRunnable.run();
        }
        return super.onTouchEvent(event);
    }


    private void setDelayedRunnable(int delayTime)
    {
        delayHandler.postDelayed(dismissRunnable, delayTime);
    }

    private static boolean hasMatchingTag(final String key, final View view)
    {
        // A view matches only when its coachmark tag is a String equal to key and its own
        // visibility is VISIBLE; the visibility of its ancestors is not checked.
        return view != null && view.getTag(R.id.coachmark_view_tag) != null
               && view.getTag(R.id.coachmark_view_tag) instanceof String
               && view.getTag(R.id.coachmark_view_tag).toString().compareTo(key) == 0 && view.getVisibility()
                                                                                         == View.VISIBLE;
    }

    /**
     * Shared by all calls, so removeCallbacksAndMessages(null) drops any earlier pending coachmark
     * and only the latest request fires.
     */
    private static final Handler mainHandler = new Handler();

    public static void showCoachmark(final String currentScreen, final Activity activity)
    {

        if ( Model.getInstance().isAnonAccount() )
        {
            return;
        }
        final SessionPreferences prefs = Toolkit.getInstance().getSettings();
        if ( !( Model.getInstance()
                     .getInitData().getScaffold() instanceof Scaffold.TopMenuScaffold ) )
        {
            return;
        }

        final List<Coachmark> coachmarks
                = ( (Scaffold.TopMenuScaffold)Model.getInstance().getInitData()
                                                   .getScaffold() ).getCoachmarks();
        // No coachmark is shown while the welcome flag is set.
        if ( coachmarks == null || prefs.isPlayWelcome() )
        {
            return;
        }

        final Set<String> prefCoachmarks = prefs.getCoachmarks();

        // Find the coachmark that matches the specified screen and not yet viewed
        Coachmark firstCoachmarkForScreen = null;
        // Scans in list order and skips ids already seen. A coachmark whose display target equals
        // currentScreen wins immediately. Otherwise the first one whose screen list includes
        // currentScreen is remembered. The first unseen coachmark without a display target ends
        // the scan, as does any unseen one when currentScreen is null, so later entries are never
        // reached.
        for ( int i = 0; i < coachmarks.size(); i++ )
        {
            final Coachmark coachmark = coachmarks.get(i);
            final String coachmarkId = coachmark.getId();
            if ( prefCoachmarks.contains(coachmarkId) )
            {
                continue;
            }

            // If this is a tag-specific coachmark and the tag we're viewing matches it, show it immediately
            if ( coachmark.getDisplayTarget() != null && currentScreen != null )
            {
                if ( coachmark.getDisplayTarget().compareTo(currentScreen) == 0 )
                {
                    // The banner is marked seen before it is posted. It will not be offered again
                    // even if the post is later removed or the location is not recognised.
                    prefs.addCoachmark(coachmarkId);
                    mainHandler.removeCallbacksAndMessages(null);
                    mainHandler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            showBannerCoachmark(activity, coachmark.getToastVerticalLocation(), coachmark.getCurrentScreenText(),
                                                coachmark.getTextColor(), coachmark.getBackground(), coachmark.getDisplayDuration());
                        }
                    }, 500);
                    return;
                }
                else
                {
                    // Is this coachmark set to be shown on the specified screen?
                    if ( coachmark.isDisplayScreenInList(currentScreen) && firstCoachmarkForScreen == null )
                    {
                        firstCoachmarkForScreen = coachmark;
                    }
                    continue;
                }
            }
            else
            {
                break;
            }
        }

        if ( firstCoachmarkForScreen != null )
        {
            final String displayTag = firstCoachmarkForScreen.getDisplayTarget();
            final String coachmarkId = firstCoachmarkForScreen.getId();

            final Coachmark coachmark = firstCoachmarkForScreen;
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // The anchor is looked up only when the post fires, so views added during the
                    // 500 ms delay can match. The coachmark is marked seen only if an anchor is
                    // found; otherwise it stays eligible next time.
                    final ViewGroup rootView = (ViewGroup)activity.getWindow().getDecorView().findViewById(android.R.id.content);
                    final View match = findViewByTag(displayTag, rootView);
                    if ( match != null )
                    {
                        prefs.addCoachmark(coachmarkId);
                        showArrowCoachmark(activity, coachmark.getRelatedScreenText(), coachmark.getTextColor(),
                                           coachmark.getBackground(), match, coachmark.getDisplayDuration());
                    }
                }
            }, 500);
        }
    }

    private static void showArrowCoachmark(final Activity activity, final String text, final int textColor,
                                           final Background background, final View anchorView, final int delayTime)
    {
        CoachmarkView viewContainer = new CoachmarkView(activity);
        final Point displaySize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(displaySize);
        // The container fills the display so the card can be placed anywhere with setX and setY.
        viewContainer.setLayoutParams(new LayoutParams(displaySize.x, displaySize.y));

        final LinearLayout messageView
                = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.coachmark, viewContainer, false);
        final TextView messageBoxView = (TextView)messageView.findViewById(R.id.coackmark_label);
        messageBoxView.setTextColor(textColor);

        // Set up different colored backgrounds
        if ( background instanceof Background.SolidColorBackground )
        {
            int backColor = ( (Background.SolidColorBackground)background ).getColor();
            // When the label background is a LayerDrawable, only layer 1 is tinted, using
            // SRC_ATOP, and the other layers are kept. A plain background is replaced by the flat
            // colour.
            if ( messageBoxView.getBackground() instanceof LayerDrawable )
            {
                Drawable circle = ( (LayerDrawable)messageBoxView.getBackground() ).getDrawable(1);
                circle.setColorFilter(backColor, PorterDuff.Mode.SRC_ATOP);
            }
            else
            {
                messageBoxView.setBackgroundColor(backColor);
            }
        }

        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                                LinearLayout.LayoutParams.WRAP_CONTENT);
        messageParams.setMargins(UIFactory.sideMargin, 0, UIFactory.sideMargin, 0);
        messageBoxView.setLayoutParams(messageParams);

        messageBoxView.setGravity(Gravity.CENTER);
        messageBoxView.setText(text);
        messageBoxView.setPadding(UIFactory.textPadding, UIFactory.textPadding, UIFactory.textPadding, UIFactory.textPadding);
        final FrameLayout topArrowContainer = (FrameLayout)messageView.findViewById(R.id.coachmark_top_arrow);
        final ImageView topArrow = (ImageView)messageView.findViewById(R.id.coachmark_top_arrow_color);
        FrameLayout bottomArrowContainer = (FrameLayout)messageView.findViewById(R.id.coachmark_bottom_arrow);
        ImageView bottomArrow = (ImageView)messageView.findViewById(R.id.coachmark_bottom_arrow_color);

        int[] itemLocation = new int[2];
        anchorView.getLocationOnScreen(itemLocation);
        int[] rootLocation = new int[2];
        activity.findViewById(android.R.id.content).getLocationOnScreen(rootLocation);
        // Converts the anchor's screen position into coordinates relative to the content root,
        // where the card will be added.
        itemLocation[0] -= rootLocation[0];
        itemLocation[1] -= rootLocation[1];
        // Measuring with UNSPECIFIED gives the arrows and the label measured sizes before layout.
        // These sizes are needed for centring the arrow and for the above-anchor offset.
        int measureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if ( itemLocation[1] + rootLocation[1] < displaySize.y / 2 ) // Anchor in the upper half: show the message below it
        {
            // The test uses the absolute y, the relative y plus the root offset. With display
            // height 1920, an anchor at screen y 300 and the root at 75, the relative y is 225,
            // and 300 < 960 selects this branch.
            topArrowContainer.setVisibility(VISIBLE);
            messageView.measure(measureSpec, measureSpec);
            // Centres the arrow on the anchor: anchor x 100, width 200 and arrow width 40 give 100
            // + 100 - 20 = 180.
            topArrowContainer.setX(itemLocation[0] + ( anchorView.getWidth() / 2 ) - ( topArrowContainer.getMeasuredWidth() / 2 ));
            topArrowContainer.setY(topArrowContainer.getY() + UIFactory.arrowOffset);
            // The arrow is tinted only for a SolidColorBackground; other background types keep
            // the arrow's own colour.
            if ( background instanceof Background.SolidColorBackground )
            {
                topArrow.setColorFilter(( (Background.SolidColorBackground)background ).getColor());
            }
            // The card's top goes half the anchor's height below the anchor's relative top, for
            // example 225 + 50 = 275 for a 100 px anchor.
            messageView.setY(itemLocation[1] + anchorView.getHeight() / 2);
        }
        else
        {
            bottomArrowContainer.setVisibility(VISIBLE);
            messageView.measure(measureSpec, measureSpec);
            bottomArrowContainer.setX(itemLocation[0] + ( anchorView.getWidth() / 2 ) - ( bottomArrowContainer.getMeasuredWidth() / 2 ));
            bottomArrowContainer.setY(bottomArrowContainer.getY() - UIFactory.arrowOffset);
            if ( background instanceof Background.SolidColorBackground )
            {
                bottomArrow.setColorFilter(( (Background.SolidColorBackground)background ).getColor());
            }
            // Lifts the card above the anchor by half the anchor's height plus the label and arrow
            // heights, so the arrow under the label sits at the anchor.
            messageView.setY(itemLocation[1] - anchorView.getHeight() / 2 - messageBoxView.getMeasuredHeight()
                                     - bottomArrowContainer.getMeasuredHeight());
        }
        viewContainer.addView(messageView);

        ViewGroup root = (FrameLayout)activity.findViewById(android.R.id.content);
        root.addView(viewContainer);
        // The animations are built after the card is inside the container, so findViewById can
        // reach it.
        viewContainer.setupAnimations();
        viewContainer.startShowAnimation();

        // delayTime is the coachmark's display duration, in milliseconds as postDelayed expects.
        viewContainer.setDelayedRunnable(delayTime);
    }

    private static void showBannerCoachmark(final Activity activity, final String location, final String text,
                                            final int textColor, final Background background, final int delayTime)
    {

        CoachmarkView viewContainer = new CoachmarkView(activity);
        final Point displaySize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(displaySize);
        viewContainer.setLayoutParams(new LayoutParams(displaySize.x, displaySize.y));

        final LinearLayout messageView
                = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.coachmark, viewContainer, false);
        TextView messageBoxView = (TextView)messageView.findViewById(R.id.coackmark_label);
        messageBoxView.setTextColor(textColor);


        // Set up different colored backgrounds

        if ( background instanceof Background.SolidColorBackground )
        {
            if ( messageBoxView.getBackground() instanceof LayerDrawable )
            {
                Drawable circle = ( (LayerDrawable)messageBoxView.getBackground() ).getDrawable(1);
                circle.setColorFilter(( (Background.SolidColorBackground)background ).getColor(), PorterDuff.Mode.SRC_ATOP);
            }
            else
            {
                messageBoxView.setBackgroundColor(( (Background.SolidColorBackground)background ).getColor());
            }
        }
        messageBoxView.setGravity(Gravity.CENTER);
        messageBoxView.setText(text);
        messageBoxView.setPadding(UIFactory.textPadding, UIFactory.textPadding, UIFactory.textPadding, UIFactory.textPadding);

        FrameLayout.LayoutParams messageViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A null or unrecognised location returns before anything is attached, so no banner
        // appears.
        if ( location == null )
        {
            return;
        }
        // "top", "middle" and "bottom" each map to a gravity, the side margins and the matching
        // vertical margin.
        if ( location.compareTo("top") == 0 )
        {
            messageViewParams.gravity = Gravity.TOP;
            messageViewParams.setMargins(UIFactory.sideMargin, UIFactory.topMargin, UIFactory.sideMargin, 0);
        }
        else if ( location.compareTo("middle") == 0 )
        {
            messageViewParams.gravity = Gravity.CENTER;
            messageViewParams.setMargins(UIFactory.sideMargin, 0, UIFactory.sideMargin, 0);
        }
        else if ( location.compareTo("bottom") == 0 )
        {
            messageViewParams.gravity = Gravity.BOTTOM;
            messageViewParams.setMargins(UIFactory.sideMargin, 0, UIFactory.sideMargin, UIFactory.bottomMargin);
        }
        else
        {
            return;
        }

        // These FrameLayout params replace the inflated ones, since the card is placed by gravity
        // inside the container.
        messageView.setLayoutParams(messageViewParams);

        viewContainer.addView(messageView);

        ViewGroup root = (FrameLayout)activity.findViewById(android.R.id.content);
        root.addView(viewContainer);
        viewContainer.setupAnimations();
        viewContainer.startShowAnimation();
        viewContainer.setDelayedRunnable(delayTime);

    }

    /**
     * Depth-first search in child order that returns the first matching view, checking the root
     * itself first. Null children are skipped, and a null root returns null.
     */
    static View findViewByTag(final String key, View rootView)
    {
        if ( rootView == null )
        {
            return null;
        }
        if ( hasMatchingTag(key, rootView) )
        {
            return rootView;
        }
        if ( rootView instanceof ViewGroup )
        {
            for ( int i = 0; i < ((ViewGroup)rootView).getChildCount(); i++ )
            {
                final View childView = ((ViewGroup)rootView).getChildAt(i);
                if ( childView == null )
                {
                    continue;
                }
                final View match = findViewByTag(key, childView);
                if ( match != null )
                {
                    return match;
                }
            }
        }
        return null;
    }

}
