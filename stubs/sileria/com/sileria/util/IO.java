// Stand-in for the Sileria Android Kit (not served by any registry): stream helpers.
package com.sileria.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * I/O helpers.
 */
public final class IO {

    private IO() {
    }

    /** Closes quietly: null is skipped and a failure is only logged. */
    public static void close(Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        }
        catch (IOException e) {
            Log.log(Log.Level.WARN, "Failed to close " + c, e);
        }
    }
}
