/*
 * Blurs an ARGB_8888 bitmap in place with the RenderScript intrinsic blur, for use as an
 * image-loader processor. The blurred pixels are copied back into the source bitmap, which is then
 * returned. Null comes back for a null or non-ARGB_8888 input, or when the output allocation
 * cannot be made. Each RenderScript object created on a path is destroyed before that path
 * returns.
 */
package com.daltaro.utils;

import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

import com.daltaro.VictoriousApp;

public class BlurTransformation implements com.nostra13.universalimageloader.core.process.BitmapProcessor {

    private int radius;

    public BlurTransformation() {
        // The no-argument form uses a blur radius of 25.
        this(25);
    }

    public BlurTransformation(int radius) {
        super();
        this.radius = radius;
    }

    @Override
    public Bitmap process(Bitmap source) {
        if (source == null)
            return null;

        // The blur script is built for U8_4 elements, four 8-bit channels per pixel, so other
        // configs are rejected instead of converted.
        if (source.getConfig() != Bitmap.Config.ARGB_8888) {
            return null;
        }

        RenderScript rs = RenderScript.create(VictoriousApp.getAppContext());
        Allocation input = Allocation.createFromBitmap(rs, source, Allocation.MipmapControl.MIPMAP_NONE,
                Allocation.USAGE_SCRIPT);

        Allocation output;
        try {
            output = Allocation.createTyped(rs, input.getType());
        } catch (NullPointerException e) {
            input.destroy();
            rs.destroy();
            return null;
        }

        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setRadius(radius);
        script.setInput(input);
        script.forEach(output);
        // The result overwrites the caller's bitmap, and that same object is returned.
        output.copyTo(source);
        script.destroy();
        output.destroy();
        input.destroy();
        rs.destroy();

        return source;
    }

}
