/*
 * Shows the device's images or videos as rows of three, lets the user pick one, take a new one
 * with the camera, or fetch one through image search, and reports the result to a
 * WorkspaceGalleryListener. getInstance stores the mode and flags in the arguments, create reads
 * them back and checks the gallery permission, and createView sets up the list and buttons for the
 * mode. onResume, or a granted permission request, runs populateGallery, which reads a media
 * cursor into row data for a new adapter; onPause closes that cursor. Every way of picking media
 * ends in createMediaUpload and then mListener.onGalleryDone, while the close button and back
 * press end in onGalleryCancel.
 */
package com.daltaro.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.activities.ImageSearchActivity;
import com.daltaro.adapters.GalleryImageAdapter;
import com.daltaro.adapters.GalleryVideoAdapter;
import com.daltaro.model.MediaUpload;
import com.daltaro.utils.PermissionCallback;
import com.daltaro.utils.PermissionType;
import com.daltaro.utils.PermissionsHandler;

import java.io.File;
import java.util.ArrayList;

/**
 * GalleryFragment shows the images or videos within the device gallery, grouped in rows of three.
 */
public class GalleryFragment extends AbstractFragment implements CameraFragment.WorkspaceCameraListener
{

    // region Inner Classes

    /**
     * Enum used for encoding/decoding {@link GalleryFragment} mode.
     */
    public enum GalleryMode
    {
        /**
         * Constant used for gallery in image mode
         */
        IMAGE,
        /**
         * Constant used for gallery in video mode
         */
        VIDEO
    }

    /**
     * Receives the outcome of the gallery, either through setGalleryListener or from the host
     * activity in onAttach.
     */
    public interface WorkspaceGalleryListener
    {
        /**
         * Called from onBackPressed, which the close button also triggers.
         */
        void onGalleryCancel();

        /**
         * The second argument is "image" or "video" for library and search picks, or the camera's
         * own type string for camera captures.
         */
        void onGalleryDone(MediaUpload iMediaUpload, String iSource);
    }
    // END region

    // region Variables
    public static final String CONST_ISPROFILE_KEY = "isProfile";
    /**
     * Bundle key for the GalleryMode, stored as a Serializable and cast back in create.
     */
    public static final String CONST_MODE_KEY = "galleryMode";
    /**
     * Bundle key for the camera flag; when false, createView hides both camera buttons and
     * attaches no listeners to them.
     */
    public static final String CONST_SHOW_CAMERA_ICON = "showCamera";

    /**
     * Per instance, so each gallery keeps the mode set by its own create and reads it in
     * populateGallery.
     */
    private GalleryMode mGalleryMode;

    // Views
    private ImageButton mClose;
    private TextView mTitle;
    private TextView mNext;
    private TextView mImageCameraLabel;
    private TextView mSearchLabel;
    private TextView mVideoCameraLabel;
    private ImageView mImageCameraIcon;
    private ImageView mSearchIcon;
    private ImageView mVideoCameraIcon;

    private RelativeLayout mTopBar;

    private RecyclerView mList;
    private LinearLayoutManager mLinearLayoutManager;
    private LinearLayout mVideoShelf;
    private LinearLayout mImageShelf;
    private RelativeLayout mImageCameraButton;
    private RelativeLayout mSearchButton;
    private RelativeLayout mVideoCameraButton;
    private ProgressBar mProgress;

    /**
     * Passed to CameraFragment.getInstance by both camera button listeners.
     */
    boolean mIsProfile;
    private boolean mShowCameraIcon;

    /**
     * Cursor from the latest populateGallery call; onPause closes it and the next populate
     * replaces it.
     */
    private Cursor mCursor;

    // Data
    private GalleryImageAdapter mGalleryImageAdapter;
    private GalleryVideoAdapter mGalleryVideoAdapter;
    /**
     * onAttach fills this only while it is still null, so a listener set through
     * setGalleryListener before attach is kept.
     */
    private WorkspaceGalleryListener mListener;

    /**
     * Set only in create; onResume populates the list only when it is true.
     */
    private boolean mHasPermissions;

    /**
     * Built in create with the gallery permission type and mPermissionResultsCallback, and used
     * again in onRequestPermissionsResult.
     */
    private PermissionsHandler mPermissionsHandler;
    //END  region

    // region Helper Methods
    public static GalleryFragment getInstance(GalleryMode iMode, boolean iIsProfile, boolean iShowCamera)
    {
        // The flags go into the arguments bundle rather than fields, so create can read them back
        // when the framework recreates the fragment.
        Bundle tempBundle = new Bundle();
        tempBundle.putSerializable(CONST_MODE_KEY, iMode);
        tempBundle.putBoolean(CONST_ISPROFILE_KEY, iIsProfile);
        tempBundle.putBoolean(CONST_SHOW_CAMERA_ICON, iShowCamera);
        GalleryFragment tempReturn = new GalleryFragment();
        tempReturn.setArguments(tempBundle);
        return tempReturn;
    }

    /**
     * Method used to create an object of our own to represent the media just chosen (or taken).
     *
     * @param iFile   the file used as the source for the {@link MediaUpload}
     * @param iSource the media source
     * @return the {@link MediaUpload} that is populated
     */
    private MediaUpload createMediaUpload(File iFile, String iSource)
    {
        // Stores the absolute path and a source label; this class passes "camera", "library" or
        // "search" as the label.
        MediaUpload tempReturn = new MediaUpload();
        tempReturn.setMediaData(iFile.getAbsolutePath());
        tempReturn.setMediaSource(iSource);
        return tempReturn;
    }

    /**
     * Method sets up the {@link GalleryVideoAdapter} or {@link GalleryImageAdapter} depending on the {@link
     * GalleryMode} for this instance.
     */
    private void populateGallery()
    {
        // Hides the progress bar before the list is rebuilt.
        mProgress.setVisibility(View.GONE);
        if (mGalleryMode == GalleryMode.IMAGE)
        {
            // If the cursor is null, the adapter gets an empty list.
            mCursor = AppUtil.getLatestImageCursor(getActivity());
            ArrayList<GalleryImageAdapter.GalleryImageData> tempAdapterData = new ArrayList<>();
            if (mCursor != null)
            {
                // Builds rows of up to three existing files. For example, with five entries where
                // entry 2's file is missing, row one takes entries 0, 1 and 3, and row two takes
                // entry 4 and leaves slots 1 and 2 as null paths with id 0.
                int i = 0;
                while (i < mCursor.getCount())
                {
                    String[] tempPaths = new String[3];
                    long[] tempIds = new long[3];
                    // only files that still exist take a slot in the row
                    int j = 0;
                    // i moves forward on every pass, but j moves only when the file exists, so the
                    // inner loop stops at three filled slots or at the end of the cursor.
                    for (; j < 3 && i < mCursor.getCount(); ++i)
                    {
                        mCursor.moveToPosition(i);
                        String tempPath = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        long tempId = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Images.Media._ID));
                        if ((new File(tempPath)).exists())
                        {
                            tempPaths[j] = tempPath;
                            tempIds[j] = tempId;
                            ++j;
                        }
                    }
                    // The row is added even when it is partly filled, and it can be fully empty if
                    // every remaining file is missing.
                    tempAdapterData.add(new GalleryImageAdapter.GalleryImageData(tempPaths, tempIds));
                }
            }
            // A new adapter is made on every call and replaces the one from the last resume.
            mGalleryImageAdapter = new GalleryImageAdapter(this, tempAdapterData);
            mList.setAdapter(mGalleryImageAdapter);
        }
        else if (mGalleryMode == GalleryMode.VIDEO)
        {
            // Same row-of-three grouping as the image branch, using the video columns.
            mCursor = AppUtil.getLatestVideoCursor(getActivity());
            ArrayList<GalleryVideoAdapter.GalleryVideoData> tempAdapterData = new ArrayList<>();
            if (mCursor != null)
            {
                int i = 0;
                while (i < mCursor.getCount())
                {
                    String[] tempPaths = new String[3];
                    long[] tempIds = new long[3];

                    // only files that still exist take a slot in the row
                    int j = 0;
                    // Missing video files are skipped the same way, so a trailing row can hold
                    // nulls.
                    for (; j < 3 && i < mCursor.getCount(); ++i)
                    {
                        mCursor.moveToPosition(i);
                        String tempPath = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                        long tempId = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Video.Media._ID));
                        if ((new File(tempPath)).exists())
                        {
                            tempPaths[j] = tempPath;
                            tempIds[j] = tempId;
                            ++j;
                        }
                    }
                    // Partly filled rows are kept, as in the image branch.
                    tempAdapterData.add(new GalleryVideoAdapter.GalleryVideoData(tempPaths, tempIds));
                }
            }
            mGalleryVideoAdapter = new GalleryVideoAdapter(this, tempAdapterData);
            mList.setAdapter(mGalleryVideoAdapter);
        }
    }

    // END region

    // region Abstract Methods
    @Override
    protected void create(Bundle iSavedInstanceState)
    {
        // Check out how we were called, so we know how to layout our fragment
        Bundle tempArgs = getArguments();
        if (tempArgs != null)
        {
            // The mode must be present: createView switches on mGalleryMode, so a fragment built
            // without getInstance arguments fails there.
            mGalleryMode = (GalleryMode) getArguments().getSerializable(CONST_MODE_KEY);
            mIsProfile = tempArgs.getBoolean(CONST_ISPROFILE_KEY);
            mShowCameraIcon = tempArgs.getBoolean(CONST_SHOW_CAMERA_ICON);
        }

        mPermissionsHandler = new PermissionsHandler(PermissionType.GALLERY_PERMISSION, mPermissionResultsCallback);
        // This one check decides whether onResume loads the gallery; a later grant reaches the
        // list only through onRequestPermissionsResult.
        mHasPermissions = mPermissionsHandler.checkPermissions(this);
    }

    @Override
    protected View createView(LayoutInflater iInflater, ViewGroup iContainer, Bundle iSavedInstanceState)
    {
        // Inflated with no parent; the fragment framework attaches the returned view.
        ViewGroup tempReturn = (ViewGroup) iInflater.inflate(R.layout.fragment_gallery, null);

        mList = (RecyclerView) tempReturn.findViewById(R.id.fragment_gallery_list);

        mClose = (ImageButton) tempReturn.findViewById(R.id.fragment_gallery_close);
        mTitle = (TextView) tempReturn.findViewById(R.id.fragment_gallery_title);
        mNext = (TextView) tempReturn.findViewById(R.id.fragment_gallery_next);
        mImageCameraLabel = (TextView) tempReturn.findViewById(R.id.fragment_gallery_camera_image_label);
        mSearchLabel = (TextView) tempReturn.findViewById(R.id.fragment_gallery_search_label);
        mVideoCameraLabel = (TextView) tempReturn.findViewById(R.id.fragment_gallery_camera_video_label);

        mImageCameraIcon = (ImageView) tempReturn.findViewById(R.id.fragment_gallery_camera_image_icon);
        mSearchIcon = (ImageView) tempReturn.findViewById(R.id.fragment_gallery_search_icon);
        mVideoCameraIcon = (ImageView) tempReturn.findViewById(R.id.fragment_gallery_camera_video_icon);

        mTopBar = (RelativeLayout) tempReturn.findViewById(R.id.fragment_gallery_topbar);
        mSearchButton = (RelativeLayout) tempReturn.findViewById(R.id.fragment_gallery_search_button);
        mVideoCameraButton = (RelativeLayout) tempReturn.findViewById(R.id.fragment_gallery_camera_video_button);
        mImageCameraButton = (RelativeLayout) tempReturn.findViewById(R.id.fragment_gallery_camera_image_button);
        mVideoShelf = (LinearLayout) tempReturn.findViewById(R.id.fragment_gallery_video_shelf);
        mImageShelf = (LinearLayout) tempReturn.findViewById(R.id.fragment_gallery_image_shelf);

        mProgress = (ProgressBar) tempReturn.findViewById(R.id.fragment_gallery_progress);

        // prepare the list view
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mList.setLayoutManager(mLinearLayoutManager);
        // The next button is hidden in both modes.
        mNext.setVisibility(View.GONE);

        // The mode picks the title and which shelf is visible; the other shelf is set to GONE.
        switch (mGalleryMode)
        {
            case IMAGE:
                mTitle.setText(R.string.image_post);
                mVideoShelf.setVisibility(View.GONE);
                mImageShelf.setVisibility(View.VISIBLE);
                mNext.setVisibility(View.GONE);
                break;

            case VIDEO:
                mTitle.setText(R.string.video_post);
                mVideoShelf.setVisibility(View.VISIBLE);
                mImageShelf.setVisibility(View.GONE);
                break;
        }

        mClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });

        if (mShowCameraIcon)
        {
            mImageCameraButton.setVisibility(View.VISIBLE);
            mVideoCameraButton.setVisibility(View.VISIBLE);
            // setup the listeners
            mImageCameraButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Opens the camera in image mode and registers this fragment, so the result
                    // comes back through onCameraDone or onCameraCancel.
                    CameraFragment.getInstance(
                            getFragmentManager(), CameraFragment.CameraDeepLinkMode.IMAGE, mIsProfile).setCameraListener(GalleryFragment.this);
                }
            });
            mVideoCameraButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Same as the image button, but in video mode.
                    CameraFragment.getInstance(
                            getFragmentManager(), CameraFragment.CameraDeepLinkMode.VIDEO, mIsProfile).setCameraListener(GalleryFragment.this);
                }
            });
        }
        else
        {
            mImageCameraButton.setVisibility(View.GONE);
            mVideoCameraButton.setVisibility(View.GONE);
        }

        mSearchButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The result comes back to onActivityResult under request code 9103.
                Intent tempIntent = new Intent(getActivity().getApplicationContext(), ImageSearchActivity.class);
                // request code of the image search
                startActivityForResult(tempIntent, 9103);
            }
        });

        return tempReturn;
    }

    @Override
    public void onActivityResult(int iRequestCode, int iResultCode, Intent iData)
    {
        super.onActivityResult(iRequestCode, iResultCode, iData);

        // A cancelled search, or one with no result intent, is ignored.
        if (iResultCode == Activity.RESULT_CANCELED || iData == null)
        {
            // Do nothing.
            return;
        }

        // Returning from image search.
        if (iRequestCode == 9103)
        {
            // Unpack the returned info from this selection.
            String tempFilePath = iData.getStringExtra("data");
            // The "data" extra is parsed as a Uri and its path is used as the file; if that file
            // does not exist, nothing is reported.
            Uri tempImageUri = Uri.parse(tempFilePath);

            // Create our own media upload file for posting later.
            File tempImageFile = new File(tempImageUri.getPath());
            if(tempImageFile.exists()) {
                MediaUpload tempUpload = createMediaUpload(tempImageFile, "search");
                // Search results are always reported as images.
                mListener.onGalleryDone(tempUpload, "image");
            }
        }
    }

    @Override
    public void onAttach(Activity iActivity)
    {
        super.onAttach(iActivity);
        // The activity is used only if it implements the listener and no listener has been set
        // yet.
        if (iActivity instanceof WorkspaceGalleryListener && mListener == null)
        {
            mListener = (WorkspaceGalleryListener) iActivity;
        }
    }

    @Override
    public boolean onBackPressed()
    {
        // Returning true marks the back press as handled here.
        mListener.onGalleryCancel();
        return true;
    }

    @Override
    public void onCameraCancel()
    {
        // we don't need to do anything just stay here
    }

    @Override
    public void onCameraDone(File iFile, String iType)
    {
        // The camera's type string is passed on unchanged as the media type.
        MediaUpload tempMediaUpload = createMediaUpload(iFile, "camera");
        mListener.onGalleryDone(tempMediaUpload, iType);
    }

    public void onImageSelected(File iFile)
    {
        // Library image picks are labelled "library" and reported as "image".
        MediaUpload tempMediaUpload = createMediaUpload(iFile, "library");
        mListener.onGalleryDone(tempMediaUpload, "image");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The cursor is closed on pause; onResume loads a fresh one when the permission was
        // granted in create.
        if (mCursor != null && !mCursor.isClosed())
        {
            mCursor.close();
        }
    }

    @Override
    public void onRequestPermissionsResult(int iRequestCode, String[] iPermissions, int[] iGrantResults)
    {
        // A grant reported by the handler loads the gallery right away, without waiting for the
        // next resume.
        if (mPermissionsHandler.handleResult(this, iRequestCode, iGrantResults))
        {
            populateGallery();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // refetch the gallery data each time we resume
        if (mHasPermissions)
        {
            populateGallery();
        }
    }

    public void onVideoSelected(File iFile)
    {
        MediaUpload tempMediaUpload = createMediaUpload(iFile, "library");
        // Library video picks are labelled "library" and reported as "video".
        mListener.onGalleryDone(tempMediaUpload, "video");
    }


    // END region

    // region Getters/Setters
    public void setGalleryListener(WorkspaceGalleryListener iListener)
    {
        mListener = iListener;
    }

    /**
     * Handles a refused gallery permission: after a "never ask again" refusal it shows a dialog,
     * and a plain denial does nothing.
     */
    private PermissionCallback mPermissionResultsCallback = new PermissionCallback()
    {
        @Override
        public void onNeverAskAgain()
        {
            // Show message to user that they need to give permission
            AlertDialog.Builder tempDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
            // The dialog cannot be cancelled and has only an OK button, which dismisses it.
            tempDialog.setTitle(R.string.permission_denied)
                      .setMessage(R.string.permissions_gallery_never_ask_dialog)
                      .setCancelable(false)
                      .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                      {
                          public void onClick(DialogInterface dialog, int which)
                          {
                              // close dialog
                              dialog.dismiss();
                          }
                      }).show();
        }

        @Override
        public void onDenied()
        {
            // nothing to do when the permission is denied
        }
    };
    // END region
}
