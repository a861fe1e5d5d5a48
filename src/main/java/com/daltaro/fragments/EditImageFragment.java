/*
 * Edits one image file before it is published: the image is drawn on an OpenGL ES 2.0 surface, and
 * the user can pick a colour filter from a JSON list, type meme or quote text over it, or send it
 * to an external crop. The create and createView callbacks read the arguments and the filter list
 * and set up a surface that redraws only on request. Loading a bitmap clears mInitialized, so the
 * next frame rebuilds the effect context and textures. Filter taps queue Effect objects that the
 * GL thread applies once into a second texture. Publishing flags the next frame to read pixels
 * back, then finishFragment runs on the UI thread, adds the text and hands a MediaUpload to the
 * host activity.
 */
package com.daltaro.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.effect.Effect;
import android.media.effect.EffectContext;
import android.media.effect.EffectFactory;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IntDef;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.ScreenHelper;
import com.daltaro.UIFactory;
import com.daltaro.filters.DarkBlurFilter;
import com.daltaro.model.Font;
import com.daltaro.model.MediaUpload;
import com.daltaro.model.SubCategory;
import com.daltaro.thirdparty.gl.GlUtil;
import com.daltaro.thirdparty.gl.TextureRenderer;
import com.daltaro.utils.PermissionCallback;
import com.daltaro.utils.PermissionType;
import com.daltaro.utils.PermissionsHandler;
import com.sileria.android.Resource;
import com.sileria.android.Tools;
import com.sileria.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditImageFragment extends AbstractFragment
{
	/**
	 * Limits int parameters and fields to the deeplink constants; the annotation is kept in source
	 * only, so it serves lint checks and has no runtime effect.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@IntDef({EDIT_IMAGE_DEEPLINK_NONE, EDIT_IMAGE_DEEPLINK_MEME, EDIT_IMAGE_DEEPLINK_QUOTE, EDIT_IMAGE_DEEPLINK_FILTER, EDIT_IMAGE_DEEPLINK_PREVIEW})
	public @interface EDIT_IMAGE_DEEPLINK
	{
	}

	/**
	 * Limits int parameters and fields to the edit mode constants; like the deeplink annotation it
	 * is kept in source only.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@IntDef({EDIT_IMAGE_MODE_NONE, EDIT_IMAGE_MODE_TEXT, EDIT_IMAGE_MODE_FILTER, EDIT_IMAGE_MODE_PREVIEW})
	public @interface EDIT_IMAGE_MODE
	{
	}

	/**
	 * Deeplink values choose which tool handleDeeplink opens first; PREVIEW has no case there, so
	 * it opens no tool.
	 */
	public static final int EDIT_IMAGE_DEEPLINK_NONE = 0;

	public static final int EDIT_IMAGE_DEEPLINK_MEME = 1;

	public static final int EDIT_IMAGE_DEEPLINK_QUOTE = 2;

	public static final int EDIT_IMAGE_DEEPLINK_FILTER = 3;

    public static final int EDIT_IMAGE_DEEPLINK_PREVIEW = 4;

	/**
	 * Mode values record which drawer tool is active; handleFilter and handleText do nothing when
	 * the mode already matches, and PREVIEW makes createView hide the drawer.
	 */
	public static final int EDIT_IMAGE_MODE_NONE = 0;

	public static final int EDIT_IMAGE_MODE_TEXT = 1;

	public static final int EDIT_IMAGE_MODE_FILTER = 2;

    public static final int EDIT_IMAGE_MODE_PREVIEW = 3;


    /**
     * Key handed to the DarkBlurFilter that builds the blurred backdrop under the drawer.
     */
    private static final String BLURKEY = "btm";

	/**
	 * JSON key for a filter's display name; it also names the added "no filter" entry and is the
	 * name reported in the upload.
	 */
	private static final String CONST_FILTER_JSON_NAME_KEY = "name";


    /**
     * Meme text is forced to capitals and capped at 255 characters; quote text below is only
     * capped.
     */
    private static final InputFilter[] mMemeFilter = new InputFilter[]{
            new InputFilter.AllCaps(),
            new InputFilter.LengthFilter(255)
    };

    private static final InputFilter[] mQuoteFilter = new InputFilter[]{
            new InputFilter.LengthFilter(255)
    };

	/**
	 * Activity cached in create; used for dialogs, for hiding the keyboard and for posting work
	 * from the GL thread back to the UI thread.
	 */
	Activity mActivity;

	/**
	 * Screen width in pixels; used for both sides of the square image frame and as the target size
	 * of the meme or quote bitmap.
	 */
	int mDisplayWidth;

	EditText mEdit;

	/**
	 * Effects queued by updateFilterView on the UI thread and applied, then cleared, by
	 * applyEffect on the GL thread.
	 */
	ArrayList<Effect> mEffect;

	/**
	 * Created on the GL thread by the first frame after each reset; updateFilterView does nothing
	 * while it is null.
	 */
	EffectContext mEffectContext;

	/**
	 * Pixels read back from the surface when publishing; finishFragment uses them as input.
	 */
	Bitmap mFilteredImage;

	GLSurfaceView mGLimage;

	public static final String CONST_DEEPLINK_KEY = "editImageDeeplinkKey";

	public static final String CONST_IMAGEMODE_KEY = "editImageModeKey";

    @EDIT_IMAGE_DEEPLINK
	int mDeeplink = EDIT_IMAGE_DEEPLINK_NONE;

    @EDIT_IMAGE_MODE
	int mImageMode = EDIT_IMAGE_MODE_NONE;

	/**
	 * Set by the publish button on the UI thread; the next drawn frame clears it and captures the
	 * surface.
	 */
	boolean mRenderToBitmap;

	/**
	 * Updated by OnGlobalListener from the window's visible frame.
	 */
	boolean isKeyboardOpen = false;

	/**
	 * 0 selects meme and 1 selects quote, matching the rows of the text adapter; finishFragment
	 * uses it to choose how text is drawn onto the image.
	 */
	int mCurrentTextSelection = 0;

	/**
	 * Index into mFilterArray; 0 is the "no filter" entry, for which renderResult draws the
	 * unfiltered texture.
	 */
	int mCurrentFilterSelection = 0;

    /**
     * Set by updateTextView to match the text tool; finishFragment drops it when no text was
     * typed.
     */
    private SubCategory mSubCat = null;

	View mTopBar;

	private int mImageWidth;

	private int mImageHeight;

	/**
	 * Texture 0 holds the source bitmap and texture 1 receives the effect output.
	 */
	private int[] mTextures =  new int[2];

	/**
	 * Source image, either scaled from mFile or decoded at full size from the crop result.
	 */
	private Bitmap mBitmap;

	private File mFile;

	TextureRenderer mTexRenderer =  new TextureRenderer();

	private ImageView mBottomBlurImageView;

	/**
	 * False makes the next frame rebuild the effect context and upload the textures again; it is
	 * cleared each time mBitmap changes.
	 */
	boolean mInitialized = false;

	private ListView mOptionsList;

	private ImageView mFilter;

	private ImageView mCaption;

	private ImageView mCrop;

	private String[] mTextOptions;

	/**
	 * Index 0 is the added "no filter" entry and the entries of the raw filters resource follow in
	 * order; the adapter, updateFilterView and mCurrentFilterSelection all use these indices.
	 */
	private ArrayList<JSONObject> mFilterArray;

	private DarkBlurFilter mBlur;

	/**
	 * Destination file for the crop activity; its path is saved in onSaveInstanceState and
	 * restored in activityCreated.
	 */
	private File mCroppedImageFile;

	/**
	 * Once a crop succeeds, onResume stops reloading mFile, so the cropped bitmap is not replaced.
	 */
	private boolean mDidCrop = false;

	private OnGlobalListener mGlobalListener;

	private WorkspaceImageListener mListener;

	private TextWatcher mQuoteTextWatcher;

	private TextWatcher mMemeTextWatcher;

	private Drawable mBgCircle;

	/**
	 * Name of the last filter chosen; set to "error" when the entry has no name.
	 */
	private String mCurrentFilter = null;

	/**
	 * "meme" or "quote", set together with the text tool and copied into the upload.
	 */
	private String mTextToolType = null;

	/**
	 * Implemented by the host activity to receive the finished upload or the cancel; onAttach
	 * picks it up.
	 */
	public static interface WorkspaceImageListener
	{
		public void onImageDone(final MediaUpload mediaUpload);

		public void onImageCancel();
	}

	public EditImageFragment()
	{
        setAutoHideActionBar(true);
    }

	/**
	 * Opens the editor with no initial mode.
	 */
	public static void showEditImage(FragmentManager fm, File file, @EDIT_IMAGE_DEEPLINK int fragDeeplink)
	{
        showEditImage(fm, file, fragDeeplink, EDIT_IMAGE_MODE_NONE);
	}

	/**
	 * Puts the file, deeplink and mode into the arguments, replaces the fragment container with a
	 * new editor and adds the change to the back stack.
	 */
	public static void showEditImage(FragmentManager fm, File file, @EDIT_IMAGE_DEEPLINK int fragDeeplink, @EDIT_IMAGE_MODE int imageMode)
	{
		Bundle bundle = new Bundle();
        bundle.putSerializable("file", file);
        bundle.putInt(CONST_DEEPLINK_KEY, fragDeeplink);
        bundle.putInt(CONST_IMAGEMODE_KEY, imageMode);
        Fragment fragment = new EditImageFragment();
        fragment.setArguments(bundle);
		fm.beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
	}

	@Override
	public void create(Bundle savedInstanceState)
	{
		mActivity = getActivity();

        // Row labels for the text adapter; their order matches mCurrentTextSelection, with 0 for
        // meme and 1 for quote.
        mTextOptions = new String[] { getResources().getString(R.string.meme).toUpperCase(Locale.getDefault()), getResources().getString(R.string.quote).toUpperCase(Locale.getDefault()) };

		// Watcher type 4 handles quotes, type 5 handles memes
		mQuoteTextWatcher = new MemeQuoteTextWatcher(this, 4);
		mMemeTextWatcher = new MemeQuoteTextWatcher(this, 5);
		// Watchers keep references to this fragment only through weak references.
		mEffect = new ArrayList<Effect>();

		// Load filters
        InputStream is = getResources().openRawResource(R.raw.filters);

		// Copies the raw filter resource byte by byte into memory; an IOException is swallowed and
		// parsing goes on with the bytes read so far.
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        try
		{
			int i = is.read();

            while(i != -1)
			{
				byteArrayOutputStream.write(i);
				i = is.read();
			}

            is.close();
		}
		catch(IOException e)
		{}

		try
		{
			// Decoded with the platform default charset.
			String json = byteArrayOutputStream.toString();

			JSONArray readArray = new JSONArray(json);

			mFilterArray = new ArrayList<JSONObject>();

			//Add no filter option
			JSONObject noFilter = new JSONObject();
			// The "no filter" entry has no components, so choosing it queues no effects.
			noFilter.put(CONST_FILTER_JSON_NAME_KEY, getResources().getString(R.string.nofilter));
			mFilterArray.add(noFilter);

			for(int i = 0; i < readArray.length(); i++)
			{
                mFilterArray.add(readArray.getJSONObject(i));
			}
		}
		catch(JSONException e)
		{}


		// Arguments come from showEditImage; without them mFile stays null.
		Bundle bundle = getArguments();

		if(bundle != null)
		{
			mFile = (File) bundle.getSerializable("file");
			mDeeplink = bundle.getInt(CONST_DEEPLINK_KEY);
			mImageMode = bundle.getInt(CONST_IMAGEMODE_KEY);
		}

		// The result of the gallery permission check is stored in mHasCameraPermissions, which
		// gates bitmap loading in onResume and all drawing in onDrawFrame.
		mPermissionsHandler = new PermissionsHandler(PermissionType.GALLERY_PERMISSION, mPermissionResultsCallback);
		mHasCameraPermissions = mPermissionsHandler.checkPermissions(this);
	}

	@Override
	protected void activityCreated(Bundle savedInstanceState)
	{
		// Restores the crop destination saved by onSaveInstanceState; if that file no longer
		// exists a new temp file is made, so a later crop still has somewhere to write.
		if(savedInstanceState != null)
		{
			String croppedFilePath = savedInstanceState.getString("croppedFile");

			if(mCroppedImageFile == null && !Utils.isEmpty(croppedFilePath))
			{
				mCroppedImageFile = new File(croppedFilePath);

				if(!mCroppedImageFile.exists())
				{
					mCroppedImageFile = AppUtil.createTempPhotoFile();
				}
			}
		}
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        final ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_edit_image, container, false);

        // Watches layout changes to detect the soft keyboard; the listener is removed in
        // onDestroyView and in onBackPressed.
        mGlobalListener = new OnGlobalListener(root, this);
		root.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalListener);

        final RelativeLayout pb = (RelativeLayout) root.findViewById(R.id.fragment_publish_progressbar);
        ImageView back = (ImageView) root.findViewById(R.id.fragment_publish_back);
        ImageView publish = (ImageView) root.findViewById(R.id.fragment_publish_publish);
        FrameLayout frame = (FrameLayout) root.findViewById(R.id.fragment_publish_middle);

        // The image frame is a square as wide as the screen
        final ViewGroup.LayoutParams frameParams = frame.getLayoutParams();
        // ScreenHelper width is used for both sides, so the frame is square.
        mDisplayWidth = ScreenHelper.getWidth();
        frameParams.width = mDisplayWidth;
        frameParams.height = mDisplayWidth;
        frame.setLayoutParams(frameParams);

		mGLimage = ((GLSurfaceView) root.findViewById(R.id.fragment_publish_surface));

		mEdit = (EditText) root.findViewById(R.id.fragment_publish_edit);

		// An OpenGL ES 2.0 context is needed by TextureRenderer and EffectContext; in
		// render-when-dirty mode a frame is drawn only after requestRender, so every change to the
		// bitmap, the filter or the publish flag must be followed by that call.
		mGLimage.setEGLContextClientVersion(2);
		mGLimage.setRenderer(mImageRenderer);
		mGLimage.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

		// Preview shows the image only; because inflateEditTools is skipped here, the drawer views
		// such as mFilter and mOptionsList are never looked up in this mode.
		if(mImageMode == EDIT_IMAGE_MODE_PREVIEW) {
			//hide drawer
			FrameLayout bottom = (FrameLayout) root.findViewById(R.id.fragment_publish_bottom);
			bottom.setVisibility(View.GONE);
            FrameLayout shelf = (FrameLayout) root.findViewById(R.id.fragment_publish_shelf);
            shelf.setVisibility(View.GONE);
			mEdit.setVisibility(View.GONE);
		}
        else {
			inflateEditTools(root);
		}

		// Reading pixels must happen on the GL thread, so publishing only flags the next frame and
		// asks for it to be drawn.
		publish.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				mRenderToBitmap = true;
				mGLimage.requestRender();
			}
		});

		// The overlay starts hidden; its empty click listener makes it consume taps so they do not
		// reach the views beneath it.
		pb.setVisibility(View.GONE);
		pb.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{}
		});

		Drawable bd = back.getDrawable();

		UIFactory.tintDrawable(bd, Color.WHITE);

		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				onBackPressed();
			}
		});

        // An empty listener makes the root clickable, so taps that no child handles stop here.
        root.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});

		return root;
	}

	/**
	 * Looks up the drawer views, prepares mEdit empty and hidden in the default font, empties the
	 * shared text buffers and connects the filter, caption and crop buttons.
	 */
	private void inflateEditTools(final View root)
	{
		mBottomBlurImageView = (ImageView) root.findViewById(R.id.fragment_publish_bottom_image);
		mOptionsList = (ListView) root.findViewById(R.id.fragment_publish_list);
        mOptionsList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        mFilter = (ImageView) root.findViewById(R.id.fragment_publish_filter);
        mCaption = (ImageView) root.findViewById(R.id.fragment_publish_caption);
        mCrop = (ImageView) root.findViewById(R.id.fragment_publish_crop);
        mTopBar = root.findViewById(R.id.fragment_publish_top);

		// The filled circle becomes the background of the active tool icon.
		mBgCircle = getResources().getDrawable(R.drawable.circle_fill);
		if(mBgCircle != null)
		{
			mBgCircle.setColorFilter(UIFactory.circleTintColor, PorterDuff.Mode.SRC_ATOP);
		}

		mEdit.setTypeface(UIFactory.getTypeface(UIFactory.defaultFont));
		mEdit.setTextSize(UIFactory.defaultFont.getFontSize());
		mEdit.setBackgroundColor(Color.TRANSPARENT);
		mEdit.setHintTextColor(Color.WHITE);
		mEdit.setText("");
		mEdit.setVisibility(View.GONE);
		// Empties the static meme and quote buffers so text from an earlier editor does not come
		// back when a text tool is selected.
		MemeQuoteTextWatcher.clear();

		mEdit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				handleText();
			}
		});

		mBlur = new DarkBlurFilter(BLURKEY);
		mBottomBlurImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		mFilter.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				handleFilter();
			}
		});

		mCaption.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				handleText();
			}
		});

		mCrop.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				handleCrop();
			}
		});
	}

	/**
	 * The listener stays null when the activity does not implement WorkspaceImageListener.
	 */
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		mListener = null;

		if(activity instanceof WorkspaceImageListener)
		{
			mListener = (WorkspaceImageListener) activity;
		}
	}

	@Override
	public void onDestroyView()
	{
        if(mGlobalListener != null)
		{
			mGlobalListener.removeListener();
			mGlobalListener = null;
		}

		super.onDestroyView();
	}

	/**
	 * Hides the keyboard, reports the cancel to the host and detaches the layout listener.
	 */
	@Override
	public boolean onBackPressed()
	{
		AppUtil.hideKeyboard(mActivity, mEdit);

		mListener.onImageCancel();

        if(mGlobalListener != null)
		{
			mGlobalListener.removeListener();
			mGlobalListener = null;
		}

		return true;
	}

	/**
	 * Permission is checked again on each resume. If the file is gone, a dialog is shown whose OK
	 * or cancel leads to onBackPressed. The bitmap is then reloaded unless a crop result is
	 * already shown.
	 */
	@Override
	public void onResume()
	{
		super.onResume();

		mPermissionsHandler = new PermissionsHandler(PermissionType.GALLERY_PERMISSION, mPermissionResultsCallback);
		mHasCameraPermissions = mPermissionsHandler.checkPermissions(this);

		if(mHasCameraPermissions)
		{
			if(!mFile.exists())
			{
				AlertDialog alert = new AlertDialog.Builder(mActivity).setMessage(R.string.image_not_found)
						.setOnCancelListener(new DialogInterface.OnCancelListener()
						{
							@Override
							public void onCancel(DialogInterface dialog)
							{
								onBackPressed();
							}
						}).setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialogInterface, int i)
							{
								dialogInterface.cancel();
							}
						}).create();
				alert.show();
			}

			if(!mDidCrop)
			{
				onPermissionsAccepted();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults)
	{
		// The handler returns true when the request was granted, and loading then proceeds as it
		// does on resume.
		if(mPermissionsHandler.handleRequestResult(this, requestCode, grantResults))
		{
			mHasCameraPermissions = true;
			onPermissionsAccepted();
		}
	}

	/**
	 * The crop result URI path becomes the new cropped file and is decoded without the display
	 * scaling used in onPermissionsAccepted. On success the textures are reset, effects for the
	 * current filter are queued again so the new image is filtered, a frame is requested and the
	 * backdrop is refreshed.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if(requestCode == AppUtil.REQUEST_CROP_IMAGE && data != null)
		{
			Uri uri = data.getData();

			if(uri != null)
			{
				mDidCrop = true;
				mCroppedImageFile = new File(uri.getPath());
				mBitmap = BitmapFactory.decodeFile(mCroppedImageFile.getAbsolutePath());

				if(mBitmap != null)
				{
					mInitialized = false;
					updateFilterView(mCurrentFilterSelection);
					mGLimage.requestRender();
                    setBottomImage();
				}
			}
		}
	}

	/**
	 * Loads mFile scaled to the display width, refreshes the blurred backdrop, opens the tool
	 * chosen by the deeplink and forces the next frame to upload the new bitmap.
	 */
	public void onPermissionsAccepted()
	{
		Point disp = AppUtil.getDisplaySize(getActivity());
		mBitmap = UIFactory.loadScaledBitmap(mFile, disp.x);

		if(mBitmap != null)
		{
            setBottomImage();
		}

		// The text field is shown only once a drawing cache exists for it.
		if(mEdit != null && mEdit.getDrawingCache() != null)
		{
			mEdit.setVisibility(View.VISIBLE);
		}

		handleDeeplink();

		mInitialized = false;

		mGLimage.requestRender();
	}

	/**
	 * Runs on the GL thread; only frames requested by the UI are drawn.
	 */
	private GLSurfaceView.Renderer mImageRenderer = new GLSurfaceView.Renderer()
	{
		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig)
		{}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height)
		{
			// The viewport follows the surface size, which the frame makes square.
			if(mTexRenderer != null)
			{
				mTexRenderer.setViewport(width, height);
			}
		}

		@Override
		public void onDrawFrame(GL10 gl)
		{
			// Nothing is drawn until the permission has been granted.
			if(mHasCameraPermissions)
			{
				if(!mInitialized)
				{
					// Set up the effect context and textures until initialized again
					mEffectContext = EffectContext.createWithCurrentGlContext();
					mTexRenderer.init();
					loadTextures();

					mInitialized = true;
				}

				// Applies any effects queued since the last frame into texture 1.
				if(mEffect != null)
				{
					applyEffect();
				}

				renderResult();

				// The capture comes after renderResult so the pixels include the filter;
				// finishFragment is posted to the UI thread because it touches views.
				if(mRenderToBitmap)
				{
					mRenderToBitmap = false;
					mFilteredImage = takeScreenshot(gl);

					Runnable runnable = new Runnable()
					{
						@Override
						public void run()
						{
							finishFragment();
						}
					};

					mActivity.runOnUiThread(runnable);
				}
			}
		}
	};

	/**
	 * Clears the hint and composing text, then passes mEdit to the bitmap builders. The caption,
	 * filter, crop flag, text tool and subcategory go into the MediaUpload, which is handed to the
	 * host.
	 */
	public void finishFragment()
	{
		mEdit.setHint("");
		mEdit.clearComposingText();

		Bitmap bmp = null;

		// 0 draws meme text and 1 draws quote text over the captured image; any other value uses
		// the capture as it is.
		switch(mCurrentTextSelection)
		{
			case 0:
				bmp = createMemeBitmap(mFilteredImage);
				break;
			case 1:
				bmp = createQuoteBitmap(mFilteredImage);
				break;
			default:
				bmp = mFilteredImage;
		}

        // If saving fails, the upload is sent without media data.
        File tempFile = AppUtil.saveBitmapToTempFile(bmp);

		MediaUpload mediaUpload = new MediaUpload();

		if(!mEdit.getText().toString().isEmpty())
		{
			mediaUpload.setDescription(mEdit.getText().toString());
		}

		if(tempFile != null)
		{
			mediaUpload.setMediaData(tempFile.getAbsolutePath());
		}

		mediaUpload.setSubCategory(mSubCat);

        // With no text typed, the meme or secret subcategory is dropped, so a plain image carries
        // none.
        if(mSubCat != null && mEdit.getText().length() == 0) {
            mediaUpload.setSubCategory(null);
        }

		mediaUpload.setDidCrop(mDidCrop);

		if(mCurrentFilter != null)
		{
			mediaUpload.setFilterName(mCurrentFilter);
		}

		if(mTextToolType != null)
		{
			mediaUpload.setTextToolType(mTextToolType);
		}

		AppUtil.hideKeyboard(mActivity, mEdit);
		mListener.onImageDone(mediaUpload);
	}


	/**
	 * Saves file paths as strings; activityCreated reads back only the cropped file path.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		if(mFile != null && mFile.exists())
		{
			outState.putString("file", mFile.getAbsolutePath());
		}

		if(mCroppedImageFile != null && mCroppedImageFile.exists())
		{
			outState.putString("croppedFile", mCroppedImageFile.getAbsolutePath());
		}
	}

	/**
	 * Meme and quote set the text selection before opening the text tool; NONE and FILTER open the
	 * filter tool.
	 */
	private void handleDeeplink()
	{
		switch(mDeeplink)
		{
			case EDIT_IMAGE_DEEPLINK_MEME:
                mCurrentTextSelection = 0;
                handleText();

				break;

			case EDIT_IMAGE_DEEPLINK_QUOTE:
                mCurrentTextSelection = 1;
                handleText();
				break;

			case EDIT_IMAGE_DEEPLINK_NONE:
			case EDIT_IMAGE_DEEPLINK_FILTER:
                handleFilter();
				break;
		}
	}

	/**
	 * The temp destination is made once and reused for later crops; each crop starts from the
	 * original mFile, and the result returns through onActivityResult.
	 */
	public void handleCrop()
	{
		if(mCroppedImageFile == null)
		{
			mCroppedImageFile = AppUtil.createTempPhotoFile();
		}

		AppUtil.cropImageForFragment(EditImageFragment.this, mFile, mCroppedImageFile);
	}

	/**
	 * Calling updateTextView(-1) hides the hint and cursor and detaches the active watcher, but
	 * the typed text stays on screen. Tapping a filter clears the highlights on visible rows,
	 * queues that filter's effects, remembers the index, redraws and highlights the tapped row.
	 */
	public void handleFilter()
	{
		if(mImageMode != EDIT_IMAGE_MODE_FILTER)
		{
            updateTextView(-1);

            unselectImageDrawerIcons();

			mFilter.setBackground(mBgCircle);
			mImageMode = EDIT_IMAGE_MODE_FILTER;

			ContentPublishFilterAdapter filter_adapter = new ContentPublishFilterAdapter(mActivity, mFilterArray);
			mOptionsList.setAdapter(filter_adapter);
			mOptionsList.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
				{
					unselectScroller();

					updateFilterView(i);
					mCurrentFilterSelection = i;
					mGLimage.requestRender();

					view.setBackgroundColor(UIFactory.selectedColor);
				}
			});

			filter_adapter.notifyDataSetChanged();
			mOptionsList.setSelection(mCurrentFilterSelection);
		}
	}

	/**
	 * Builds the two-row text adapter with each row in its own font. A tap on a different row
	 * restyles mEdit, and updateTextView with the current selection restores that style and its
	 * text when the tool opens.
	 */
	public void handleText()
	{
        if(mImageMode != EDIT_IMAGE_MODE_TEXT)
		{
            unselectImageDrawerIcons();

			mCaption.setBackground(mBgCircle);
			mImageMode = EDIT_IMAGE_MODE_TEXT;

            Font[] fonts = new Font[]{UIFactory.memeFont, UIFactory.defaultFont};
            ContentPublishTextAdapter ad = new ContentPublishTextAdapter(mActivity, mTextOptions, fonts);
			mOptionsList.setAdapter(ad);
			mOptionsList.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
				{
					unselectScroller();
					if(mCurrentTextSelection != i)
					{
						updateTextView(i);
						mCurrentTextSelection = i;
					}

					view.setBackgroundColor(UIFactory.selectedColor);
				}
			});

			ad.notifyDataSetChanged();
			mOptionsList.setSelection(mCurrentTextSelection);
			updateTextView(mCurrentTextSelection);
		}
	}


	/**
	 * Texture 1 is shown only for a real filter; it keeps the last effect output between frames
	 * because effects are applied once.
	 */
	final void renderResult()
	{
		if(mCurrentFilterSelection == 0)
		{//passing through
			mTexRenderer.render(mTextures[0]);
		}
		else
		{
			mTexRenderer.render(mTextures[1]);
		}
	}

	/**
	 * Two texture names are generated on each initialisation. Without a bitmap the method returns
	 * before uploading, and the frame then draws empty textures.
	 */
	final void loadTextures()
	{
		// Generate textures
		GLES20.glGenTextures(2, mTextures, 0);

		if(mBitmap == null)
		{
			return;
		}

		// Load input bitmap
		mImageWidth = mBitmap.getWidth();
		mImageHeight = mBitmap.getHeight();

		// The renderer needs the image size to fit the image into the viewport.
		mTexRenderer.setSize(mImageWidth, mImageHeight);

		// Upload to texture
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[0]);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mBitmap, 0);
		GlUtil.checkGlError();
	}

	/**
	 * The first effect reads the source texture and writes texture 1, and each later effect works
	 * on texture 1 in place. Clearing the queue means each choice is applied once. The method is
	 * synchronized with updateFilterView because the two run on the GL and UI threads.
	 */
	final synchronized void applyEffect()
	{
		if(!mEffect.isEmpty())
		{
			mEffect.get(0).apply(mTextures[0], mImageWidth, mImageHeight, mTextures[1]);
			mEffect.get(0).release();
			// apply the rest of the effects
			for( int i = 1; i < mEffect.size(); i++)
			{
				mEffect.get(i).apply(mTextures[1], mImageWidth, mImageHeight, mTextures[1]);
			}

			mEffect.clear();
		}
	}

	/**
	 * Ignored until the first frame has created the effect context. For index 0 it only records
	 * the name. For other entries, each component's "name" is the name of a static EffectFactory
	 * field, and its value is looked up by reflection. For example,
	 * {"name":"EFFECT_CONTRAST","inputs":{"contrast":1.4}} becomes a contrast effect with
	 * parameter "contrast" set to 1.4f.
	 */
	protected synchronized void updateFilterView(int i)
	{
		if(mEffectContext != null)
		{
			JSONObject jsonObject = mFilterArray.get(i);
			EffectFactory effectFactory = mEffectContext.getFactory();

			try
			{
				mCurrentFilter = jsonObject.getString(CONST_FILTER_JSON_NAME_KEY);
			}
			catch(JSONException e)
			{
				mCurrentFilter = "error";
			}

			if(i > 0)
			{
				try
				{
					JSONArray componentList = jsonObject.getJSONArray("components");

					for(int j = 0; j < componentList.length(); j++)
					{
						Class _cls = EffectFactory.class;

						JSONObject component = componentList.getJSONObject(j);

						// String.class : don't need it but some arguments are needed for this function

						String jEffectNameStr = component.getString("name");
						// For a static field the object passed to get is ignored; the value is
						// cast to String as the effect name.
						String jEffectNameStyle = (String) _cls.getDeclaredField(jEffectNameStr).get(String.class);

						// Components the device does not support are skipped without notice.
						if(EffectFactory.isEffectSupported(jEffectNameStyle))
						{
							// Bitmap overlay takes a drawable resource and an alpha level from its inputs
							if(jEffectNameStr.compareTo("EFFECT_BITMAPOVERLAY") == 0)
							{
								Effect jEffect = effectFactory.createEffect(jEffectNameStyle);
								JSONObject jEffectParams = component.getJSONObject("inputs");

								String overlayBitmapName = jEffectParams.getString("bitmap");
								int alphaLevel = jEffectParams.getInt("alpha");

								// With no type or package arguments, the "bitmap" input must be a
								// full resource name that includes its type.
								int overlayResourceId = getResources().getIdentifier(overlayBitmapName, null, getActivity().getPackageName());

								Bitmap overlayBitmap = BitmapFactory.decodeResource(getResources(), overlayResourceId);
								overlayBitmap = AppUtil.tintBitmap(overlayBitmap, alphaLevel);

								jEffect.setParameter("bitmap", overlayBitmap);

								mEffect.add(jEffect);
							}
							else
							{
								// Every key in "inputs" becomes an effect parameter with the same
								// name.
								Effect jEffect = effectFactory.createEffect(jEffectNameStyle);
								JSONObject jEffectParams = component.getJSONObject("inputs");
								Iterator<?> params = jEffectParams.keys();

								while(params.hasNext())
								{
									String key = (String) params.next();
									Object value = jEffectParams.get(key);
									// Use floats for values that may be indicated by doubles in JSON files

									if(value instanceof Double)
									{
										value = ((Double) value).floatValue();
									}
									jEffect.setParameter(key, value);
								}

								mEffect.add(jEffect);
							}
						}
					}
				}
				catch(JSONException e)
				{}
				catch(NoSuchFieldException e)
				{}
				catch(IllegalAccessException e)
				{}
			}
		}
	}

	/**
	 * Shows each filter name in capitals and highlights the row at mCurrentFilterSelection;
	 * recycled rows get their background set again each time.
	 */
	class ContentPublishFilterAdapter extends ArrayAdapter<JSONObject>
	{
		ArrayList<JSONObject> data;

		public ContentPublishFilterAdapter(Context context, ArrayList<JSONObject> data)
		{
			super(context, R.layout.content_publish_type_item, data);
			this.data = data;
		}


		public View getView(int position, View convertView, ViewGroup parent)
		{
			View row = convertView;

			if(row == null)
			{
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				row = inflater.inflate(R.layout.content_publish_type_item, parent, false);
			}

			TextView tv = (TextView) row.findViewById(R.id.content_publish_type_item_textview);

			try
			{
				tv.setText(data.get(position).getString(CONST_FILTER_JSON_NAME_KEY).toUpperCase(Locale.getDefault()));
			}
			catch(JSONException e)
			{
				tv.setText("");
			}

			tv.setTextColor(Color.WHITE);
			tv.setTypeface(UIFactory.getTypeface(UIFactory.defaultFont));
			tv.setTextSize(UIFactory.defaultFont.getFontSize());

			if(mCurrentFilterSelection == position)
			{
				row.setBackgroundColor(UIFactory.selectedColor);
			}
			else
			{
				row.setBackgroundColor(Color.TRANSPARENT);
			}

			return row;
		}
	}

	/**
	 * fonts runs parallel to textOptions, so each row is drawn in the font of its tool, while all
	 * rows use the default font size.
	 */
	class ContentPublishTextAdapter extends ArrayAdapter<String>
	{
		String[] textOptions;

		Font[] fonts;

		public ContentPublishTextAdapter(Context context, String[] textOptions, Font[] fonts)
		{
			super(context, R.layout.content_publish_type_item, textOptions);
			this.textOptions = textOptions;
			this.fonts = fonts;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			View row = convertView;

			if(row == null)
			{
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				row = inflater.inflate(R.layout.content_publish_type_item, parent, false);
			}

			TextView textView = (TextView) row.findViewById(R.id.content_publish_type_item_textview);
			textView.setText(textOptions[position]);

			textView.setTextColor(Color.WHITE);
			textView.setTypeface(UIFactory.getTypeface(fonts[position]));
			textView.setTextSize(UIFactory.defaultFont.getFontSize());

			if(mCurrentTextSelection == position)
			{
				row.setBackgroundColor(UIFactory.selectedColor);
			}
			else
			{
				row.setBackgroundColor(Color.TRANSPARENT);
			}

			return row;
		}
	}

    /**
     * Uses a blurred copy of the bitmap as the drawer backdrop; in preview the backdrop view was
     * never looked up, so this step is skipped.
     */
    private void setBottomImage()
    {
        if(mImageMode != EDIT_IMAGE_MODE_PREVIEW) {
            mBottomBlurImageView.setImageDrawable(new android.graphics.drawable.BitmapDrawable(getResources(), mBlur.filter(mBitmap, null)));
        }
    }


	/**
	 * The result is a square as wide as the display, matching the frame.
	 */
	private Bitmap createMemeBitmap(Bitmap bmp)
	{
        return UIFactory.buildMemeBitmap(mActivity, bmp, mEdit, mDisplayWidth, mDisplayWidth);
	}

	private Bitmap createQuoteBitmap(Bitmap bmp)
	{
        return UIFactory.buildQuoteBitmap(mActivity, bmp, mEdit, mDisplayWidth, mDisplayWidth);
	}

	/**
	 * Reads the whole surface as RGBA into a buffer with one int per pixel; for a 1080-pixel
	 * square that is 1,166,400 ints in each of the two buffers.
	 */
	public Bitmap takeScreenshot(GL10 gl)
	{
		final int mWidth = mGLimage.getWidth();
		final int mHeight = mGLimage.getHeight();
		IntBuffer ib = IntBuffer.allocate(mWidth * mHeight);
		IntBuffer ibt = IntBuffer.allocate(mWidth * mHeight);
		gl.glReadPixels(0, 0, mWidth, mHeight, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);

		// glReadPixels returns rows bottom-up; flip them vertically.
		for(int i = 0; i < mHeight; i++)
		{
			for(int j = 0; j < mWidth; j++)
			{
				// For example, with a height of 3, source row 0 goes to row 2 and row 2 goes to
				// row 0.
				ibt.put((mHeight - i - 1) * mWidth + j, ib.get(i * mWidth + j));
			}
		}

		Bitmap bmp = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		bmp.copyPixelsFromBuffer(ibt);

		return bmp;
	}


	/**
	 * Index 0 gives the field the meme style and index 1 the quote style; any other index only
	 * hides the hint and cursor and detaches the watcher of the current tool. The other watcher is
	 * removed before setText, and the new one is added after it, so loading the stored text does
	 * not feed it back into the shared buffers.
	 */
	protected void updateTextView(int index)
	{
		switch(index)
		{
		case 0:
			mEdit.setVisibility(View.VISIBLE);
			mEdit.setCursorVisible(true);
			mEdit.setHint(Resource.getString(R.string.msg_type_x_here_no_hashtag, Resource.getString(R.string.meme)).toUpperCase(Locale.getDefault()));
			mEdit.setTextColor(Color.WHITE);
			mEdit.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
			mEdit.setTypeface(UIFactory.getTypeface(UIFactory.memeFont));
			mEdit.setPadding(UIFactory.horizontalPadding, 0, UIFactory.horizontalPadding, UIFactory.bottomPadding);
			mEdit.setLayoutParams(Tools.frameParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
			mEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
			mEdit.setHorizontallyScrolling(false);
			mEdit.setMaxLines(5);
			mEdit.setFilters(mMemeFilter);
			mEdit.setSelection(mEdit.getText().length());

			mEdit.removeTextChangedListener(mQuoteTextWatcher);
			mEdit.setText(MemeQuoteTextWatcher.getMemeString());
			mEdit.addTextChangedListener(mMemeTextWatcher);
			// Shrinks or grows the text so it fits the frame width minus padding.
			UIFactory.fitEditTextSize(this.mEdit, UIFactory.memeFont, 1.7f, 4 * UIFactory.horizontalPadding, mDisplayWidth);
            mSubCat = SubCategory.meme;
            mTextToolType = "meme";
			break;

		case 1:
			mEdit.setVisibility(View.VISIBLE);
			mEdit.setCursorVisible(true);
			mEdit.setHint(Resource.getString(R.string.msg_type_x_here_no_hashtag, Resource.getString(R.string.quote)));
			mEdit.setTextColor(Color.WHITE);
			mEdit.setGravity(Gravity.CENTER);
			mEdit.setTypeface(UIFactory.getTypeface(UIFactory.quoteFont));
			mEdit.setPadding(UIFactory.horizontalPadding, 0, UIFactory.horizontalPadding, UIFactory.bottomPadding);
			mEdit.setLayoutParams(Tools.frameParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			mEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
			mEdit.setHorizontallyScrolling(false);
			mEdit.setMaxLines(5);
			mEdit.setFilters(mQuoteFilter);

			mEdit.removeTextChangedListener(mMemeTextWatcher);
			mEdit.setText(MemeQuoteTextWatcher.getQuoteString());
			mEdit.addTextChangedListener(mQuoteTextWatcher);
            UIFactory.fitEditTextSize(this.mEdit, UIFactory.quoteFont, 1.7f, 4 * UIFactory.horizontalPadding, mDisplayWidth);
            mSubCat = SubCategory.secret;
            mTextToolType = "quote";
			break;


		// Which watcher is removed depends on mCurrentTextSelection, since that is the one
		// attached.
		default:
			mEdit.setHint("");
			mEdit.setCursorVisible(false);
			if(mCurrentTextSelection == 0)
			{
				mEdit.removeTextChangedListener(mMemeTextWatcher);
			}
			else
			{
				mEdit.removeTextChangedListener(mQuoteTextWatcher);
			}

			break;
		}
	}



	/**
	 * Only rows currently on screen exist as children; the adapters set the backgrounds of the
	 * others when they are recycled.
	 */
	public void unselectScroller()
	{
		for(int i = 0; i < mOptionsList.getChildCount(); i++)
		{
			View v = mOptionsList.getChildAt(i);
			v.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	/**
	 * Clears every tool icon; the caller then gives the chosen icon the circle background.
	 */
	public void unselectImageDrawerIcons()
	{
		mCaption.setBackgroundColor(UIFactory.unselectedColor);
		mCrop.setBackgroundColor(UIFactory.unselectedColor);
		mFilter.setBackgroundColor(UIFactory.unselectedColor);
	}

	/**
	 * Two static buffers, shared by all instances, mirror the field in a meme form and a quote
	 * form, so switching tools keeps the text. For example, typing "Hi" with the quote watcher
	 * stores "Hi" as the quote and "HI" as the meme. Typing "HEY" with the meme watcher stores
	 * "hey" as the quote.
	 */
	static class MemeQuoteTextWatcher implements TextWatcher
	{
		// 4: quote watcher, 5: meme watcher
		private final int type;

		private final WeakReference<EditImageFragment> mFragmentRef;

		private static StringBuilder sMemeStringBuilder = new StringBuilder();

		private static StringBuilder sQuoteStringBuilder = new StringBuilder();

		MemeQuoteTextWatcher(EditImageFragment fragment, int type)
		{
			if(type != 5 && type != 4)
			{
				throw new IllegalArgumentException("ResizeMemeWatcher should be used with Meme or Quotes");
			}
			mFragmentRef = new WeakReference<EditImageFragment>(fragment);
			this.type = type;
		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
		{
			// The replaced range is deleted from both buffers here, and onTextChanged inserts the
			// new characters at the same offset, so both stay aligned with the field.
			sMemeStringBuilder.replace(start, start + count, "");
			sQuoteStringBuilder.replace(start, start + count, "");
		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count)
		{
			CharSequence sub = charSequence.subSequence(start, start + count);
			switch(type)
			{
			case 4:
				sMemeStringBuilder.insert(start, sub.toString().toUpperCase(Locale.getDefault()));
				sQuoteStringBuilder.insert(start, sub);
				break;
			case 5:
				sMemeStringBuilder.insert(start, sub);
				sQuoteStringBuilder.insert(start, sub.toString().toLowerCase(Locale.getDefault()));
				break;
			}

		}

		@Override
		public void afterTextChanged(Editable editable)
		{
			EditImageFragment fragment = mFragmentRef.get();
			if(fragment != null)
			{
				// Refits the text size after every edit in the font of this watcher's tool.
				UIFactory.fitEditTextSize(fragment.mEdit, type == 5 ? UIFactory.memeFont : UIFactory.quoteFont, 1.7f, 4 * UIFactory.horizontalPadding, fragment.mDisplayWidth);
			}
		}

		/**
		 * Replaces both buffers with new, empty ones.
		 */
		static void clear()
		{
			sMemeStringBuilder = new StringBuilder();
			sQuoteStringBuilder = new StringBuilder();
		}

		static String getMemeString()
		{
			return sMemeStringBuilder.toString();
		}

		static String getQuoteString()
		{
			return sQuoteStringBuilder.toString();
		}
	}

	/**
	 * Holds the root view and the fragment through weak references so the view tree observer does
	 * not keep them alive.
	 */
	static class OnGlobalListener implements ViewTreeObserver.OnGlobalLayoutListener
	{
		private WeakReference<View> root;

		private WeakReference<EditImageFragment> fragment;

        public OnGlobalListener(View root, EditImageFragment fragment)
        {
            this.root = new WeakReference<View>(root);
            this.fragment = new WeakReference<EditImageFragment>(fragment);
        }

		@Override
		public void onGlobalLayout()
		{
			final View v = root.get();
			final EditImageFragment fragment = this.fragment.get();

			if(v != null && fragment != null && !fragment.isDetached())
			{

				Rect r = new Rect();
				v.getWindowVisibleDisplayFrame(r);
				// For example, with a root height of 1920 and a visible bottom of 1100, the
				// difference is 820, which exceeds 288, so the keyboard counts as open.
				int heightDiff = v.getRootView().getHeight() - r.bottom;
				if(heightDiff > v.getRootView().getHeight() * 0.15) //if more than 15% of the screen, its probably a keyboard
				{
					fragment.isKeyboardOpen = true;
				}
				else
				{
                    // When the keyboard closes, the top bar is laid out again after the short
                    // animation time.
                    if(fragment.isKeyboardOpen)
					{
						Handler h = new Handler();
						h.postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								fragment.mTopBar.requestLayout();
							}
						}, fragment.getResources().getInteger(android.R.integer.config_shortAnimTime));
					}


					fragment.isKeyboardOpen = false;
				}
			}
		}

		/**
		 * Safe to call twice, since the caller drops its reference afterwards.
		 */
		public void removeListener()
		{
			final View rootView = root.get();

			if(rootView != null)
			{
				rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		}
	}

	/**
	 * Set from the gallery permission check; it gates bitmap loading and drawing.
	 */
	boolean mHasCameraPermissions = false;

	PermissionsHandler mPermissionsHandler;

	/**
	 * On denial, Retry asks again and Cancel leaves the editor. On never-ask-again, the only
	 * button leaves the editor.
	 */
	private PermissionCallback mPermissionResultsCallback = new PermissionCallback()
	{
		@Override
		public void onDenied()
		{
			new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
					.setTitle(R.string.permission_denied)
					.setMessage(R.string.permissions_editImage_denied_dialog)
					.setCancelable(false)
					.setPositiveButton(R.string.retry, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							mPermissionsHandler.checkPermissions(EditImageFragment.this);
							dialog.dismiss();
						}
					})
					.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
							onBackPressed();    // Exit item
						}
					}).show();
		}

		@Override
		public void onNeverAskAgain()
		{
			new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
					.setTitle(R.string.permission_denied)
					.setMessage(R.string.permissions_gallery_never_ask_dialog)
					.setCancelable(false)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
							onBackPressed();
						}
					}).show();
		}
	};
}
