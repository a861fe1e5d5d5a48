/*
 * Builds 200 ms ObjectAnimators that drive a menu icon's drawable level across the 0..10000 range
 * through setLevel. The show animator grows the level with overshoot and makes the item visible at
 * the start. The hide animator shrinks the level linearly and hides the item at the end. Callers
 * must start the returned animator.
 */
package com.daltaro.view.menuicon;

import android.animation.ObjectAnimator;
import android.view.MenuItem;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

public class MenuIconAnimator {

    public static ObjectAnimator animateIconShow(final MenuItem menuItem) {

        ObjectAnimator showAnimator = ObjectAnimator.ofInt(menuItem.getIcon(), "level", 0, 10000);
        showAnimator.setDuration(200);
        showAnimator.setInterpolator(new OvershootInterpolator());
        showAnimator.addListener(new ShowMenuItemListener(menuItem));
        return showAnimator;
    }

    public static ObjectAnimator animateIconHide(final MenuItem menuItem) {

        ObjectAnimator hideAnimator = ObjectAnimator.ofInt(menuItem.getIcon(), "level", 10000, 0);
        hideAnimator.setDuration(200);
        hideAnimator.setInterpolator(new LinearInterpolator());
        hideAnimator.addListener(new HideMenuItemListener(menuItem));
        return hideAnimator;

    }

}
