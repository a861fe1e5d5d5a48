/*
 * Builds a status panel that stacks a vertical content column (icon, title, message and any
 * buttons added later) under a centred progress spinner in one frame. showLoading and showResult
 * swap which of the two is visible, so callers can switch between a waiting state and a result
 * state without rebuilding views. The spinner starts hidden and the content visible, so a freshly
 * built view shows its content until showLoading is called. The text and icon setters only update
 * existing children, so they can be called in either state.
 */
package com.daltaro.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.UIFactory;
import com.sileria.android.Tools;

public class MessageView extends FrameLayout
{
    private ProgressBar progressBar;
    private LinearLayout contentLayout;
    private ImageView icon;
    private TextView title;
    private TextView message;

    public MessageView(Context context)
    {
        super(context);
        initViews();
    }

    private void initViews()
    {
        contentLayout = createContentLayout();
        // -1 is MATCH_PARENT, so the content column fills the frame; it is added first so the
        // progress bar added later draws above it.
        addView(contentLayout, -1, -1);

        // -2 is WRAP_CONTENT; CENTER gravity keeps the spinner in the middle of the frame whatever
        // size the content has.
        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER);
        progressBar = new ProgressBar(getContext());
        addView(progressBar, progressParams);
        hideProgressBar();
    }

    private LinearLayout createContentLayout()
    {
        LinearLayout layout = new LinearLayout(getContext());
        Tools t = Tools.createNoIdInstance(getContext());

        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        layout.setPadding(UIFactory.defaultPadding, UIFactory.defaultPadding, UIFactory.defaultPadding, UIFactory.defaultPadding);

        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(UIFactory.iconSize, UIFactory.iconSize);
        param1.setMargins(UIFactory.horizontalPadding, UIFactory.iconTopMargin, UIFactory.horizontalPadding, UIFactory.defaultPadding);
        icon = t.newImage();
        layout.addView(icon, param1);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-2, -2);
        params2.setMargins(UIFactory.defaultPadding, UIFactory.textMargin, UIFactory.defaultPadding, UIFactory.textMargin);
        title = UIFactory.createTextView(null, UIFactory.titleTextStyle, UIFactory.textColor, t);
        layout.addView(title, params2);
        title.setId(R.id.title);
        // Caps the title at three lines so a long title never takes more than that share of the
        // column.
        title.setMaxLines(3);

        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(-2, -2);
        params3.setMargins(UIFactory.defaultPadding, UIFactory.textMargin, UIFactory.defaultPadding, UIFactory.textMargin);
        message = UIFactory.createTextView(null, UIFactory.messageTextStyle, UIFactory.textColor, t);
        layout.addView(message, params3);

        return layout;
    }

    private void showProgressBar()
    {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar()
    {
        progressBar.setVisibility(View.GONE);
    }

    private void showContentPanel()
    {
        contentLayout.setVisibility(View.VISIBLE);
    }

    private void hideContentPanel()
    {
        contentLayout.setVisibility(View.GONE);
    }

    public void showLoading()
    {
        showProgressBar();
        hideContentPanel();
    }

    /**
     * Each call appends another button row to the content column and nothing removes rows, so
     * calling this repeatedly on the same view stacks buttons.
     */
    public void addButton(int textResourceId, Drawable buttonBackground, int textColor, View.OnClickListener listener)
    {
        Tools t = Tools.createNoIdInstance(getContext());
        Button button = t.newButton(textResourceId, listener);
        button.setBackground(buttonBackground);
        button.setTextColor(textColor);
        button.setTypeface(UIFactory.getTypeface(UIFactory.buttonTextStyle));
        t.setTextSize(button, UIFactory.buttonTextStyle.getFontSize());

        LinearLayout buttonLayout = new LinearLayout(getContext());
        buttonLayout.setGravity(Gravity.BOTTOM);
        buttonLayout.setPadding(UIFactory.horizontalPadding, UIFactory.buttonVerticalPadding, UIFactory.horizontalPadding, UIFactory.buttonVerticalPadding);

        buttonLayout.addView(button, -1, -2);

        // Height 0 with weight 1 makes every button row share the column's leftover height
        // equally, and BOTTOM gravity puts the button at the bottom of its share; for example, 300
        // px left over with two rows gives each row 150 px.
        contentLayout.addView(buttonLayout, Tools.linearParam(-1, 0, 1.0f));
    }

    public void showResult()
    {
        hideProgressBar();
        showContentPanel();
    }

    public void setIcon(int iconResourceId)
    {
        icon.setImageResource(iconResourceId);
    }

    public void setIcon(Drawable iconDrawable)
    {
        icon.setImageDrawable(iconDrawable);
    }

    public void setMessage(int textResourceId)
    {
        message.setText(textResourceId);
    }

    public void setMessage(String msg)
    {
        message.setText(msg);
    }

    public void setTitle(int textResourceId)
    {
        title.setText(textResourceId);
    }
    
    public void setTitle(String sTitle)
    {
        title.setText(sTitle);
    }
}
