/*
 * Plays a YouTube video in a WebView. showMedia inflates a 16:9 layout sized to the display width
 * and stores the video id and the start time in whole seconds. It then loads an embed page with
 * JavaScript and a bridge object enabled. Playback is controlled by calling named JavaScript
 * functions on that page. pause, resume, stop, clear and setOrientation all use views that
 * showMedia finds, so they must run after it.
 */
package com.daltaro.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.fragments.BaseStageFragment;

/**
 * Represents a YouTube stage
 */
public class YouTubeStage implements StageView {

    private final ViewGroup container;
    private final Activity activity;

    private FrameLayout coverView;
    private WebView webView;
    private boolean paused = false;
    private String videoId;
    private int startSeconds;
    private boolean autoplay;

    private BaseStageFragment.OnStageReadyCallback readyCallback;
    private final JsBridge bridge = new JsBridge(this);

    public YouTubeStage(ViewGroup container, Activity activity, BaseStageFragment.OnStageReadyCallback readyCallback, boolean autoplay) {
        this.container = container;
        this.activity = activity;
        this.readyCallback = readyCallback;
        this.autoplay = autoplay;
    }

    /**
     * Resizes the Embedded YouTube layer
     * @param layout The layer to be resized
     */
    private void sizeLayout(FrameLayout layout) {
        Point dim = AppUtil.getDisplaySize(activity);
        // Height is width / 1.77, close to 16:9; e.g. a 1080-wide display gives 610.
        int height = (int)((float)dim.x / 1.77f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dim.x, height);
        layout.setLayoutParams(params);
        layout.requestLayout();
    }

    /**
     * Loads the YouTube player
     */

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void loadPlayer() {

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The page can call the bridge's methods through the JavaScript object AndroidFunction.
        webView.addJavascriptInterface(bridge, "AndroidFunction");
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.loadUrl("https://cdn.example/_static/product/youtube-embed.html");
    }

    public void stop() {
        webView.loadUrl("javascript:victoriousStop()");
    }

    @Override
    public void clear() {
        // Shows the cover layer again and stops the page's player before the views are removed.
        coverView.setVisibility(View.VISIBLE);
        stop();
        container.removeAllViews();
        container.requestLayout();
    }

    @Override
    public void setProgress(int progress) {

    }

    /**
     * Keeps the embedded layer at 16:9 of the new display width; needs showMedia to have run.
     */
    @Override
    public void setOrientation(int orientation) {
        sizeLayout((FrameLayout) webView.getParent());
    }

    @Override
    public void showMedia(String data, long startPosition) {
        FrameLayout layout = (FrameLayout) activity.getLayoutInflater().inflate(R.layout.stage_youtube_web_layout, container, false);
        // Sized before it is added, so the layout enters the container already at 16:9.
        sizeLayout(layout);
        container.addView(layout);
        webView = (WebView)layout.findViewById(R.id.web_view);
        coverView = (FrameLayout) layout.findViewById(R.id.cover);
        // Milliseconds to whole seconds, truncated: 2500 becomes 2.
        startSeconds = (int)(startPosition / 1000);
        videoId = data;
        loadPlayer();
        layout.requestLayout();
    }

    @Override
    public void pause() {
        paused = true;
        webView.loadUrl("javascript:victoriousPause()");
    }

    @Override
    public void resume() {
        webView.loadUrl("javascript:victoriousResume()");
    }
}
