/*
 * Exposes one shared ImageLoader subclass instance, which ImageLoaderHolder creates once and
 * getInstance returns.
 */
package com.daltaro.utils;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Singleton image loader.
 *
 */
public class CachedImageLoader extends ImageLoader {

    CachedImageLoader(){
        super();
    }       
    
    public static CachedImageLoader getInstance() {
        return ImageLoaderHolder.instance;
    }
}
