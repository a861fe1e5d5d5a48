// Stand-in for the RenderScript support library v8 (ships with build-tools, not served by any registry): a RenderScript context, handed on to the framework's android.renderscript.
package android.support.v8.renderscript;

import android.content.Context;

/**
 * RenderScript context; wraps the framework's.
 */
public class RenderScript {

    final android.renderscript.RenderScript rs;

    private RenderScript(android.renderscript.RenderScript rs) {
        this.rs = rs;
    }

    public static RenderScript create(Context context) {
        // Always wraps the framework context, unlike the support library's compatibility mode.
        return new RenderScript(android.renderscript.RenderScript.create(context));
    }

    public void destroy() {
        rs.destroy();
    }
}
