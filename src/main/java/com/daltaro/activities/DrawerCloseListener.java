/*
 * Click handler that hides the soft keyboard and closes the left drawer of a weakly held
 * DrawerLayout; it does nothing once the layout has been collected.
 */
package com.daltaro.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import java.lang.ref.WeakReference;

class DrawerCloseListener implements View.OnClickListener {
    private WeakReference<DrawerLayout> layoutRef;

    public DrawerCloseListener(DrawerLayout layout) {
        layoutRef = new WeakReference<>(layout);
    }

    @Override
    @SuppressLint("RtlHardcoded")
    public void onClick(View v) {
        DrawerLayout drawerLayout = layoutRef.get();
        if (drawerLayout != null) {
            // Assumes the drawer's context is an Activity; a wrapped context would make this cast
            // fail.
            SideNavHomeActivity.hideSoftKeyboard((Activity) drawerLayout.getContext());
            // Gravity.LEFT, not START, is used on purpose, which is why the RTL lint warning is
            // suppressed.
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
    }
}
