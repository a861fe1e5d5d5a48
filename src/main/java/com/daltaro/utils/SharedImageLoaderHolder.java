/*
 * Java runs class initialization once, so the loader is built once, on first access.
 */
package com.daltaro.utils;

class SharedImageLoaderHolder {
    static final SharedImageLoader INSTANCE = new SharedImageLoader();
}
