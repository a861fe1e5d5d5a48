package com.daltaro.utils;

/**
 * Requests a new layout of the updater's text view.
 *
 */
class RequestLayoutTask implements Runnable {

    final TextSizeUpdater parent;

    RequestLayoutTask(TextSizeUpdater parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void run() {
        // Posted after a text size change so the view is laid out again at the new size.
        parent.textView.requestLayout();
    }
}
