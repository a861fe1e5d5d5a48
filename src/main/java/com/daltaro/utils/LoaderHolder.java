package com.daltaro.utils;

/**
 * Holds the singleton cached bitmap loader.
 *
 */
class LoaderHolder {
    /**
     * Created when this holder class first loads; JVM class initialization makes that happen once.
     */
    static final CachedBitmapLoader instance = new CachedBitmapLoader();
}
