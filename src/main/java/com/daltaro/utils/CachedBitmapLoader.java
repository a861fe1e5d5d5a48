package com.daltaro.utils;

import com.d.a.b.f_2;

/**
 * Singleton bitmap loader.
 *
 */
public class CachedBitmapLoader extends f_2 {

    CachedBitmapLoader(){
        super();
    }       
    
    public static CachedBitmapLoader getInstance() {
        return LoaderHolder.instance;
    }

}
