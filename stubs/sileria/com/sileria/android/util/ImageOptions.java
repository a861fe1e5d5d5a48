// Stand-in for the Sileria Android Kit (not served by any registry): options handed to an ImageFilter (the app passes none).
package com.sileria.android.util;

/**
 * Options for an {@link ImageFilter}; the filters of this app read none.
 */
public class ImageOptions {
}
