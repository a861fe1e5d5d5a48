/*
 * Shows a two-column, endlessly paged list of GIFs and reports the one the user picks to the host
 * activity through WorkspaceGifListener; it can also take a video from the camera or gallery, pass
 * it through the video editor, and report that instead. createView requests trending page 1
 * through mGifImageApiCallback, which builds a fresh adapter. A scroll listener then requests
 * later pages through mGifPaginatorApiCallback, which appends to the adapter. mPage, mSearchTerm
 * and mIsLoadingAllowed are shared by the search action, the scroll listener and both callbacks,
 * so only one page request is in flight at a time. Each entry path records mPublishSource, which
 * is stamped on the MediaUpload handed to the listener.
 */
package com.daltaro.fragments;

import android.app.Activity;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.adapters.GifAdapter;
import com.daltaro.adapters.GifAdapter$GifItem$GifClickCallback;
import com.daltaro.adapters.GifAdapter$GifGroup;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks.BitmapLoadingListener;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.GifImage;
import com.daltaro.model.MediaUpload;
import com.daltaro.net.Requests;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GifSearchFragment extends AbstractFragment implements CameraFragment.WorkspaceCameraListener,
  EditVideoFragment.WorkspaceVideoListener,
  GalleryFragment.WorkspaceGalleryListener {

  /**
   * Bundle key written by createFragment and read back in create, where a missing entry counts as
   * true.
   */
  private static final String CONST_SHOW_OPERATIONS = "show operations";

  private GalleryFragment.WorkspaceGalleryListener mGalleryListener;
  /**
   * Receives the final result or cancel; it stays null when the host activity does not implement
   * the interface.
   */
  WorkspaceGifListener mListener;
  private EditVideoFragment.WorkspaceVideoListener mVideoListener;

  RecyclerView mRecyclerView;
  Activity mActivity;
  GifAdapter mAdapter;

  /**
   * Two callbacks share one response type: the image callback replaces the list with a first page,
   * and the paginator appends later pages.
   */
  GifPaginatorApiCallback mGifPaginatorApiCallback;
  GifImageApiCallback mGifImageApiCallback;
  EditText mEditText;
  ProgressBar mProgressBar;
  LinearLayoutManager mLayoutManager;
  private RelativeLayout mCameraButton;
  private RelativeLayout mGalleryButton;
  private LinearLayout mNextTV;
  private ImageView mNextLabel;
  private ImageButton mClose;

  /**
   * Recomputed from the layout manager on every scroll event; read only by the pagination check.
   */
  int totalItemCount;
  int visibleItemCount;
  int pastVisiblesItems;

  /**
   * Stays null until the first search action, and null makes pagination keep loading trending
   * pages.
   */
  String mSearchTerm;
  /**
   * Holds "camera", "library", "search" or the gallery upload's own source, and is copied onto the
   * MediaUpload sent to the listener.
   */
  String mPublishSource;

  /**
   * Pages count from 1; a new search resets it to 1, and pagination pre-increments it.
   */
  int mPage = 1;

  /**
   * Read inside the thumbnail-loading callback, so a later pick made before loading finishes
   * changes what gets reported.
   */
  GifImage mSelectedImage;

  // Prevent extra loading calls
  boolean mIsLoadingAllowed = true;

  private boolean mShowOperations = true;


  public interface WorkspaceGifListener {

    void onGifCancel();

    void onGifDone(Bitmap bitmap, MediaUpload mediaUpload);
  }

  /**
   * Finds the views and wires their clicks; the camera and gallery buttons are looked up only when
   * mShowOperations is true. Next starts disabled until a preview row is shown.
   */
  private void bindUIElements(ViewGroup rootView) {

    mRecyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_gifsearch_list);
    mEditText = (EditText) rootView.findViewById(R.id.search_field);
    mNextTV = (LinearLayout) rootView.findViewById(R.id.next_container);
    mNextLabel = (ImageView) rootView.findViewById(R.id.next_label);
    mClose = (ImageButton) rootView.findViewById(R.id.fragment_gifsearch_close);
    mProgressBar = (ProgressBar) rootView.findViewById(R.id.fragment_gifsearch_progress);

    mClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });

    if (mShowOperations) {
      mCameraButton = (RelativeLayout) rootView.findViewById(R.id.fragment_gifsearch_camera_image_button);
      mGalleryButton = (RelativeLayout) rootView.findViewById(R.id.fragment_gifsearch_gallery_button);

      mCameraButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The camera result comes back through onCameraDone because this fragment registers
          // itself as the camera listener.
          CameraFragment cameraFragment = CameraFragment.getInstance(getFragmentManager(), CameraFragment
            .CameraDeepLinkMode.VIDEO, false);
          cameraFragment
            .setCameraListener(GifSearchFragment.this);
          mPublishSource = "camera";
        }


      });

      mGalleryButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          GalleryFragment galleryFragment = GalleryFragment.getInstance(GalleryFragment.GalleryMode.VIDEO, false, false);
          // The gallery replaces this fragment and adds a back-stack entry, so popping the back
          // stack on cancel returns here.
          getFragmentManager().beginTransaction().replace(R.id.fragment_container, galleryFragment).addToBackStack(null).commit();
          galleryFragment.setGalleryListener(GifSearchFragment.this);
          mPublishSource = "library";
        }
      });
    }

    disableNextButton();
  }

  /**
   * Puts the flag in the fragment arguments rather than a field, so create can read it back even
   * if the fragment is recreated.
   */
  public static void createFragment(FragmentManager fragmentManager, boolean showOperations) {
    Bundle args = new Bundle();
    args.putBoolean(CONST_SHOW_OPERATIONS, showOperations);

    GifSearchFragment gifSearchFragment = new GifSearchFragment();
    gifSearchFragment.setArguments(args);

    fragmentManager.beginTransaction().replace(R.id.fragment_container, gifSearchFragment).addToBackStack(null).commit();
  }

  /**
   * Dims the button to 30% and removes its click listener, so taps do nothing.
   */
  final void disableNextButton() {
    mNextTV.setAlpha(0.3f);
    mNextTV.setOnClickListener(null);
  }


  final void enableNextButton() {
    mNextTV.setAlpha(1.0f);
    // A tap does nothing unless the adapter still holds a selected GIF.
    mNextTV.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mAdapter.getSelectedGif() != null) {
          onVideoSelected(mAdapter.getSelectedGif());
        }
      }
    });
  }


  /**
   * Handles a first page of either trending or search results; because it replaces mAdapter, rows
   * from earlier pages are dropped.
   */
  static class GifImageApiCallback extends WeakCallerObserver<List<GifImage>, GifSearchFragment> {

    public GifImageApiCallback(GifSearchFragment callerFragment) {
      super(callerFragment);
    }

    @Override
    public void onSuccessCalled(List<GifImage> result, GifSearchFragment callerFragment) {

      // Rows from parseResponse start at index 1, after the null placeholder; for example, 5
      // results give 1 + 3 rows.
      List<GifAdapter$GifGroup> list = new ArrayList<GifAdapter$GifGroup>();

      // placeholder for the first row
      list.add(0, null);

      // Parse the response to populate adapter list
      callerFragment.parseResponse(result, list);

      // Update list view
      callerFragment.mAdapter = new GifAdapter(list, callerFragment.gifClickCallback, callerFragment.mActivity);
      callerFragment.mRecyclerView.setAdapter(callerFragment.mAdapter);
      callerFragment.mProgressBar.setVisibility(View.GONE);
      AppUtil.hideKeyboard(callerFragment.mActivity, callerFragment.mEditText);

      // Enable pagination
      callerFragment.mIsLoadingAllowed = true;
    }

    @Override
    public void onFailureCalled(ApiException apiException, GifSearchFragment callerFragment) {
      // Only the error handler runs, and the adapter, spinner and mIsLoadingAllowed are left as
      // they were.
      AppUtil.handleError(apiException);
    }
  }


  TextView.OnEditorActionListener textViewListener = new TextView.OnEditorActionListener() {
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      boolean handled = false;
      // IME_NULL covers the hardware Enter key. For a search, the page resets to 1 and the request
      // goes through mGifImageApiCallback, so the results replace the list. Any other action
      // returns false and gets default handling.
      if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
        handled = true;
        mPage = 1;
        mSearchTerm = mEditText.getText().toString();
        Requests.searchGif(mGifImageApiCallback, mSearchTerm, mPage);
        AppUtil.hideKeyboard(mActivity, mEditText);
      }
      return handled;
    }
  };


  GifAdapter$GifItem$GifClickCallback gifClickCallback = new GifAdapter$GifItem$GifClickCallback() {

    @Override
    public void onGifClicked(int position, GifImage gifImage) {

      /**
       * Logic to append a preview panel under selected gif
       */

      GifImage tappedGif = mAdapter.getSelectedGif();

      // Remove earlier preview panel if present
      int previewLocation = mAdapter.getPreviewLocation();
      // Any old preview row is removed before the new row is worked out, so at most one preview
      // row exists and positions are counted without it.
      if (previewLocation != -1) {
        mAdapter.remove(previewLocation);
        mAdapter.notifyItemRemoved(previewLocation);
      }

      // Check if user tapped on the same gif twice and clear preview panel in that case
      if (tappedGif != null && gifImage.equals(tappedGif)) {
        disableNextButton();
        clearSelection();
      }
      // Display gif preview popup
      else {

        // Return the row at which preview panel is to be shown
        // Return -1 if no preview panel is needed
        int rowPosition = mAdapter.calculatePreviewRow(gifImage);

        // When the result is -1, Next is not enabled and the publish source stays unchanged.
        if (rowPosition != -1) {
          // Append the preview row to list
          mAdapter.append(gifImage, rowPosition);
          mAdapter.notifyItemInserted(rowPosition);

          // Scroll recycler view to position of preview panel
          mRecyclerView.scrollToPosition(rowPosition);

          // Store publish source
          mPublishSource = "search";
          enableNextButton();
        }
      }

    }

    @Override
    public void onGifSelected(GifImage gif) {
      // Reports the GIF at once, without going through the Next button.
      onVideoSelected(gif);
    }

    @Override
    public void onSelectionsCleared() {
      clearSelection();
    }
  };


  /**
   * Pairs consecutive images into two-slot rows and appends them to gifList without clearing it.
   * With 5 images, i takes 0, 2 and 4, giving rows (0,1), (2,3) and (4 with B unset).
   */
  final void parseResponse(List<GifImage> list, List<GifAdapter$GifGroup> gifList) {

    for (int i = 0; i < list.size(); i = i + 2) {
      GifAdapter$GifGroup dataModel = new GifAdapter$GifGroup();
      dataModel.setGifImageA(list.get(i));

      if (i + 1 < list.size()) {
        dataModel.setGifImageB(list.get(i + 1));
      }

      gifList.add(dataModel);
    }

  }

  private void setpagination() {
    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

      @Override
      public void onScrolled(RecyclerView recyclerView,
                             int dx, int dy) {
        visibleItemCount = mLayoutManager.getChildCount();
        totalItemCount = mLayoutManager.getItemCount();
        pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

        // With 20 items, the first visible at 14 and 6 visible, 14 + 6 >= 20 fires a load. The
        // flag drops first, so later scroll events send nothing until the paginator callback sets
        // it back.
        if (mIsLoadingAllowed && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
          mIsLoadingAllowed = false;
          // ++mPage raises the page before the request, so the first scroll load asks for page 2;
          // searches use the field's current text.
          if (mSearchTerm == null) {
            Requests.trendingGifs(mGifPaginatorApiCallback, ++mPage);
          } else {
            Requests.searchGif(mGifPaginatorApiCallback, mEditText.getText().toString(), ++mPage);
          }
        }
      }
    });

  }

  // Remove overlay from previous selection
  public void clearSelection() {
    // Only rows attached to the RecyclerView are visited, clearing the color filter on both image
    // slots; rows without those ids are skipped.
    for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
      ViewGroup viewGroup = (ViewGroup) mRecyclerView.getChildAt(i);
      ImageView imageView = (ImageView) viewGroup.findViewById(R.id.image_a);

      if (imageView != null) {
        imageView.clearColorFilter();
      }

      imageView = (ImageView) viewGroup.findViewById(R.id.image_b);

      if (imageView != null) {
        imageView.clearColorFilter();
      }
    }
  }


  /**
   * Appends to the adapter built by GifImageApiCallback without adding another placeholder row, so
   * a first page must already have loaded.
   */
  static class GifPaginatorApiCallback extends WeakCallerObserver<List<GifImage>, GifSearchFragment> {

    public GifPaginatorApiCallback(GifSearchFragment callerFragment) {
      super(callerFragment);
    }

    @Override
    public void onSuccessCalled(List<GifImage> result, GifSearchFragment callerFragment) {

      List<GifAdapter$GifGroup> list = new ArrayList<GifAdapter$GifGroup>();
      // Parse the response to populate adapter list
      callerFragment.parseResponse(result, list);

      // Update list view
      callerFragment.mAdapter.append(list);
      // Rebinds the whole list rather than only the appended range.
      callerFragment.mAdapter.notifyDataSetChanged();
      // Enable pagination
      callerFragment.mIsLoadingAllowed = true;
    }

    @Override
    public void onFailureCalled(ApiException apiException, GifSearchFragment callerFragment) {
      AppUtil.handleError(apiException);
    }
  }

  @Override
  protected void create(Bundle savedInstanceState) {
    mActivity = getActivity();
    mGifPaginatorApiCallback = new GifPaginatorApiCallback(this);
    mGifImageApiCallback = new GifImageApiCallback(this);
    // getArguments is read without a null check, and createFragment always sets it.
    mShowOperations = getArguments().getBoolean(CONST_SHOW_OPERATIONS, true);
  }


  @Override
  protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated without a parent; the returned view is attached by the fragment machinery.
    ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_gif_search, null);
    bindUIElements(rootView);

    mLayoutManager = new LinearLayoutManager(mActivity);
    mRecyclerView.setLayoutManager(mLayoutManager);

    setpagination();

    mEditText.setTypeface(UIFactory.getTypeface(UIFactory.SEARCH_FONT));
    mEditText.setOnEditorActionListener(textViewListener);
    // Requests trending page 1; the spinner stays visible until the success callback hides it.
    Requests.trendingGifs(mGifImageApiCallback, mPage);
    mProgressBar.setVisibility(View.VISIBLE);

    // Without operations, the camera and gallery shelf is hidden.
    if (!mShowOperations) {
      LinearLayout shelf = (LinearLayout) rootView.findViewById(R.id.fragment_gifsearch_image_shelf);
      shelf.setVisibility(View.GONE);
    }
    return rootView;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Each listener is assigned only if the activity implements that interface; otherwise the
    // field stays null.
    if (activity instanceof WorkspaceGifListener) {
      mListener = (WorkspaceGifListener) activity;
    }
    if (activity instanceof GalleryFragment.WorkspaceGalleryListener) {
      mGalleryListener = (GalleryFragment.WorkspaceGalleryListener) activity;
    }
    if (activity instanceof EditVideoFragment.WorkspaceVideoListener) {
      mVideoListener = (EditVideoFragment.WorkspaceVideoListener) activity;
    }
  }

  @Override
  public void onCameraDone(File videoFile, String source) {
    // The editor runs in GIF mode and hands back its result through onVideoDone(MediaUpload).
    mPublishSource = "camera";
    EditVideoFragment editVideoFragment = EditVideoFragment.createAndPrepareFragment(
      getFragmentManager(), videoFile, EditVideoFragment.VideoMode.GIF, false);
    editVideoFragment.setVideoListener(this);
  }

  @Override
  public void onCameraCancel() {
  }

  @Override
  public void onGalleryDone(MediaUpload mediaUpload, String mUrl) {
    // The gallery's own source label replaces "library", and the file path comes from the upload's
    // media data.
    mPublishSource = mediaUpload.getMediaSource();
    EditVideoFragment editVideoFragment = EditVideoFragment.createAndPrepareFragment(
      getFragmentManager(), new File(mediaUpload.getMediaData()), EditVideoFragment.VideoMode.GIF, false);
    editVideoFragment.setVideoListener(this);
  }

  @Override
  public void onGalleryCancel() {
    // Pops the gallery's back-stack entry right away, returning to this list.
    getFragmentManager().popBackStackImmediate();
  }

  @Override
  public void onVideoDone(MediaUpload mediaUpload) {
    // The editor's upload carries no preview bitmap, so null is passed along with the recorded
    // source.
    mediaUpload.setMediaSource(mPublishSource);
    mListener.onGifDone(null, mediaUpload);
  }

  @Override
  public void onVideoDone(File videoFile) {
  }

  @Override
  public void onVideoCancel() {
    getFragmentManager().popBackStackImmediate();
  }

  /**
   * Loads the thumbnail first, then reports it as the bitmap along with an upload that points at
   * the remote MP4 and is marked not to upload a file.
   */
  public void onVideoSelected(GifImage gifImage) {
    mSelectedImage = gifImage;

    // Remove overlay from previous selection
    clearSelection();

    ImageLoader.getInstance().loadImage(gifImage.getThumbnail(),
      new BitmapLoadingListener() {
        @Override
        public void loadingComplete(String imageUri, View view, Bitmap loadedImage) {
          MediaUpload mediaUpload = new MediaUpload();
          mediaUpload.setRemoteUrl(mSelectedImage.getMp4Url());
          mediaUpload.setIsGifStyle(true);
          mediaUpload.setShouldUploadFile(false);
          mediaUpload.setMediaSource(mPublishSource);
          mediaUpload.setRemoteId(mSelectedImage.getRemoteId());
          mListener.onGifDone(loadedImage, mediaUpload);
        }
      });
  }

  @Override
  public boolean onBackPressed() {
    // Back is always consumed here; the host decides what a cancel means.
    mListener.onGifCancel();
    return true;
  }

  @Override
  public void onDestroy() {
    // Removes the layout manager's views and drops the reference once the fragment is destroyed.
    super.onDestroy();

    // Release the layout manager
    if (mLayoutManager != null) {
      mLayoutManager.removeAllViews();
      mLayoutManager = null;
    }
  }
}
