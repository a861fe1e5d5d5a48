/*
 * Runs the RenderScript blur intrinsic through one RenderScript context created when the class
 * loads from Kit's application context. Each call copies the input into an allocation, blurs into
 * a second allocation of the same type, copies the result into output, and then destroys the
 * script and both allocations.
 */
package com.daltaro.filters;

import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

import com.sileria.android.Kit;

public class RenderScriptBlur
{
    private static RenderScript renderScript = RenderScript.create(Kit.getAppContext());

    public static void blur(Bitmap bitmap, Bitmap output, float radius)
    {
        Allocation input = Allocation.createFromBitmap(renderScript, bitmap);
        Allocation out = Allocation.createTyped(renderScript, input.getType());

        ScriptIntrinsicBlur intrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        intrinsic.setRadius(radius);
        intrinsic.setInput(input);
        intrinsic.forEach(out);
        out.copyTo(output);
        intrinsic.destroy();
        out.destroy();
        input.destroy();
    }
}
