/*
 * Exposes one shared ImageLoader subclass instance, which LoaderHolder creates once and
 * getInstance returns.
 */
package com.daltaro.utils;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Singleton bitmap loader.
 *
 */
public class CachedBitmapLoader extends ImageLoader {

    CachedBitmapLoader(){
        super();
    }       
    
    public static CachedBitmapLoader getInstance() {
        return LoaderHolder.instance;
    }

}
