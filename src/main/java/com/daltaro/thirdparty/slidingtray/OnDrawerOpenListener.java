package com.daltaro.thirdparty.slidingtray;

/**
 * Told when a {@link SlidingTray} opens.
 */
public interface OnDrawerOpenListener {

    /**
     * Called only when a closed tray opens, whether by tap, drag or expand().
     */
    void onDrawerOpened();
}
