package com.daltaro.utils;

import com.d.a.b.f_2;

/**
 * Singleton image loader.
 *
 */
public class CachedImageLoader extends f_2 {

    CachedImageLoader(){
        super();
    }       
    
    public static CachedImageLoader getInstance() {
        return ImageLoaderHolder.instance;
    }
}
