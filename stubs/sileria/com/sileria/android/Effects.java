// Stand-in for the Sileria Android Kit (not served by any registry): bitmap placement and chroma key effects.
package com.sileria.android;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

/**
 * Bitmap effects.
 */
public final class Effects {

    private Effects() {
    }

    /**
     * Puts into dest the rectangle of a width x height item centered in a boxWidth x boxHeight box.
     * With shrinkToFit an item larger than the box is scaled down, keeping its aspect ratio, to fit.
     */
    public static void calcCenter(int boxWidth, int boxHeight, int width, int height, boolean shrinkToFit, Rect dest) {
        if (shrinkToFit && width > 0 && height > 0 && (width > boxWidth || height > boxHeight)) {
            float scale = Math.min((float) boxWidth / width, (float) boxHeight / height);
            width = Math.round(width * scale);
            height = Math.round(height * scale);
        }
        int left = (boxWidth - width) / 2;
        int top = (boxHeight - height) / 2;
        dest.set(left, top, left + width, top + height);
    }

    /**
     * A copy of the bitmap where pixels near keyColor take replaceColor. A pixel equal to the key
     * is fully replaced; the replacement fades with the pixel's largest channel distance from the
     * key, multiplied by falloff, and is gone at a scaled distance of 255.
     */
    public static Bitmap createChromaKeyComposite(Bitmap src, int keyColor, int replaceColor, float falloff) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);

        int kr = Color.red(keyColor), kg = Color.green(keyColor), kb = Color.blue(keyColor);
        int rr = Color.red(replaceColor), rg = Color.green(replaceColor), rb = Color.blue(replaceColor);

        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = Color.red(p), g = Color.green(p), b = Color.blue(p);
            int diff = Math.max(Math.abs(r - kr), Math.max(Math.abs(g - kg), Math.abs(b - kb)));
            float weight = 1f - Math.min(1f, diff * falloff / 255f);
            if (weight > 0f) {
                pixels[i] = Color.argb(Color.alpha(p),
                        Math.round(r + (rr - r) * weight),
                        Math.round(g + (rg - g) * weight),
                        Math.round(b + (rb - b) * weight));
            }
        }

        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }
}
