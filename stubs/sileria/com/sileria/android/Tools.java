// Stand-in for the Sileria Android Kit (not served by any registry): builds views and layout params and converts sizes for a context.
package com.sileria.android;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * View factory for one context. Views made by a normal instance get a generated id, so their
 * state is saved; an instance from {@link #createNoIdInstance(Context)} leaves ids unset.
 */
public class Tools {

    /** Unit of the sizes given to {@link #setTextSize(TextView, float)}, a TypedValue.COMPLEX_UNIT_* value. */
    private static int textUnit = TypedValue.COMPLEX_UNIT_SP;

    private final Context ctx;
    private final boolean autoId;

    public Tools(Context context) {
        this(context, true);
    }

    private Tools(Context context, boolean autoId) {
        // the context is only stored here: an activity may not be attached yet
        this.ctx = context;
        this.autoId = autoId;
    }

    /** An instance whose new views keep View.NO_ID. */
    public static Tools createNoIdInstance(Context context) {
        return new Tools(context, false);
    }

    /** Sets the TypedValue unit used for text sizes by every instance. */
    public static void initTextUnit(int unit) {
        textUnit = unit;
    }

    public Context getContext() {
        return ctx;
    }

    private DisplayMetrics metrics() {
        return ctx.getResources().getDisplayMetrics();
    }

    /** Screen width in pixels. */
    public int width() {
        return metrics().widthPixels;
    }

    /** Screen height in pixels. */
    public int height() {
        return metrics().heightPixels;
    }

    /** Converts density independent pixels into pixels. */
    public int px(float dip) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics()));
    }

    /** Height in pixels of the given text drawn with the paint. */
    public int getTextHeight(Paint paint, String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }

    public void setTextSize(TextView view, float size) {
        view.setTextSize(textUnit, size);
    }

    /** Sets the margins in pixels and returns the same params. */
    public <T extends ViewGroup.MarginLayoutParams> T setMargin(T params, int left, int top, int right, int bottom) {
        params.setMargins(left, top, right, bottom);
        return params;
    }

    /** Gives the view a generated id unless it already has one. */
    public <T extends View> T stamp(T view) {
        if (view.getId() == View.NO_ID)
            view.setId(View.generateViewId());
        return view;
    }

    public <T extends View> T stamp(T view, int id) {
        view.setId(id);
        return view;
    }

    private <T extends View> T created(T view) {
        return autoId ? stamp(view) : view;
    }

    public View newView() {
        return created(new View(ctx));
    }

    /** A plain view filled with the color, e.g. a divider. */
    public View newView(int color) {
        View v = newView();
        v.setBackgroundColor(color);
        return v;
    }

    public ImageView newImage() {
        return created(new ImageView(ctx));
    }

    public ImageView newImage(int resId) {
        ImageView v = newImage();
        v.setImageResource(resId);
        return v;
    }

    public ImageView newImage(Drawable image) {
        ImageView v = newImage();
        v.setImageDrawable(image);
        return v;
    }

    public ImageView newImage(Drawable image, View.OnClickListener listener) {
        ImageView v = newImage(image);
        v.setOnClickListener(listener);
        return v;
    }

    public Button newButton(int textId, View.OnClickListener listener) {
        Button b = created(new Button(ctx));
        b.setText(textId);
        b.setOnClickListener(listener);
        return b;
    }

    /** A frame holding the given views, stacked in order. */
    public FrameLayout newFrame(View... children) {
        FrameLayout frame = created(new FrameLayout(ctx));
        for (View child : children)
            frame.addView(child);
        return frame;
    }

    public static LinearLayout.LayoutParams linearParam(int width, int height) {
        return new LinearLayout.LayoutParams(width, height);
    }

    public static LinearLayout.LayoutParams linearParam(int width, int height, float weight) {
        return new LinearLayout.LayoutParams(width, height, weight);
    }

    /** Params taking the weighted share of a horizontal row. */
    public static LinearLayout.LayoutParams linearParam(float weight) {
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight);
    }

    public static FrameLayout.LayoutParams frameParam(int width, int height, int gravity) {
        return new FrameLayout.LayoutParams(width, height, gravity);
    }

    public static RelativeLayout.LayoutParams relativeParam(int width, int height) {
        return new RelativeLayout.LayoutParams(width, height);
    }

    /** Params with one rule; a null anchor makes it a parent rule such as CENTER_IN_PARENT. */
    public static RelativeLayout.LayoutParams relativeParam(int width, int height, int verb, View anchor) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        addRule(params, verb, anchor);
        return params;
    }

    public static RelativeLayout.LayoutParams relativeParam(int width, int height, int verb1, View anchor1, int verb2, View anchor2) {
        RelativeLayout.LayoutParams params = relativeParam(width, height, verb1, anchor1);
        addRule(params, verb2, anchor2);
        return params;
    }

    private static void addRule(RelativeLayout.LayoutParams params, int verb, View anchor) {
        if (anchor == null)
            params.addRule(verb);
        else
            params.addRule(verb, anchor.getId());
    }
}
