/*
 * Feeds a RecyclerView with square thumbnail cells built from a list of BackendImage items.
 * onCreateViewHolder inflates a cell and hands it this adapter. onBindViewHolder sizes the cell
 * from the current screen width and starts an asynchronous thumbnail load. On a tap, the holder
 * calls back through mOnItemClickListener.
 */
package com.daltaro.adapters;

import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.creator.xmen.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltaro.UIFactory;
import com.daltaro.activities.BaseActivity;
import com.daltaro.model.BackendImage;

import java.util.List;

/**
 * RecyclerView data adapter for image search component of the app.
 */
public class ImageSearchAdapter extends RecyclerView.Adapter<ImageSearchAdapter$BackEndImageRenderer>
{
	/**
	 * Held by reference, not copied, so append and the caller share this list.
	 */
	private List<BackendImage> mImageList;
	private BaseActivity mPage;
	/**
	 * Package-private so the view holder can read it when its image is tapped.
	 */
	ImageSearchAdapter$OnItemClickListener mOnItemClickListener;

	public ImageSearchAdapter( List<BackendImage> images, BaseActivity page )
	{
		mImageList = images;
		mPage = page;
	}

	public void append( List<BackendImage> images )
	{
		// Only grows the backing list; no change notification is sent from here.
		mImageList.addAll( images );
	}

	@Override
	public int getItemCount()
	{
		return mImageList.size();
	}

	@Override
	public void onBindViewHolder( ImageSearchAdapter$BackEndImageRenderer viewHolder, int position )
	{
		ImageView image = viewHolder.mImageView;
		ImageView overlay = viewHolder.mOverlay;
		// Stored on the holder first, so a recycled cell reports its new item when clicked.
		viewHolder.mBackEndImage = mImageList.get( position );
		WindowManager wm = mPage.getWindowManager();
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize( size );
		// Four square cells fit across the screen width: a 1080-pixel-wide display gives 270 by
		// 270 pixels, and integer division drops any remainder.
		int w = size.x / 4;
		image.setLayoutParams( new FrameLayout.LayoutParams( w, w ) );
		image.setPadding( UIFactory.imagePadding, UIFactory.imagePadding, UIFactory.imagePadding, UIFactory.imagePadding );
		overlay.setLayoutParams( new FrameLayout.LayoutParams( w, w ) );
		overlay.setPadding( UIFactory.imagePadding, UIFactory.imagePadding, UIFactory.imagePadding, UIFactory.imagePadding );
		overlay.setBackgroundColor( UIFactory.overlayColor );

		ImageLoader.getInstance().displayImage( viewHolder.mBackEndImage.getThumbnail(), viewHolder.mImageView );
	}

	@Override
	public ImageSearchAdapter$BackEndImageRenderer onCreateViewHolder( ViewGroup parent, int viewType )
	{
		View v = LayoutInflater.from( parent.getContext() ).inflate( R.layout.activity_image_search_element, parent, false );
		return new ImageSearchAdapter$BackEndImageRenderer( this, v );
	}

	public void setOnItemClickListener( ImageSearchAdapter$OnItemClickListener onItemClickListener )
	{
		mOnItemClickListener = onItemClickListener;
	}
}
