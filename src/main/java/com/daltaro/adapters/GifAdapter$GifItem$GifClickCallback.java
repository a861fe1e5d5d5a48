/*
 * Receives thumbnail taps, preview-area taps and selection clears from GifAdapter's rows.
 */
package com.daltaro.adapters;

import com.daltaro.model.GifImage;

public interface GifAdapter$GifItem$GifClickCallback
{
    void onGifClicked(int position, GifImage gifImage);
    void onGifSelected(GifImage gifImage);
    void onSelectionsCleared();
}
