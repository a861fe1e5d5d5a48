/*
 * Shows gallery images in rows of up to three thumbnails, each row described by a GalleryImageData
 * holding parallel path and id arrays. onBindViewHolder checks that the row exists and hands its
 * arrays to the holder's bindData. bindData clears the three ImageViews left from any earlier row,
 * cancels that slot's previous ThumbnailTask and starts a new one for each non-empty path. Each
 * slot's click listener is set once in the holder constructor; it reads the paths bound last and
 * passes the chosen file to the fragment, which the holder keeps through a weak reference.
 */
package com.daltaro.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.creator.xmen.R;
import com.daltaro.fragments.GalleryFragment;
import com.daltaro.utils.ThumbnailTask;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class GalleryImageAdapter extends RecyclerView.Adapter<GalleryImageAdapter.GalleryImageHolder>
{

    private GalleryFragment mFrag;
    /**
     * Fixed at construction from whether a list was given; onBindViewHolder refuses to bind
     * without one.
     */
    private boolean mDataValid;
    private ArrayList<GalleryImageData> mList;

    public GalleryImageAdapter(GalleryFragment frag, ArrayList<GalleryImageData> paths)
    {
        mFrag = frag;
        mList = paths;
        mDataValid = mList != null;
    }

    @Override public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onBindViewHolder(final GalleryImageHolder holder, final int position)
    {
        if (!mDataValid)
        {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        // Rejects a position past the end of the list with an explicit message instead of an index
        // error from get.
        if (position >= mList.size())
        {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        GalleryImageData data = mList.get(position);

        holder.bindData(mFrag, data.paths, data.ids);
    }

    @Override
    public GalleryImageHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
    {
        View v = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.adapter_gallery_image, parent, false);
        return new GalleryImageHolder(v);
    }

    public static class GalleryImageData
    {
        /**
         * paths[i] and ids[i] describe the same item; only the first three entries are shown, and
         * every non-empty path needs an id at the same index.
         */
        public String[] paths;
        public long[] ids;

        public GalleryImageData(String[] paths, long[] ids)
        {
            this.paths = paths;
            this.ids = ids;
        }
    }

    public static class GalleryImageHolder extends RecyclerView.ViewHolder
    {
        private final View mGalleryImageView;
        private ImageView[] mImages;
        /**
         * One task per slot, kept so that a rebind can cancel the load started for that slot
         * earlier.
         */
        private ThumbnailTask[] mTasks = new ThumbnailTask[3];
        /**
         * Weak, so a holder kept by the RecyclerView does not keep the fragment alive; assigned
         * anew in each bindData call.
         */
        WeakReference<GalleryFragment> mFrag;
        private long[] mIds;
        String[] mPaths;

        public GalleryImageHolder(View itemView) {
            super(itemView);
            mGalleryImageView = itemView;

            mImages = new ImageView[3];

            mImages[0] = (ImageView)mGalleryImageView.findViewById(R.id.adapter_gallery_image_1);
            mImages[1] = (ImageView)mGalleryImageView.findViewById(R.id.adapter_gallery_image_2);
            mImages[2] = (ImageView)mGalleryImageView.findViewById(R.id.adapter_gallery_image_3);

            mImages[0].setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    GalleryFragment frag = mFrag.get();
                    if(frag != null)
                    {
                        // Clicks on a slot with no path, an empty path or an index beyond the
                        // bound array do nothing.
                        if(mPaths.length > 0 && mPaths[0] != null && !mPaths[0].isEmpty())
                        {
                            frag.onImageSelected(new File(mPaths[0]));
                        }
                    }
                }
            });

            mImages[1].setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    GalleryFragment frag = mFrag.get();
                    if(frag != null)
                    {
                        if(mPaths.length > 1 && mPaths[1] != null && !mPaths[1].isEmpty())
                        {
                            frag.onImageSelected(new File(mPaths[1]));
                        }
                    }
                }
            });

            mImages[2].setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    GalleryFragment frag = mFrag.get();
                    if(frag != null)
                    {
                        if(mPaths.length > 2 && mPaths[2] != null && !mPaths[2].isEmpty())
                        {
                            frag.onImageSelected(new File(mPaths[2]));
                        }
                    }
                }
            });
        }

        public void bindData(final GalleryFragment frag, final String[] paths, final long[] ids)
        {
            mFrag = new WeakReference<>(frag);

            // Holders are recycled, so the image, stroke background and rotation from the previous
            // row are cleared before new data is shown.
            mImages[0].setImageDrawable(null);
            mImages[1].setImageDrawable(null);
            mImages[2].setImageDrawable(null);
            mImages[0].setBackground(null);
            mImages[1].setBackground(null);
            mImages[2].setBackground(null);
            mImages[0].setRotation(0.f);
            mImages[1].setRotation(0.f);
            mImages[2].setRotation(0.f);

            mPaths = paths;
            mIds = ids;

            // Stops at three slots or the array length, whichever is smaller; with two paths, the
            // third slot stays blank after the reset.
            for(int i = 0; i < mPaths.length && i < 3; i++)
            {
                if(mTasks[i] != null)
                {
                    // Cancels the load an earlier bind started in this slot, so only this bind's
                    // load is left running for it.
                    mTasks[i].cancel(true);
                }

                if(mPaths[i] != null && !mPaths[i].isEmpty())
                {
                    // The stroke frame marks slots that hold an image; empty slots keep the
                    // cleared background.
                    mImages[i].setBackgroundResource(R.drawable.rect_stroke);

                    ThumbnailTask task = new ThumbnailTask(mImages[i], frag, mIds[i], ThumbnailTask.TYPE_IMAGE);
                    task.execute(mPaths[i]);

                    mTasks[i] = task;
                }
            }
        }
    }
}
