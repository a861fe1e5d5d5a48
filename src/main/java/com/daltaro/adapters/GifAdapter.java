/*
 * Feeds a RecyclerView of gif search results. Index 0 is a header, one optional index shows a
 * video preview of the selected gif, and every other index shows a pair of thumbnails scaled to
 * span the screen width together. The GifGroup list passed in is stored and changed in place, and
 * append(GifImage, int) and remove move mSelectedGif and mPreviewItemPosition along with the
 * preview row. Preview holders build their player on bind and attach and free it on detach, while
 * thumbnail taps tint an image and reach the caller through the click callback.
 */
package com.daltaro.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.creator.xmen.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltaro.UIFactory;
import com.daltaro.model.GifImage;
import com.sileria.android.Tools;

import java.util.List;

public class GifAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    /**
     * Row data by adapter position; the entry at index 0 sits under the header and is never bound
     * as thumbnails.
     */
    private List<GifAdapter$GifGroup> mGifGroupList;
    /**
     * Gif shown by the preview row and re-tinted when thumbnail rows bind; set by append(GifImage,
     * int) and cleared when the preview row is removed.
     */
    GifImage mSelectedGif;
    GifAdapter$GifItem$GifClickCallback mGifGifClickCallback;
    private Tools mTools;

    /**
     * List index rendered with the preview holder, or -1 when there is no preview row.
     */
    private int mPreviewItemPosition = -1;

    /**
     * View types returned by getItemViewType; onCreateViewHolder builds a header for any type
     * other than the first two.
     */
    private static final int HOLDER_GIF_GROUP_THUMBNAIL = 0;
    private static final int HOLDER_GIF_PREVIEW = 1;
    private static final int HOLDER_GIF_HEADER = 2;

    public GifAdapter(List<GifAdapter$GifGroup> gifGroupList, GifAdapter$GifItem$GifClickCallback gifClickCallback, Context context) {
        mGifGroupList = gifGroupList;
        mGifGifClickCallback = gifClickCallback;
        mTools = new Tools(context);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Attach rebuilds the player and detach frees it, so a preview scrolled off screen holds
        // no player.
        if (holder instanceof GifAdapter$GifItemPreview) {
            ((GifAdapter$GifItemPreview) holder).createVideoPlayer();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof GifAdapter$GifItemPreview) {
            ((GifAdapter$GifItemPreview) holder).releasePlayer();
        }
    }

    /**
     * Toggles the tint: an untinted view gets the accent color at alpha 175 of 255, and a tinted
     * one is cleared. GifItem treats a null filter as not selected.
     */
    static void triggerColorFilter(ImageView imageView) {
        if (imageView.getColorFilter() == null) {
            imageView.setColorFilter(Color.argb(175, Color.red(UIFactory.accentColor), Color.green(UIFactory.accentColor), Color.blue(UIFactory.accentColor)));
        } else {
            imageView.clearColorFilter();
        }
    }

    /**
     * Sizes one thumbnail row to the screen width. The scaled sizes are written back into the
     * GifImage objects before being copied into the layout params, so a later bind of the same
     * group starts from sizes that are already scaled.
     */
    private void updateDimensions(GifAdapter$GifGroup group, ImageView imageViewA, ImageView imageViewB) {
        GifImage gifImageA = group.getGifImageA();
        GifImage gifImageB = group.getGifImageB();

        // Single image: the width is the screen width and the height keeps the aspect ratio, so a
        // 400x300 gif on a 1080-px screen gets 1080x810.
        if (gifImageB == null) {
            //assume gifImageA exists
            double screenWidth = mTools.width();
            imageViewA.getLayoutParams().height = (int) (screenWidth * gifImageA.getHeight() / gifImageA.getWidth());
            imageViewA.getLayoutParams().width = mTools.width();

        } else {
            //restructure gif dimensions to fit inside our preferred Layout width
            double aHeightRatio = (double) gifImageA.getHeight() / (double) gifImageB.getHeight();
            double bHeightRatio = (double) gifImageB.getHeight() / (double) gifImageA.getHeight();


            //scale gifImageB to the height of gifImageA
            if (aHeightRatio >= 1) {
                // B is brought to A's height: with A 200 tall and B at 150x100, bHeightRatio is
                // 0.5, so B becomes 300x200. Equal heights take this branch with a ratio of 1 and
                // change nothing.
                int newWidth = (int) (gifImageB.getWidth() / bHeightRatio);
                int newHeight = (int) (gifImageB.getHeight() / bHeightRatio);
                gifImageB.setWidth(newWidth);
                gifImageB.setHeight(newHeight);
            } else if (bHeightRatio >= 1) {
                //scale gifImageA to the height of gifImageB
                int newWidth = (int) (gifImageA.getWidth() / aHeightRatio);
                int newHeight = (int) (gifImageA.getHeight() / aHeightRatio);
                gifImageA.setWidth(newWidth);
                gifImageA.setHeight(newHeight);
            }

            //compute scaled dimensions based on new width and ensure target width matches device width
            double sumWidth = gifImageA.getWidth() + gifImageB.getWidth();
            // Continuing the example with A at 200x200, the widths sum to 500, so a 1080-px screen
            // gives a factor of 2.16 and a shared height of 432.
            double percentInScreen = (double) mTools.width() / sumWidth;
            double newScaledHeight = ((double) gifImageA.getHeight() * percentInScreen);

            //set newScaledDimensions
            int newScaledAWidth = (int) ((double) gifImageA.getWidth() * (newScaledHeight / (double) gifImageA.getHeight()));
            // B takes the remainder, so the two widths add up to the scaled total and the
            // truncation of A's width lands on B; here A becomes 432 wide and B 648.
            int newScaledBWidth = (int) (sumWidth * percentInScreen) - newScaledAWidth;

            gifImageA.setHeight((int) newScaledHeight);
            gifImageB.setHeight((int) newScaledHeight);
            gifImageA.setWidth(newScaledAWidth);
            gifImageB.setWidth(newScaledBWidth);

            ViewGroup.LayoutParams viewGroupLayoutParamsA = imageViewA.getLayoutParams();
            ViewGroup.LayoutParams viewGroupLayoutParamsB = imageViewB.getLayoutParams();

            viewGroupLayoutParamsA.height = gifImageA.getHeight();
            viewGroupLayoutParamsA.width = gifImageA.getWidth();
            viewGroupLayoutParamsB.height = gifImageB.getHeight();
            viewGroupLayoutParamsB.width = gifImageB.getWidth();

            imageViewA.setLayoutParams(viewGroupLayoutParamsA);
            imageViewB.setLayoutParams(viewGroupLayoutParamsB);
        }

        imageViewA.requestLayout();
        imageViewB.requestLayout();
    }

    @Override
    public int getItemCount() {
        // Header and preview rows are list entries too, so the count is just the list size.
        return mGifGroupList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GifAdapter$GifItemPreview) {
            GifAdapter$GifItemPreview previewHolder = (GifAdapter$GifItemPreview) holder;
            if (mSelectedGif != null) {
                previewHolder.mGifImage = mSelectedGif;
                previewHolder.createVideoPlayer();
                ViewGroup.LayoutParams layoutParams = previewHolder.mTextureView.getLayoutParams();

                //resize based on height and width
                float ratio = (float) mTools.width() / (float) mSelectedGif.getWidth();

                // The texture view spans the screen width at the gif's aspect ratio: a 480x270 gif
                // on a 1080-px screen gives a ratio of 2.25 and a height of 607.
                layoutParams.width = mTools.width();
                layoutParams.height = (int) ((float) mSelectedGif.getHeight() * ratio);

                previewHolder.mTextureView.setLayoutParams(layoutParams);
                previewHolder.mTextureView.requestLayout();
            }
        } else if (holder instanceof GifAdapter$GifItem) {
            GifAdapter$GifItem gifGroupHolder = (GifAdapter$GifItem) holder;
            GifAdapter$GifGroup gifGroup = mGifGroupList.get(position);
            gifGroupHolder.mGifImageA = gifGroup.getGifImageA();
            gifGroupHolder.mGifImageB = gifGroup.getGifImageB();
            // Holders are recycled, so a tint left from a previously bound row is cleared before
            // the selected gif is tinted again below.
            gifGroupHolder.mImageViewA.clearColorFilter();
            gifGroupHolder.mImageViewB.clearColorFilter();

            updateDimensions(gifGroup, gifGroupHolder.mImageViewA, gifGroupHolder.mImageViewB);

            // Image A is required here; B is loaded only when the row has one.
            ImageLoader.getInstance().displayImage(gifGroupHolder.mGifImageA.getThumbnailStill(), gifGroupHolder.mImageViewA);
            if (gifGroupHolder.mGifImageB != null) {
                ImageLoader.getInstance().displayImage(gifGroupHolder.mGifImageB.getThumbnailStill(), gifGroupHolder.mImageViewB);
            }

            // Because the filters were cleared above, triggerColorFilter applies the tint; the
            // match uses GifImage.equals.
            if (mSelectedGif != null) {
                if (gifGroupHolder.mGifImageA.equals(mSelectedGif)) {
                    triggerColorFilter(gifGroupHolder.mImageViewA);
                } else if (gifGroupHolder.mGifImageB != null && gifGroupHolder.mGifImageB.equals(mSelectedGif)) {
                    triggerColorFilter(gifGroupHolder.mImageViewB);
                }
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        View gifItemView;
        switch (viewType) {
            case HOLDER_GIF_GROUP_THUMBNAIL:
                gifItemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_gifsearch_item, viewGroup, false);
                viewHolder = new GifAdapter$GifItem(gifItemView, mGifGifClickCallback);
                break;
            case HOLDER_GIF_PREVIEW:
                View gifPreview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_gifsearch_preview, viewGroup, false);

                View textureView = gifPreview.findViewById(R.id.video_texture_view);

                // Reads mSelectedGif at tap time, so it reports the gif selected now rather than
                // one captured when the holder was created.
                textureView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //propagate click to callback
                        mGifGifClickCallback.onGifSelected(mSelectedGif);
                    }
                });

                // The RecyclerView's context must be an Activity, or this cast throws
                // ClassCastException.
                viewHolder = new GifAdapter$GifItemPreview(gifPreview, (Activity) viewGroup.getContext());
                break;
            default:
                gifItemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_gifsearch_header, viewGroup, false);
                viewHolder = new GifAdapter$GifHeader(gifItemView);
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        int gifType = HOLDER_GIF_GROUP_THUMBNAIL;
        if (position == 0) {
            gifType = HOLDER_GIF_HEADER;
        } else {
            gifType = (position == mPreviewItemPosition)
                    ? HOLDER_GIF_PREVIEW
                    : gifType;
        }

        return gifType;
    }

    /**
     * Inserts a group that carries only the preview image, so the rows at and after
     * previewPosition move down by one, and records that gif as the selection.
     */
    public void append(GifImage gifImage, int previewPosition) {
        GifAdapter$GifGroup previewGroup = new GifAdapter$GifGroup();
        previewGroup.setPreviewGifImage(gifImage);
        mGifGroupList.add(previewPosition, previewGroup);
        mSelectedGif = gifImage;
        mPreviewItemPosition = previewPosition;
    }

    public void append(List<GifAdapter$GifGroup> gifGroups) {
        mGifGroupList.addAll(gifGroups);
    }

    /** Removing the preview row also unselects its gif. */
    public void remove(int position) {
        mGifGroupList.remove(position);
        if (position == mPreviewItemPosition) {
            mSelectedGif = null;
            mPreviewItemPosition = -1;
        }
    }

    /**
     * Finds the preview row by scanning from index 1 for the first group with a preview image,
     * independent of mPreviewItemPosition; returns -1 if there is none.
     */
    public int getPreviewLocation() {
        for (int i = 1; i < mGifGroupList.size(); i++) {
            GifAdapter$GifGroup groupItem = mGifGroupList.get(i);
            if (groupItem.getPreviewGifImage() != null) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the index just below the row holding gifImage, where a preview would sit under it: a
     * gif in the group at index 3 yields 4. Returns -1 when no group from index 1 onward holds it.
     */
    public int calculatePreviewRow(GifImage gifImage) {
        for (int i = 1; i < mGifGroupList.size(); i++) {
            GifAdapter$GifGroup groupItem = mGifGroupList.get(i);
            GifImage a1 = groupItem.getGifImageA();
            GifImage b1 = groupItem.getGifImageB();

            // Checks both A and B of every group from index 1 onward, skipping any null image.
            if ((a1 != null && a1.equals(gifImage)) || (b1 != null && b1.equals(gifImage))) {
                return i+1;
            }
        }
        return -1;
    }

    public GifImage getSelectedGif() {
        return mSelectedGif;
    }
}
