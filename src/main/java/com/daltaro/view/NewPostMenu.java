/*
 * Opens and closes a full-screen new-post menu that lives in the activity's menu_container frame
 * and is anchored to a floating action button. Opening fills the content_creation_menu list with a
 * CreateMenuAdapter, swaps in a fresh touch listener and makes the frame visible. Once the frame
 * has been laid out, it plays the reveal while the button turns 45 degrees. Closing turns the
 * button back and plays the reverse animation, and hides the frame only when that animation
 * finishes. Both paths need the button to be attached to an activity's view tree; if no activity
 * is found they do nothing.
 */
package com.daltaro.view;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.activities.BaseActivity;
import com.daltaro.adapters.CreateMenuAdapter;
import com.daltaro.model.Background;
import com.daltaro.model.Component;
import com.daltaro.model.ComponentAwareHandler;
import com.daltaro.model.Screen;

public class NewPostMenu implements ComponentAwareHandler
{

    /**
     * Only static helpers are used, so instances are never created.
     */
    private NewPostMenu()
    {
    }

    public static void closeNewPostDialog(FloatingActionButton fab)
    {
        Component.fetchAndTrackComponent(NewPostMenu.class);
        Activity activity = AppUtil.findActivity(fab);
        if (activity != null)
        {
            FrameLayout frameLayout = (FrameLayout) activity.findViewById(R.id.menu_container);
            startAnimationOut(frameLayout, fab);
        }
    }

    public static void openNewPostDialog(final FloatingActionButton fab, FabTabListener fabTabListener)
    {
        // The result is cast to Screen and dereferenced without a check, so a non-null Screen must
        // be returned for this class.
        Screen screen = (Screen) Component.fetchAndTrackComponent(NewPostMenu.class);

        Activity activity = AppUtil.findActivity(fab);
        if (activity != null)
        {
            FrameLayout frameLayout = (FrameLayout) activity.findViewById(R.id.menu_container);
            RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.content_creation_menu);

            Background bg = screen.getBackground();
            // Only solid-colour backgrounds are applied; any other kind leaves the frame's current
            // background unchanged.
            if (bg != null && bg instanceof Background.SolidColorBackground)
            {
                Background.SolidColorBackground solidBg = (Background.SolidColorBackground) bg;
                frameLayout.setBackgroundColor(solidBg.getColor());                
            }

            recycler.setHasFixedSize(true);

            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            recycler.setLayoutManager(layoutManager);
            ViewCompat.setNestedScrollingEnabled(recycler, false);
            recycler.setItemAnimator(new DefaultItemAnimator());
            // The previous touch listener is kept in the list's tag so that each open replaces it
            // instead of stacking one more listener, which would make every earlier listener fire
            // on each tap.
            Object previousListener = recycler.getTag(R.id.content_creation_menu);
            if (previousListener instanceof RecyclerView.OnItemTouchListener)
            {
                recycler.removeOnItemTouchListener((RecyclerView.OnItemTouchListener) previousListener);
            }
            RecyclerView.OnItemTouchListener touchListener = new NewPostMenuRecyclerListener(fabTabListener, fab);
            recycler.addOnItemTouchListener(touchListener);
            recycler.setTag(R.id.content_creation_menu, touchListener);

            RecyclerView.Adapter adapter = new CreateMenuAdapter((BaseActivity) activity, fab, fabTabListener);
            recycler.setAdapter(adapter);
            frameLayout.setVisibility(View.VISIBLE);

            // Circular reveal needs the frame's real width and height for its radius, so the
            // animation waits until the frame is laid out after becoming visible. The listener
            // removes itself so later layout passes do not replay it.
            frameLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
            {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
                {
                    startAnimationIn(view, fab);
                    view.removeOnLayoutChangeListener(this);
                }

            });
        }
    }

    /**
     * Plays the opening animation on view: the anchor turns from 0 to 45 degrees and the view is
     * revealed from the anchor's centre, or from its top-right corner when there is no anchor.
     */
    @SuppressLint("NewApi")
    static void startAnimationIn(View view, View anchor)
    {
        final float cx;
        final float cy;

        if (anchor != null)
        {
            Animation rotate = UIFactory.createRotateAnimation(0f, 45f, null, 200);
            
            anchor.startAnimation(rotate);
            // getWidth() / 2 is integer division, e.g. x 900 and width 113 give 900 + 56 = 956.
            cx = anchor.getX() + anchor.getWidth() / 2;
            cy = anchor.getY() + anchor.getHeight() / 2;
        }
        else
        {
            cx = view.getWidth();
            cy = 0f;
        }

        // LOLIPOP UX using circular Reveal
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // The radius grows from 0 to the larger of the view's width and height, e.g. 1920 for
            // a 1080 x 1920 view, over 300 ms.
            Animator anim = ViewAnimationUtils.createCircularReveal(view, (int) cx, (int) cy, 0, Math.max(view.getWidth(), view.getHeight()));

            anim.setDuration(300);
            anim.start();
        }
        else
        // KITK-Kat backward compatible animation using ALPHA animation
        {
            // Circular reveal is not available before Lollipop, so the view fades in over the same
            // 300 ms instead.
            final Animation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setDuration(300);
            view.setAnimation(animation);
        }
    }

    /**
     * Mirrors startAnimationIn with a shorter 200 ms: the anchor turns back from 45 to 0 degrees
     * and the view shrinks or fades out.
     */
    @SuppressLint("NewApi")
    private static void startAnimationOut(final View view, View anchor)
    {
        final float cx;
        final float cy;

        if (anchor != null)
        {
            Animation rotate = UIFactory.createRotateAnimation(45f, 0f, null, 200);
            
            anchor.startAnimation(rotate);
            cx = anchor.getX() + anchor.getWidth() / 2;
            cy = anchor.getY() + anchor.getHeight() / 2;
        }
        else
        {
            cx = view.getWidth();
            cy = 0f;
        }

        // LOLIPOP UX using circular Reveal
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Animator anim = ViewAnimationUtils.createCircularReveal(view, (int) cx, (int) cy, Math.max(view.getWidth(), view.getHeight()), 0);

            anim.setDuration(200);
            anim.start();
            anim.addListener(new Animator.AnimatorListener()
            {

                @Override
                public void onAnimationCancel(Animator noIdea)
                {
                }

                @Override
                public void onAnimationEnd(Animator noIdea)
                {
                    // After a reveal ends the view is no longer clipped and would show in full
                    // again, so it is set GONE here to stay hidden.
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animator noIdea)
                {
                }

                @Override
                public void onAnimationStart(Animator noIdea)
                {
                }

            }
            );
        }
        else
        // KITK-Kat backward compatible animation using ALPHA animation
        {
            // The fade has no fill-after, so the view would return to full opacity when it ends;
            // the listener hides it instead.
            final Animation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setDuration(200);
            view.setAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener()
            {

                @Override
                public void onAnimationEnd(Animation biggertinside)
                {
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation biggerinside)
                {

                }

                @Override
                public void onAnimationStart(Animation biggerinside)
                {

                }
            });
        }
    }
    
    
}
