package com.daltaro.view;

import java.lang.ref.WeakReference;

/**
 * Object exposed to the embedded player page as a JavaScript interface.
 */
class JsBridge {
    /**
     * Weak so the WebView holding this bridge does not keep the stage alive.
     */
    private final WeakReference<YouTubeStage> ownerRef;

    JsBridge(YouTubeStage owner) {
        ownerRef = new WeakReference<>(owner);
    }
}
