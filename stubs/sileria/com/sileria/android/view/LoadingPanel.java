// Stand-in for the Sileria Android Kit (not served by any registry): panel showing a progress wheel or a message.
package com.sileria.android.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Vertical panel, centered by default, with a progress wheel above an optional message. It starts
 * with the wheel showing.
 */
public class LoadingPanel extends LinearLayout {

    private final ProgressBar progress;
    private final TextView message;

    /**
     * @param progressStyle theme attribute of the wheel's style, e.g. android.R.attr.progressBarStyleLarge
     */
    public LoadingPanel(Context context, int progressStyle) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        progress = new ProgressBar(context, null, progressStyle);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setVisibility(GONE);

        addView(progress, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(message, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /** Shows the wheel with the text under it; null text shows the wheel alone. */
    public void showProgress(CharSequence text) {
        progress.setVisibility(VISIBLE);
        setMessage(text);
    }

    /** Hides both the wheel and the message. */
    public void hideProgress() {
        progress.setVisibility(GONE);
        setMessage(null);
    }

    /** Shows the message in place of the wheel. */
    public void showMessage(int resId) {
        progress.setVisibility(GONE);
        setMessage(getResources().getText(resId));
    }

    private void setMessage(CharSequence text) {
        message.setText(text);
        message.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }
}
