package com.daltaro.utils;

import com.d.a.b.f_2;

/**
 * Process-wide image loader, reached only through getInstance.
 */
public class SharedImageLoader extends f_2 {

    SharedImageLoader() {
        super();
    }

    public static SharedImageLoader getInstance() {
        return SharedImageLoaderHolder.INSTANCE;
    }
}
