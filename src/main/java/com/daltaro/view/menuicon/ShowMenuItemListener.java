/*
 * Listener for the show animation: at the start it makes the menu item visible and resets its icon
 * level to 0, so the icon grows from empty.
 */
package com.daltaro.view.menuicon;

import android.animation.Animator;
import android.view.MenuItem;

import com.daltaro.callbacks.AnimatorListenerBase;

class ShowMenuItemListener extends AnimatorListenerBase {

    MenuItem menuItem;

    public ShowMenuItemListener(MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        menuItem.setVisible(true);
        menuItem.getIcon().setLevel(0);
    }
}
