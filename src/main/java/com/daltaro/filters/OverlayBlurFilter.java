/*
 * Blurs a downscaled copy of a bitmap and covers it with a translucent colour layer, usable both
 * as a Universal Image Loader BitmapProcessor and as an ImageFilter. Instances compare and hash by
 * key alone, so two filters of the same class for the same asset count as equal even with
 * different colour, alpha or radius.
 */
package com.daltaro.filters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.sileria.android.util.ImageFilter;
import com.sileria.android.util.ImageOptions;

public class OverlayBlurFilter implements com.nostra13.universalimageloader.core.process.BitmapProcessor, ImageFilter
{
    private final String key;
    private final int radius;
    private final int overlayColor;
    private final int alpha;

    protected OverlayBlurFilter(String assetId, int alpha, int color, int radius)
    {
        this.key = assetId;

        if (key == null)
        {
            throw new NullPointerException("key cannot be null.");
        }

        // RenderScript's blur intrinsic accepts radii only in (0, 25].
        if (radius <= 0 || radius > 25)
        {
            throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
        }

        this.alpha = alpha;
        this.overlayColor = color;
        this.radius = radius;
    }

    protected OverlayBlurFilter(String assetUrl, int alpha, int color)
    {
        // Defaults the blur radius to 17.
        this(assetUrl, alpha, color, 17);
    }

    @Override
    public Bitmap process(Bitmap bitmap)
    {
        return filter(bitmap, null);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OverlayBlurFilter ofilter = (OverlayBlurFilter)o;

        // getClass() above already keeps subclasses such as the black and white overlays from
        // matching each other.
        return key.equals(ofilter.key);
    }

    @Override
    public int hashCode()
    {
        return key.hashCode();
    }

    @Override
    public Bitmap filter(Bitmap bitmap, ImageOptions imageOptions)
    {
        // Width is capped at 250 pixels with the height kept proportional: a 1000x600 source
        // becomes 250x150, while a 200x100 source keeps its size.
        float ratio = (float)bitmap.getHeight() / bitmap.getWidth();
        int width = Math.min(250, bitmap.getWidth());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, (int)(ratio * width), false);

        // make sure the blur works on a mutable ARGB_8888 copy, never on the source bitmap
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888 || bitmap == scaled)
        {
            scaled = scaled.copy(Bitmap.Config.ARGB_8888, true);
        }

        // Blurs in place, with the same bitmap as input and output.
        RenderScriptBlur.blur(scaled, scaled, radius);

        Canvas canvas = new Canvas(scaled);
        Paint paint = new Paint();
        paint.setColor(overlayColor);
        // setAlpha after setColor replaces the colour's own alpha, so alpha 80 on black lays the
        // colour over the blur at 80/255, about 31% opacity.
        paint.setAlpha(alpha);
        canvas.drawRect(0f, 0f, scaled.getWidth(), scaled.getHeight(), paint);

        return scaled;
    }
}
