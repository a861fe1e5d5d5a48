/*
 * Animates a vote icon launched from a row of the ballistics list: the icon flies from the row
 * toward a random point higher on screen, then plays the vote type's frame animation there and
 * removes itself from the media container. The constructor builds the frames and shares them per
 * list position through BallisticsView.voteTypeIcons, and launch() starts the flight. The end
 * listener on the x animator chains into playAnimation(), which schedules the removal. A vote type
 * with a flight duration of zero or less skips the flight and plays its frames over the whole
 * container.
 */
package com.daltaro.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daltaro.AppUtil;
import com.daltaro.adapters.BallisticsAdapter;
import com.daltaro.model.VoteType;
import com.daltaro.utils.SharedImageLoader;
import com.sileria.android.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

class FlyingVoteView extends ImageView
{
    final VoteType voteType;
    private int position;
    private int[] screenLocation;
    private int deltaX;
    ValueAnimator xAnimator = ValueAnimator.ofFloat();
    private int targetX;
    ValueAnimator yAnimator = ValueAnimator.ofFloat();
    private int targetY;
    private int arcHeight;
    private int duration;
    /**
     * Detaches this view from the media container; it is posted when the frames are not all
     * cached, or delayed until the frame animation is done.
     */
    private Runnable removeRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            ballisticsView.mediaContainer.removeView(FlyingVoteView.this);
        }
    };
    private final boolean immediate;
    private AnimationDrawable frameAnimation;
    final BallisticsView ballisticsView;

    public FlyingVoteView(final BallisticsView ballisticsView, int position, VoteType voteType)
    {
        super(ballisticsView.getContext());
        this.ballisticsView = ballisticsView;
        setScaleType(ScaleType.FIT_CENTER);
        this.voteType = voteType;
        this.position = position;
        duration = voteType.getFlightDuration();
        // A flight duration of 0 or less means no scaling and no flight, only the frames at full
        // container size.
        immediate = (duration <= 0);
        if (!immediate)
        {
            float imageMacro = voteType.getImageMacro().getScale();
            setScaleX(imageMacro);
            setScaleY(imageMacro);
        }

        frameAnimation = new AnimationDrawable();
        ArrayList<BitmapDrawable> frames = BallisticsView.voteTypeIcons.get(position);

        List<String> images = voteType.getImages();

        if (images.size() == 0) return;

        boolean allImagesCached = true;
        // Each frame gets an equal share of the total, e.g. 900 ms over 3 images gives 300 ms per
        // frame; integer division drops any remainder.
        int frameDuration = voteType.getAnimationDuration() / images.size();

        // Frames are built once per list position and kept in the static map, so later views at
        // the same position reuse them.
        if (frames == null)
        {
            frames = new ArrayList<>(images.size());
            for (String imageUrl : images)
            {
                // Cached images are decoded synchronously here; missing ones are requested through
                // the ballistics view so a later vote can find them cached.
                if (ballisticsView.isImageCached(imageUrl) || ballisticsView.hasCachedFiles(imageUrl))
                {
                    Bitmap pMapImage = SharedImageLoader.getInstance().loadImageSync(imageUrl);
                    frames.add(new BitmapDrawable(Resource.getResources(), pMapImage));
                }
                else
                {
                    ballisticsView.loadImage(imageUrl);
                    allImagesCached = false;
                }
            }
            if (!allImagesCached)
            {
                // Not every frame is cached yet, so this view removes itself
                post(removeRunnable);
                return;
            }
            // Only a complete list is stored, so a partial list never enters the shared map and
            // the next view at this position retries the missing images.
            BallisticsView.voteTypeIcons.put(position, frames);
        }

        for (int i = 0; i < frames.size(); i++)
            frameAnimation.addFrame(frames.get(i), frameDuration);
    }

    final void playAnimation(VoteType voteType)
    {
        if (immediate)
        {
            setLayoutParams(new RelativeLayout.LayoutParams(ballisticsView.mediaContainer.getWidth(), ballisticsView.mediaContainer.getHeight()));
            setX(0);
            setY(0);
        }
        else
        {
            setLayoutParams(new RelativeLayout.LayoutParams(BallisticsView.doubledIconSize, BallisticsView.doubledIconSize));
            setX(targetX);
            setY(targetY);
        }
        setImageDrawable(frameAnimation);
        frameAnimation.setOneShot(true);
        // Frame 0 is selected before starting so the one-shot sequence plays from its first frame,
        // and removal is timed to the full animation duration.
        frameAnimation.selectDrawable(0);
        frameAnimation.start();

        postDelayed(removeRunnable, voteType.getAnimationDuration());
    }

    /**
     * Attached only to the x animator; both axes run for the same duration, so its end marks
     * arrival at the target, where the frames then play.
     */
    private Animator.AnimatorListener endListener = new Animator.AnimatorListener()
    {

        @Override
        public void onAnimationStart(Animator animation)
        {
        }

        @Override
        public void onAnimationRepeat(Animator animation)
        {
        }

        @Override
        public void onAnimationEnd(Animator animation)
        {
            clearAnimation();
            playAnimation(voteType);
        }

        @Override
        public void onAnimationCancel(Animator animation)
        {
        }
    };

    public void launch()
    {
        screenLocation = new int[2];
        // The row is found by its offset from the first visible row, so position must lie among
        // the visible rows for getChildAt to return a view.
        int firstVisibleItem = ballisticsView.voteList.getFirstVisiblePosition();
        int currentItem = position - firstVisibleItem;
        View listView = ballisticsView.voteList.getChildAt(currentItem);
        listView.getLocationOnScreen(screenLocation);

        if (immediate)
        {
            playAnimation(voteType);
            return;
        }

        setLayoutParams(new RelativeLayout.LayoutParams(BallisticsView.doubledIconSize, BallisticsView.doubledIconSize));
        setImageBitmap(SharedImageLoader.getInstance().loadImageSync(voteType.getImages().get(0)));
        screenLocation[0] -= BallisticsAdapter.ICON_SIZE / 2;
        screenLocation[1] -= BallisticsAdapter.ICON_SIZE / 2;
        setX(screenLocation[0]);
        setY(screenLocation[1]);

        Random rand = new Random();
        // Example: a 1080 px display with a doubled icon size of 200 gives a bound of 855, so
        // targetX falls between 25 and 879; a bound of zero or less becomes 1, giving exactly 25.
        int screenWidth = AppUtil.getDisplaySize(ballisticsView.activity).x - BallisticsView.doubledIconSize - 25;
        targetX = 25 + rand.nextInt(screenWidth > 0 ? screenWidth : 1);
        deltaX = targetX - screenLocation[0];

        int iSafeTop = 300;
        // arcHeight is negative, so the target lies above the start: from a start y of 1000 it
        // ranges from -300 to -999, putting targetY between 1 and 700; a start at y 300 or less
        // gives exactly -300.
        arcHeight = -(iSafeTop + rand.nextInt(screenLocation[1] - iSafeTop > 0 ? screenLocation[1] - iSafeTop : 1));

        targetY = screenLocation[1] + arcHeight;

        // Both animators share duration and interpolator, so x and y advance by the same fraction
        // and the icon moves in a straight line, speeding up.
        xAnimator.setFloatValues(screenLocation[0], targetX);
        xAnimator.setDuration(duration);
        xAnimator.setInterpolator(new AccelerateInterpolator());
        xAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float value = (Float) animation.getAnimatedValue();
                setX(value);
            }
        });
        xAnimator.addListener(endListener);

        yAnimator.setFloatValues(screenLocation[1], targetY);
        yAnimator.setDuration(duration);
        yAnimator.setInterpolator(new AccelerateInterpolator());
        yAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float value = (Float) animation.getAnimatedValue();
                setY(value);
            }
        });

        xAnimator.start();
        yAnimator.start();
    }
}
