/*
 * Listener for the hide animation: at the start it sets the icon to full level, and at the end it
 * makes the menu item invisible.
 */
package com.daltaro.view.menuicon;

import android.animation.Animator;
import android.view.MenuItem;

import com.daltaro.callbacks.AnimatorListenerBase;

class HideMenuItemListener extends AnimatorListenerBase {

    MenuItem menuItem;

    public HideMenuItemListener(MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        menuItem.setVisible(false);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        menuItem.getIcon().setLevel(10000);
    }
}
