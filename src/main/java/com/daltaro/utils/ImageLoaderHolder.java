package com.daltaro.utils;

/**
 * Holds the singleton cached image loader.
 *
 */
class ImageLoaderHolder {
    /**
     * Created when this holder class first loads; JVM class initialization makes that happen once.
     */
    static final CachedImageLoader instance = new CachedImageLoader();
}
