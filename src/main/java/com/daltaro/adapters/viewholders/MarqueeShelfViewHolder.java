/*
 * Wraps a carousel as one list row. The carousel and screen are supplied when the holder is built,
 * and each bind hands the shelf's items to the carousel.
 */
package com.daltaro.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.daltaro.model.Screen;
import com.daltaro.model.Shelf;
import com.daltaro.view.CarouselContainer;

public class MarqueeShelfViewHolder extends RecyclerView.ViewHolder
{
    private ViewGroup mHolder;
    private CarouselContainer mMarquee;
    private Screen mScreen;
    private Shelf mShelf;

    public MarqueeShelfViewHolder(ViewGroup holder, CarouselContainer marquee, Screen screen)
    {
        super(holder);
        mHolder = holder;
        mMarquee = marquee;
        mScreen = screen;
    }

    /**
     * shelf must be non-null. Each bind replaces the carousel's data with this shelf's items.
     */
    public void populate(Shelf shelf)
    {
        mShelf = shelf;
        mMarquee.setData(mShelf.getItems());
    }
}
