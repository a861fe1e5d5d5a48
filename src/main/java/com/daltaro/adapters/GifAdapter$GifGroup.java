/*
 * Holds one adapter row's data: either up to two side-by-side thumbnails, A and B, or only a
 * preview image when the row is the inserted preview slot that GifAdapter looks for.
 */
package com.daltaro.adapters;

import com.daltaro.model.GifImage;

public class GifAdapter$GifGroup {
    private GifImage mGifImageA;
    private GifImage mGifImageB;
    private GifImage mPreviewGifImage;


    public GifImage getGifImageA() {
        return mGifImageA;
    }

    public GifImage getGifImageB() {
        return mGifImageB;
    }

    public GifImage getPreviewGifImage() {
        return mPreviewGifImage;
    }

    public void setGifImageA(GifImage gifImage) {
        this.mGifImageA = gifImage;
    }

    public void setGifImageB(GifImage gifImage) {
        this.mGifImageB = gifImage;
    }

    public void setPreviewGifImage(GifImage gifImage) {
        this.mPreviewGifImage = gifImage;
    }
}
