// Stand-in for Fabric (not served by any registry): a kit that Fabric.with keeps.
package io.fabric.sdk.android;

/**
 * A kit handed to {@link Fabric#with(android.content.Context, Kit...)}; it is found again with
 * {@link Fabric#getKit(Class)}.
 */
public abstract class Kit {
}
