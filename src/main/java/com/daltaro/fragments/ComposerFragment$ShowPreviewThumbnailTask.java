/*
 * Builds the preview thumbnail off the main thread and shows it in the fragment. doInBackground
 * takes a video frame for GIF or video MIME types and decodes the file as a bitmap otherwise. It
 * records the size and reduced ratio in fields and crops to the size ScreenHelper returns for that
 * ratio. onPostExecute runs on the UI thread after the background step, reads those fields,
 * switches the fragment into publish mode, sizes the preview frame and shows or hides the play
 * icon.
 */
package com.daltaro.fragments;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import com.daltaro.AppUtil;
import com.daltaro.ScreenHelper;
import com.daltaro.UIFactory;
import com.daltaro.video.VideoProcessor;

import java.io.File;
import java.lang.ref.WeakReference;

class ComposerFragment$ShowPreviewThumbnailTask extends AsyncTask<Void, Void, Bitmap> {

	WeakReference<ComposerFragment> mComposerFragment;
	File mFile;
	int mHeight;
	int mWidth;
	int mWidthRatio;
	int mHeightRatio;
	float mAspectRatio;
	String mFileType;
	boolean mShowPlayIcon;

	public ComposerFragment$ShowPreviewThumbnailTask(ComposerFragment fragment, File file, String filetype) {
		this.mFile = file;
		this.mFileType = filetype;
		mComposerFragment = new WeakReference<>(fragment);
	}

	/**
	 * Saves the dimensions so onPostExecute can read them once the background work finishes.
	 */
	private void setBitmapParams(int width, int height, int widthRatio, int heightRatio, float aspectRatio) {
		mWidth = width;
		mHeight = height;
		mWidthRatio = widthRatio;
		mHeightRatio = heightRatio;
		mAspectRatio = aspectRatio;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		try {
			Bitmap bitmap;
			// any file type other than gif or video is handled by the image case.
			if (mFileType.contains("gif") || mFileType.contains("video")) { //is video
				bitmap = VideoProcessor.getInstance().getThumbnail(mFile);
				mShowPlayIcon = true;
			} else { // is image
				bitmap = UIFactory.decodeBitmap(mFile);
				mShowPlayIcon = false;
			}
			if (bitmap != null) {
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();

				// Dividing by the greatest common divisor gives the simplest ratio. For a
				// 1920x1080 bitmap the gcd is 120, which gives 16:9.
				int gcd = AppUtil.gcd(width, height);
				int widthRatio = width / gcd;
				int heightRatio = height / gcd;
				setBitmapParams(width, height, widthRatio, heightRatio,
						(float) ScreenHelper.getAspectRatio(width, height));
				final int[] dimension = ScreenHelper.getRatioDimensions(widthRatio, heightRatio);
				// A -1 in either slot means there is no target size for this ratio, so the whole
				// bitmap is returned. Otherwise extractThumbnail scales and center-crops it to the
				// given size.
				if (dimension[0] != -1 && dimension[1] != -1) {
					return ThumbnailUtils.extractThumbnail(bitmap, dimension[0], dimension[1]);
				}
				return bitmap;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {

		super.onPostExecute(bitmap);
		ComposerFragment fragment = mComposerFragment.get();
		// With no bitmap or no fragment the UI stays as it was, and the fragment's task field
		// keeps pointing at this task.
		if (bitmap != null && fragment != null) {

			fragment.setPublishMode(true);
			fragment.mComposerPreviewFL.setAspectRatio((float) ScreenHelper.getAspectRatio(mWidth, mHeight));
			fragment.mPreviewThumbnail.setImageBitmap(bitmap);
			// Weight the preview panel by the media's width-to-height ratio.
			float scaleFactor = ScreenHelper.getRatio(mWidthRatio, mHeightRatio);
			// A width of 0 with a weight lets the parent LinearLayout size the frame by
			// scaleFactor relative to its siblings.
			fragment.mComposerPreviewFL.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, scaleFactor));

			// Clearing the fragment's handle records that no thumbnail task is pending any longer.
			fragment.mShowPreviewThumbnailTask = null;
			fragment.mPreviewPlayIcon.setVisibility(mShowPlayIcon ? View.VISIBLE : View.GONE);
		}
	}
}
