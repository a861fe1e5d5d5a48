/*
 * Shared image loader instance. The holder class creates it the first time getInstance is called.
 */
package com.daltaro.utils;

import com.nostra13.universalimageloader.core.ImageLoader;

public class SharedImageLoader extends ImageLoader {

    SharedImageLoader() {
        super();
    }

    public static SharedImageLoader getInstance() {
        return SharedImageLoaderHolder.INSTANCE;
    }
}
