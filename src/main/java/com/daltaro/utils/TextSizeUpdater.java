package com.daltaro.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.daltaro.UIFactory;
import com.daltaro.VictoriousApp;
import com.daltaro.view.Refreshable;
import com.sileria.android.Tools;

/**
 * Refreshable for text fields that keep their aspect to a background image.
 *
 */
public class TextSizeUpdater implements Refreshable {

    private static int screenWidth;

    private View container;
    TextView textView;

    static {
        // Screen width is read once at class load and kept, so the app context must exist before
        // first use.
        Context context = VictoriousApp.getAppContext();
        screenWidth = new Tools(context).width();
    }

    /**
     * Initializes a TextView that scales its text size to a changing container.
     * <p>
     * The text size follows the ratio of the container width to the screen width.
     *
     * @param container whose width is followed
     * @param textView to resize
     */
    public TextSizeUpdater(View container, TextView textView) {
        super();
        this.container = container;
        this.textView = textView;
    }

    @Override
    public void refresh() {
        // Text size scales with the container's share of the screen: a 540 px container, font size
        // 20 and a 1080 px screen give 10.
        float textSize = container.getWidth() * UIFactory.textFont.getFontSize() / screenWidth;
        if (textView.getTextSize() != textSize) {
            textView.setTextSize(textSize);
            // A layout is requested 50 ms later through RequestLayoutTask.
            textView.postDelayed(new RequestLayoutTask(this), 50);
        }
    }
}
