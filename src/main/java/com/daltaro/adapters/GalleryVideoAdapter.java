/*
 * Shows a video gallery whose rows come in two kinds: rows built from a File use the preview
 * layout, and rows built from path and id arrays show up to three video thumbnails.
 * getItemViewType picks the kind from whether the row's file is set, and onCreateViewHolder
 * inflates the matching layout. The holder constructor then wires either three click listeners or
 * a touch listener on the preview frame. bindData records the fragment for both kinds but fills
 * only thumbnail rows, putting a play icon in each non-empty slot and starting a ThumbnailTask for
 * it; tapping a slot passes that file to the fragment's onVideoSelected.
 */
package com.daltaro.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.creator.xmen.R;
import com.daltaro.fragments.GalleryFragment;
import com.daltaro.utils.ThumbnailTask;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class GalleryVideoAdapter extends RecyclerView.Adapter<GalleryVideoAdapter.GalleryVideoHolder>
{

    /**
     * View type values; the holder constructor and bindData use them to decide which views exist.
     */
    public static final int CONST_VIDEO_GALLERY__VIEW_TYPE_THUMBNAIL = 0;
    public static final int CONST_VIDEO_GALLERY__VIEW_TYPE_PREVIEW = 1;

    private GalleryFragment mFrag;
    private boolean mDataValid;
    private ArrayList<GalleryVideoData> mList;

    public GalleryVideoAdapter(GalleryFragment frag, ArrayList<GalleryVideoData> paths)
    {
        mFrag = frag;
        mList = paths;
        mDataValid = mList != null;
    }

    @Override public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // Example: new GalleryVideoData(file) gives the preview type, while new
        // GalleryVideoData(paths, ids) leaves file null and gives the thumbnail type.
        return mList.get(position).file != null ?
            CONST_VIDEO_GALLERY__VIEW_TYPE_PREVIEW :
            CONST_VIDEO_GALLERY__VIEW_TYPE_THUMBNAIL;
    }

    @Override
    public void onBindViewHolder(final GalleryVideoHolder holder, final int position)
    {
        // Binding needs a list given at construction; position is then checked against its size.
        if (!mDataValid)
        {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (position >= mList.size())
        {
            throw new IllegalStateException("position "+position+" is greater than size");
        }

        GalleryVideoData data = mList.get(position);

        holder.bindData(mFrag, data.paths, data.ids, position);
    }

    @Override
    public GalleryVideoHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
    {
        GalleryVideoHolder gvh = null;

        // Handles the two types getItemViewType returns; each holder is built with its type so
        // that it knows which views to look up.
        if(viewType == CONST_VIDEO_GALLERY__VIEW_TYPE_THUMBNAIL) {
            View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_gallery_image, parent, false);
            gvh = new GalleryVideoHolder(v, viewType);
        }
        else if(viewType == CONST_VIDEO_GALLERY__VIEW_TYPE_PREVIEW) {
            View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_video_preview, parent, false);
            gvh = new GalleryVideoHolder(v, viewType);
        }

        return gvh;
    }

    /**
     * Fill either file alone or the paths and ids pair; the choice sets the row's view type, and a
     * preview row has null arrays.
     */
    public static class GalleryVideoData
    {
        public File file;
        public String[] paths;
        public long[] ids;

        public GalleryVideoData(File f)
        {
            file = f;
        }

        public GalleryVideoData(String[] paths, long[] ids)
        {
            this.paths = paths;
            this.ids = ids;
        }
    }

    public static class GalleryVideoHolder extends RecyclerView.ViewHolder
    {
        private final View mView;
        private int mType;
        /**
         * Created only for thumbnail holders; in preview holders mTasks, mImages and mPaths stay
         * null.
         */
        private ThumbnailTask[] mTasks;
        WeakReference<GalleryFragment> mFrag;
        private long[] mIds;
        String[] mPaths;
        private ImageView[] mImages;
        private FrameLayout mPreviewLayout;

        public GalleryVideoHolder(View itemView, int type) {
            super(itemView);
            mView = itemView;
            mType = type;

            // Thumbnail holders look up three ImageViews and attach a listener to each; preview
            // holders need only the frame.
            if(mType == GalleryVideoAdapter.CONST_VIDEO_GALLERY__VIEW_TYPE_THUMBNAIL) {
                mTasks = new ThumbnailTask[3];
                mImages = new ImageView[3];

                mImages[0] = (ImageView) mView.findViewById(R.id.adapter_gallery_image_1);
                mImages[1] = (ImageView) mView.findViewById(R.id.adapter_gallery_image_2);
                mImages[2] = (ImageView) mView.findViewById(R.id.adapter_gallery_image_3);

                mImages[0].setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // mFrag is assigned in bindData, so these listeners rely on a bind having
                        // happened first; a collected fragment makes the tap do nothing.
                        GalleryFragment frag = mFrag.get();
                        if (frag != null)
                        {
                            if(mPaths.length > 0 && mPaths[0] != null && !mPaths[0].isEmpty())
                            {
                                frag.onVideoSelected(new File(mPaths[0]));
                            }
                        }
                    }
                });

                mImages[1].setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        GalleryFragment frag = mFrag.get();
                        if (frag != null)
                        {
                            if(mPaths.length > 1 && mPaths[1] != null && !mPaths[1].isEmpty())
                            {
                                frag.onVideoSelected(new File(mPaths[1]));
                            }
                        }
                    }
                });

                mImages[2].setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        GalleryFragment frag = mFrag.get();
                        if (frag != null)
                        {
                            if(mPaths.length > 2 && mPaths[2] != null && !mPaths[2].isEmpty())
                            {
                                frag.onVideoSelected(new File(mPaths[2]));
                            }
                        }
                    }
                });
            }
            else {
                mPreviewLayout = (FrameLayout) mView.findViewById(R.id.adapter_gallery_video_preview_layout);
                // Returning false leaves the event unconsumed, so the frame's normal touch
                // handling still runs.
                mPreviewLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event)
                    {
                        return false;
                    }
                });
            }
        }

        public void bindData(final GalleryFragment frag, final String[] paths, final long[] ids,
                             final int position)
        {
            mFrag = new WeakReference<>(frag);

            // Preview rows have no images or tasks, so nothing more is bound for them.
            if(mType != GalleryVideoAdapter.CONST_VIDEO_GALLERY__VIEW_TYPE_THUMBNAIL)
            {
                return;
            }

            // CENTER draws the play icon at its own size instead of stretching it across the slot.
            mImages[0].setScaleType(ImageView.ScaleType.CENTER);
            mImages[1].setScaleType(ImageView.ScaleType.CENTER);
            mImages[2].setScaleType(ImageView.ScaleType.CENTER);

            mImages[0].setImageDrawable(null);
            mImages[1].setImageDrawable(null);
            mImages[2].setImageDrawable(null);

            mPaths = paths;
            mIds = ids;

            // Covers at most three slots; each slot's previous task is cancelled before a new one
            // may start, and a slot with an empty path is left without an image.
            for(int i = 0; i < mPaths.length && i < 3; i++)
            {
                if(mTasks[i] != null)
                {
                    mTasks[i].cancel(true);
                }

                if(mPaths[i] != null && !mPaths[i].isEmpty())
                {
                    // The play icon fills the slot while the thumbnail task for the same path
                    // runs.
                    mImages[i].setImageResource(R.drawable.a_play_video_icon);

                    // 1 marks a video thumbnail (images use 0)
                    ThumbnailTask task = new ThumbnailTask(mImages[i], frag, mIds[i], 1);
                    task.execute(mPaths[i]);

                    mTasks[i] = task;
                }
            }
        }
    }
}
