// Stand-in for Fabric (not served by any registry): keeps the kits the app hands it.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Holds the kits of the first {@link #with(Context, Kit...)} call; later calls return the same
 * instance.
 */
public class Fabric {

    private static Fabric singleton;

    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null)
            singleton = new Fabric(Collections.unmodifiableList(new ArrayList<Kit>(Arrays.asList(kits))));
        return singleton;
    }

    /** The kit of the given type, or null when Fabric was not started with one. */
    public static synchronized <T extends Kit> T getKit(Class<T> type) {
        // Before Fabric.with this gives null, where Fabric throws IllegalStateException.
        if (singleton != null) {
            for (Kit kit : singleton.kits) {
                if (type.isInstance(kit))
                    return type.cast(kit);
            }
        }
        return null;
    }
}
