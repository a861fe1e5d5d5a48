/*
 * Builds a full-screen coachmark overlay from a snapshot of the activity's content view.
 * showForScreen filters by account, screen id and stored preferences. createOverlay then inflates
 * the layout into this view and attaches it to the content root. Drawing waits for the first
 * onLayout, when the bottom panel has a height. At that point the snapshot is tinted, a strip is
 * cropped and filtered into the panel background, and a spotlight is cut into the same bitmap,
 * which becomes the overlay background.
 */
package com.daltaro.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.SessionPreferences;
import com.daltaro.UIFactory;
import com.daltaro.filters.BlackOverlayFilter;
import com.daltaro.model.Background;
import com.daltaro.model.Font;
import com.daltaro.model.Model;
import com.daltaro.model.Screen;
import com.daltaro.model.festival.Coachmark;
import com.sileria.util.Utils;

import java.util.List;
import java.util.Set;

public class CoachmarkOverlay extends FrameLayout
{

    private FrameLayout overlayLayout;

    private Bitmap snapshot;
    private Canvas snapshotCanvas;

    private boolean drawn;
    private Coachmark coachmark;

    private CoachmarkOverlay(final Context context)
    {
        super(context);
    }

    private static CoachmarkOverlay createOverlay(final Activity activity, final Coachmark coachmark)
    {
        CoachmarkOverlay coachmarkView = new CoachmarkOverlay(activity);
        coachmarkView.initOverlay((FrameLayout)activity.findViewById(android.R.id.content), coachmark);
        return coachmarkView;
    }

    /**
     * Paints the base colour and then the tint colour over the whole snapshot. It then crops a
     * strip from the snapshot's top edge, as tall as the bottom panel, and filters it into the
     * panel's background; the crop is recycled once filtered.
     */
    private void applyBlurredPanel()
    {
        int w = snapshot.getWidth();
        int h = snapshot.getHeight();

        Rect bounds = new Rect(0, 0, w, h);
        Paint paint = new Paint();

        paint.setColor(UIFactory.overlayBaseColor);
        snapshotCanvas.drawRect(bounds, paint);

        paint.setColor(UIFactory.overlayTintColor);
        snapshotCanvas.drawRect(bounds, paint);

        LinearLayout panel = (LinearLayout)overlayLayout.findViewById(R.id.bottom_panel);
        int h2 = panel.getHeight();
        Bitmap out = Bitmap.createBitmap(snapshot, 0, 0, w, h2);

        BlackOverlayFilter filter = new BlackOverlayFilter("panelBlur", 50);
        Bitmap blurredPanel = filter.filter(out, null);
        out.recycle();

        panel.setBackground(new BitmapDrawable(getResources(), blurredPanel));
    }

    private void initOverlay(final FrameLayout root,final Coachmark coachmark)
    {
        this.coachmark = coachmark;

        // Captures the content root as it is currently drawn. The root must already be laid out,
        // since Bitmap.createBitmap rejects a zero width or height.
        snapshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        snapshotCanvas = new Canvas(snapshot);
        root.draw(snapshotCanvas);

        // With attachToRoot set to true, inflate returns the root it was given, so overlayLayout
        // is this overlay itself.
        overlayLayout = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.fragment_coach_mark, this, true);

        String text = Utils.blankIfNull(coachmark.getText());

        int textColor;
        Font textFont;

        textColor = coachmark.getTextColor();
        textFont = coachmark.getTextFont();

        // A colour of 0 is treated as unset and replaced by the default.
        if ( textColor == 0 )
        {
            textColor = UIFactory.defaultTextColor;
        }

        if ( textFont == null )
        {
            textFont = UIFactory.defaultFont;
        }

        TextView textView = (TextView)overlayLayout.findViewById(R.id.text);
        textView.setText(text);
        textView.setTextColor(textColor);
        UIFactory.applyFont(textView, textFont);

        ImageView closeButton = (ImageView)overlayLayout.findViewById(R.id.close_btn);
        closeButton.setImageResource(R.drawable.c_poll_create);
        closeButton.setOnClickListener(new CloseButtonListener(this));

        // The first onLayout after this attach performs the deferred drawing.
        root.addView(this);
    }

    public static void showForScreen(final Screen screen, final List<Coachmark> coachmarks, final Activity activity) {

        if (Model.getInstance().isAnonAccount())
        {
            return;
        }

        if (screen == null || coachmarks == null) {
            return;
        }

        String screenId = screen.getId();
        if (Utils.isEmpty(screenId)) {
            return;
        }

        SessionPreferences prefs = SessionPreferences.getInstance();
        if ( prefs.isPlayWelcome() ) {
            return;
        }

        Set<String> prefCoachmarks = prefs.getCoachmarks();

        for (Coachmark coachmark : coachmarks)
        {
            // Preferences record the screen id rather than the coachmark id, so once a coachmark
            // has been shown for a screen, later calls skip every coachmark for that screen.
            if (screenId.equals(coachmark.getScreen()) && !prefCoachmarks.contains(screenId)) {
                createOverlay(activity, coachmark);

                prefs.addCoachmark(screenId);
            }
        }
    }

    /**
     * Runs after applyBlurredPanel on the same bitmap. A solid background covers the bitmap fully.
     * A CLEAR oval then makes its pixels transparent whatever the paint colour. For a 1080 by 1920
     * bitmap the oval spans (540,960) to (810,1230): a w/4 square starting at the centre.
     */
    private void drawSpotlight()
    {
        coachmark.getHighlightTarget();
        int w = snapshot.getWidth();
        int h = snapshot.getHeight();

        Rect bounds = new Rect(0, 0, w, h);
        Paint paint = new Paint();

        int target = w/2;
        int targetY = h/2;
        int size = target/2;

        Background background = coachmark.getBackground();
        if ( background instanceof Background.SolidColorBackground )
        {
            paint.setColor(((Background.SolidColorBackground)background).getColor());
            snapshotCanvas.drawRect(bounds, paint);
        }

        RectF oval = new RectF(target, targetY, target + size, targetY + size);

        paint.getXfermode();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setColor(Color.argb(100,255,255,255));
        snapshotCanvas.drawOval(oval, paint);

        Drawable result = new BitmapDrawable(getResources(), snapshot);
        setBackground(result);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // drawn limits the bitmap work to the first layout; later layouts would otherwise repaint
        // and re-crop the already modified snapshot.
        if (!drawn) {
            drawn = true;
            applyBlurredPanel();
            drawSpotlight();
        }
    }

}
