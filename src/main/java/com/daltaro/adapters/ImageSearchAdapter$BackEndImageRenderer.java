/*
 * Holds the views of one image-search grid cell and forwards taps on its image to the owning
 * adapter's click listener. The tap passes along the BackendImage that onBindViewHolder last
 * stored in mBackEndImage, together with this holder. setProgress shows or hides the spinner and
 * the overlay together, so the two always share one visibility.
 */
package com.daltaro.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.creator.xmen.R;
import com.daltaro.model.BackendImage;

public class ImageSearchAdapter$BackEndImageRenderer extends RecyclerView.ViewHolder
        implements View.OnClickListener
{

    public ImageSearchAdapter$BackEndImageRenderer(ImageSearchAdapter adapter, View itemview)
    {
        super(itemview);
        mAdapter = adapter;
        mImageView = (ImageView)itemview.findViewById(R.id.image);
        mOverlay = (ImageView)itemview.findViewById(R.id.overlay);
        mProgressBar = (ProgressBar)itemview.findViewById(R.id.progress);
        mImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // The listener is read from the adapter at click time, so setOnItemClickListener must have
        // been called before the first tap.
        mAdapter.mOnItemClickListener.onItemClicked(mBackEndImage, this);
    }

    public void setProgress(boolean show)
    {
        if(show)
        {
            // 0 is View.VISIBLE and 8 is View.GONE; GONE also removes the views from layout.
            mProgressBar.setVisibility(0);
            mOverlay.setVisibility(0);
            return;
        } else
        {
            mProgressBar.setVisibility(8);
            mOverlay.setVisibility(8);
            return;
        }
    }

    public ImageView mImageView;
    public ImageView mOverlay;
    public ProgressBar mProgressBar;
    public BackendImage mBackEndImage;
    private ImageSearchAdapter mAdapter;
}
