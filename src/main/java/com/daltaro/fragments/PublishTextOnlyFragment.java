/*
 * Lets the user compose a text post of at most 255 characters over a square background, then
 * uploads it and closes the screen. The background is either a plain color or a picked image with
 * an optional color tint. showTextPublish opens the screen with optional prefilled text, create
 * builds the color lists, and createView wires the views and opens the color submenu.
 * onViewCreated then loads suggested hashtags from the backend. A text watcher colors hashtags in
 * the text and keeps the hashtag check flags in step with it. The shared fields bmp,
 * currentColorSelection and textOnlyMode decide which list is shown, how a selection is read and
 * what publish sends.
 */
package com.daltaro.fragments;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.activities.ActivityType;
import com.daltaro.activities.ImageSearchActivity;
import com.daltaro.activities.WorkspaceActivity;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.MediaUploadNotifier;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.model.Hashtag;
import com.daltaro.model.TextOnlyUpload;
import com.daltaro.net.Requests;
import com.sileria.android.Tools;
import com.sileria.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class PublishTextOnlyFragment extends AbstractFragment
{
    /**
     * Bundle key under which showTextPublish stores the prefilled text and create reads it back.
     */
    public static final String DEEPLINKTEXT = "deeplinktext";
    /**
     * Cap on post length, used both by the edit filter and by the remaining-characters counter.
     */
    private static final int MAXSTRINGLENGTH = 255;
    /**
     * A single static filter array that createView installs on the edit field of each instance.
     */
    private static final InputFilter[] lengthFilter = new InputFilter[] { new InputFilter.LengthFilter(MAXSTRINGLENGTH) };


    /**
     * Enum to keep track of which submenu should be shown.
     */
    private enum TextOnlyMode
    {
        /**
         * NONE matches no submenu, so setting it forces the next handleColor or handleHashtag call
         * to rebuild the list; the image result and remove handlers rely on this.
         */
        NONE, COLOR, HASHTAG
    }

    private ImageView          close;
    private ImageView          publish;
    private ImageView          hashtag;
    /**
     * resized in createView() to a square of mTools.width()
     */
    private FrameLayout        middle;
    private   ImageView image;
    TextView          mCharCount;
    RelativeLayout    busyCircle;
    private RelativeLayout topBarView;
    private ImageView       camera;
    private ImageView       search;

    private ImageView       color;
    private ListView        optionsList;
    private ImageView       remove;
    private LinearLayout imageOptions;


    EditText      edit;
    Typeface      mTypeFaceFontHeading2;

    /**
     * Replaced with the backend hashtag results in onViewCreated; empty until then.
     */
    ArrayList<Hashtag> hashtagList;
           /**
            * Index-aligned with hashtagList: entry i is true when the text contains " #" followed
            * by tag i. Null until the hashtag query succeeds.
            */
           boolean[]   hashtagChecks;

    private Activity mActivity;
    /**
     * mFile is the most recently picked background image file; mFinalFile is the file attached at
     * publish, either mFile itself or a rendered tinted copy.
     */
    private File mFile, mFinalFile;
    private Bitmap finalImage;
    /**
     * Decoded background image; null means a plain color background. It decides which color list
     * is shown and how currentColorSelection is read.
     */
    private Bitmap bmp;
    private String deepLinkText;

    /**
     * Keep track of which textOnly submenu is being displayed.
     * This is used to skip setting up a submenu that is already shown.
     */
    TextOnlyMode textOnlyMode = TextOnlyMode.NONE;

    private ArrayList<ColorData> colorsArray;
    private ArrayList<ColorData> imageColorsArray;
    /**
     * Position in the color list currently shown. Without an image it indexes colorsArray
     * directly; with an image it indexes imageColorsArray, where 0 means no tint.
     */
    int currentColorSelection = 0;

    private MediaUploadNotifier callback;

    /**
     * Helper for screen width and text sizes.
     */
    Tools mTools;

    /**
     * Background drawable used when an item is selected.
     */
    private Drawable mBgCircle;
    /**
     * Shown by the options list when its adapter has no items, for example before hashtags have
     * loaded.
     */
    private TextView emptyHashtag;

    public PublishTextOnlyFragment()
    {
        super();
        setAutoHideActionBar(true);
    }

    /**
     * Opens the composer in R.id.fragment_container, replacing the current fragment and adding the
     * transaction to the back stack. Null or empty text is not put in the bundle, so create leaves
     * deepLinkText null.
     */
    public static void showTextPublish(final FragmentManager fm, final String text)
    {
        Bundle bundle = new Bundle();

        if (!AppUtil.isEmpty(text)) {
            bundle.putSerializable(DEEPLINKTEXT, text);
        }

        final PublishTextOnlyFragment pfinc = new PublishTextOnlyFragment();
        pfinc.setArguments(bundle);

        final FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_container, pfinc);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Builds the two color lists and reads any prefilled text; createView depends on both.
     */
    @Override
    protected void create(Bundle savedInstanceState)
    {
        mTypeFaceFontHeading2 = UIFactory.getTypeface(UIFactory.fontHeading2);
        hashtagList = new ArrayList<Hashtag>();
        mActivity = getActivity();
        mTools = new Tools(mActivity);

        final Resources res = getResources();
        imageColorsArray = new ArrayList<ColorData>();
        colorsArray = new ArrayList<ColorData>();
        // imageColorsArray gets an extra "no color" entry with a null value at index 0. Each later
        // entry therefore sits one position after its twin in colorsArray, and updateColor
        // subtracts one to account for this.
        imageColorsArray.add(0, new ColorData(res.getString(R.string.nocolor), null));

        colorsArray = new ArrayList<ColorData>();
        final ColorData def = new ColorData(res.getString(R.string.standardcolor), UIFactory.standardColor);
        colorsArray.add(def);
        imageColorsArray.add(def);

        // The title and value resource arrays are paired by index; the loop runs over the titles,
        // so the value array needs at least as many entries.
        final String[] strname = res.getStringArray(R.array.pto_color_titles);
        final int[] colorval = res.getIntArray(R.array.pto_color_values);

        for (int i = 0; i < strname.length; i++) {
            final ColorData colorData = new ColorData(strname[i], colorval[i]);
            colorsArray.add(colorData);
            imageColorsArray.add(colorData);
        }

        Bundle bundle = getArguments();
        // read the deep link text, if any
        if (bundle != null && !Utils.isEmpty(bundle.getString(DEEPLINKTEXT))){
            deepLinkText = bundle.getString(DEEPLINKTEXT);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_publish_textonly, null);

        busyCircle = (RelativeLayout) rootView.findViewById(R.id.fragment_publish_progressbar);

        topBarView = (RelativeLayout) rootView.findViewById(R.id.fragment_publish_top);

        close = (ImageView) rootView.findViewById(R.id.fragment_publish_back);
        publish = (ImageView) rootView.findViewById(R.id.fragment_publish_publish);
        image = (ImageView) rootView.findViewById(R.id.fragment_publish_text_image);
        edit = (EditText) rootView.findViewById(R.id.fragment_publish_edit);
        mCharCount = (TextView) rootView.findViewById(R.id.fragment_edit_char_count);
        middle = (FrameLayout) rootView.findViewById(R.id.fragment_publish_middle);
        optionsList = (ListView) rootView.findViewById(R.id.fragment_publish_list);
        camera = (ImageView) rootView.findViewById(R.id.fragment_publish_text_camera);
        search = (ImageView) rootView.findViewById(R.id.fragment_publish_text_search);
        hashtag = (ImageView) rootView.findViewById(R.id.fragment_publish_text_hashtag);
        color = (ImageView) rootView.findViewById(R.id.fragment_publish_text_color);
        remove = (ImageView) rootView.findViewById(R.id.fragment_publish_text_remove);
        imageOptions = (LinearLayout) rootView.findViewById(R.id.fragment_publish_text_image_options);

        emptyHashtag = (TextView) rootView.findViewById(R.id.fragment_publish_textonly_empty);
        // While hashtagList is empty, this view takes the place of the hashtag rows.
        optionsList.setEmptyView(emptyHashtag);

        // One tinted drawable instance backs both the camera and the search buttons.
        final Drawable cameraDrawable = getResources().getDrawable(R.drawable.circle_fill);
        cameraDrawable.setColorFilter(UIFactory.accentColor, Mode.SRC_ATOP);
        camera.setBackground(cameraDrawable);
        search.setBackground(cameraDrawable);

        // A separate tinted circle that marks the active drawer icon; handleColor and
        // handleHashtag move it between the color and hashtag icons.
        mBgCircle = getResources().getDrawable(R.drawable.circle_fill);
        mBgCircle.setColorFilter(UIFactory.accentColor, Mode.SRC_ATOP);

        // set square ratio
        ViewGroup.LayoutParams params = middle.getLayoutParams();
        // Both the container and the image view become squares as wide as the screen width
        // reported by Tools. publish captures the image view at this size when it renders a tinted
        // background.
        params.width = mTools.width();
        params.height = params.width;
        middle.setLayoutParams(params);

        params = image.getLayoutParams();
        params.width = mTools.width();
        params.height = params.width;
        image.setLayoutParams(params);
        image.setBackgroundColor(UIFactory.standardColor);

        // show loading indicator while hashtags load; its click listener swallows touches
        busyCircle.setVisibility(View.VISIBLE);
        busyCircle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // nothing needed here, suppressing
            }
        });

        close.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                onBackPressed();
            }
        });

        publish.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                publish();
            }
        });

        camera.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                handleCamera();
            }
        });

        search.setOnClickListener(new OnClickListener()
        {
            public void onClick(final View v)
            {
                handleSearch();
            }
        });

        // The remove button is made visible only by onActivityResult, once an image background has
        // been picked.
        remove.setVisibility(View.GONE);
        imageOptions.setVisibility(View.VISIBLE);

        remove.setOnClickListener(new OnClickListener()
        {
            public void onClick(final View v)
            {
                handleRemove();
            }
        });

        hashtag.setOnClickListener(new OnClickListener()
        {
            public void onClick(final View v)
            {
                handleHashtag();
            }
        });

        color.setOnClickListener(new OnClickListener()
        {

            public void onClick(final View v)
            {
                handleColor();

            }
        });

        edit.setTypeface(mTypeFaceFontHeading2);
        mTools.setTextSize(edit, UIFactory.fontHeading2.getFontSize());
        edit.setBackgroundColor(Color.TRANSPARENT);
        edit.setHintTextColor(Color.WHITE);

        edit.setHint(getResources().getString(R.string.textonlyhint));
        // This runs before the watcher is attached below, so the prefilled text does not pass
        // through it on this call.
        edit.setText(deepLinkText);
        edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // setSingleLine keeps the Done action and blocks newline input, but it also turns on
        // horizontal scrolling and sets a single line. The next two calls must come after it, so
        // the text wraps across seven lines.
        edit.setSingleLine(true);
        edit.setHorizontallyScrolling(false);
        edit.setLines(7);
        edit.setFilters(lengthFilter);
        edit.addTextChangedListener(watcher);

        mCharCount.setTypeface(UIFactory.getTypeface(UIFactory.fontCharCount));
        mTools.setTextSize(mCharCount, UIFactory.fontCharCount.getFontSize());
        // The counter starts at the full limit; the watcher updates it on each change.
        mCharCount.setText(String.valueOf(MAXSTRINGLENGTH));

        // Consumes taps on empty parts of the layout so that they have no effect.
        rootView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // nothing needed here, suppressing
            }
        });

        // due to dependencies on mBgCircle, should always call after view instantiation
        handleColor();


        // Focus is taken at once, but the keyboard request is posted 200 ms later. If the fragment
        // has lost its activity by then, the runnable returns without showing the keyboard.
        edit.requestFocus();
        edit.postDelayed(new Runnable()
        {
            public void run()
            {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edit, 0);
            }
        } , 200);

        return rootView;
    }

    public void handleCamera()
    {
        // Request code 9100 routes the picked image file back through onActivityResult.
        WorkspaceActivity.launchForResult(PublishTextOnlyFragment.this, 9100, ActivityType.IMAGE);
    }

    public void handleColor()
    {
        // The rebuild is skipped when the color list is already shown, so repeated taps keep the
        // current highlight; callers reset textOnlyMode to NONE to force a rebuild.
        if (textOnlyMode != TextOnlyMode.COLOR) {
            unselectTextDrawerIcons();
            color.setBackground(mBgCircle);

            textOnlyMode = TextOnlyMode.COLOR;

            PublishTextOnlyColorAdapter colorsAdapter;

            // With no image, colorsArray is listed; with an image, imageColorsArray adds the
            // leading "no color" entry.
            if (bmp == null) {
                colorsAdapter = new PublishTextOnlyColorAdapter(mActivity, colorsArray);
            }
            else {
                colorsAdapter = new PublishTextOnlyColorAdapter(mActivity, imageColorsArray);
            }

            optionsList.setAdapter(colorsAdapter);
            optionsList.setOnItemClickListener(new OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // Only the rows attached to the list are reset; then the tapped row is
                    // highlighted and updateColor applies the new position.
                    unselectColorScroller();

                    currentColorSelection = position;
                    view.setBackgroundColor(UIFactory.accentColor);

                    updateColor();
                }
            });

            colorsAdapter.notifyDataSetChanged();

        }
    }

    public void handleHashtag()
    {
        // The same rebuild guard as in handleColor, keyed on HASHTAG.
        if (textOnlyMode != TextOnlyMode.HASHTAG) {
            unselectTextDrawerIcons();
            hashtag.setBackground(mBgCircle);

            textOnlyMode = TextOnlyMode.HASHTAG;

            // configure list adapter
            final PublishTextOnlyHashtagAdapter hashtagAdapter = new PublishTextOnlyHashtagAdapter(mActivity, hashtagList);
            optionsList.setAdapter(hashtagAdapter);
            optionsList.setOnItemClickListener(new OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // A checked tag is removed and an unchecked one is appended. Either way,
                    // setText fires the watcher, which recomputes hashtagChecks before
                    // updateHashtagItemView reads it below. Before the query succeeds the adapter
                    // holds the empty list, so no row can be tapped while hashtagChecks is null.
                    if (hashtagChecks[position]) {
                        removeHashtag(position);
                    }
                    else {
                        String text = edit.getText().toString();
                        // For example, the text "hello" with the tag "sun" becomes "hello #sun".
                        text += " #" + hashtagList.get(position).getTag();
                        edit.setText(text);
                    }

                    updateHashtagItemView(view, position);

                }
            });

            hashtagAdapter.notifyDataSetChanged();
        }
    }

    public void handleRemove()
    {
        // Clearing bmp and resetting the mode makes handleColor rebuild the list from colorsArray.
        // Selection 0 there is the standard color, which updateColor then paints as the
        // background.
        image.setImageDrawable(null);
        image.clearColorFilter();
        bmp = null;
        remove.setVisibility(View.GONE);
        textOnlyMode = TextOnlyMode.NONE;
        currentColorSelection = 0;
        handleColor();
        updateColor();
    }

    public void handleSearch()
    {
        // launch search activity
        final Intent intent = new Intent(getActivity(), ImageSearchActivity.class);
        // The 9103 result carries a URI string in the "data" extra, which is handled in
        // onActivityResult.
        startActivityForResult(intent, 9103);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 9100:
                    // Nothing changes unless the file exists. Otherwise the mode and selection are
                    // reset, so handleColor rebuilds with the image list at "no color" and
                    // updateColor clears any tint.
                    mFile = AppUtil.getFileFromIntent(data);
                    if (mFile != null && mFile.exists()) {
                        textOnlyMode = TextOnlyMode.NONE;
                        currentColorSelection = 0;
                        // The bitmap is decoded sampled to the image view's current width, in
                        // RGB_565.
                        bmp = UIFactory.decodeSampledBitmap(mFile, image.getWidth(), Config.RGB_565);
                        image.setImageBitmap(bmp);
                        remove.setVisibility(View.VISIBLE);
                        handleColor();
                        updateColor();
                    }
                    break;
                case 9103:
                    // The search activity returns a URI string, whose path is treated as a local
                    // file.
                    final String result = data.getStringExtra("data");
                    final Uri uri = Uri.parse(result);
                    mFile = new File(uri.getPath());
                    if (mFile.exists()) {
                        textOnlyMode = TextOnlyMode.NONE;
                        currentColorSelection = 0;
                        bmp = UIFactory.decodeSampledBitmap(mFile, image.getWidth(), Config.RGB_565);
                        image.setImageBitmap(bmp);
                        remove.setVisibility(View.VISIBLE);
                        handleColor();
                        updateColor();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onBackPressed()
    {
        // The keyboard is hidden before popping, so it does not stay open over the previous
        // screen.
        AppUtil.hideKeyboard(mActivity, edit);
        mActivity.getFragmentManager().popBackStackImmediate();
        return true;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // add this to force the screen into fullscreen mode
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // clear flags set in onResume()
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Query hashtags from backend
        Requests.discoverHashtags(new ResultObserver<List<Hashtag>>() {

            @Override
            public void onFailure(ApiException error)
            {
                // hide loading indicator
                busyCircle.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<Hashtag> result)
            {
                // hide loading indicator
                busyCircle.setVisibility(View.GONE);

                // Store result to list
                hashtagList = new ArrayList<Hashtag>(result);

                // The checks array is sized to the new list so indexes stay aligned. It starts all
                // false and is filled on the next text change.
                hashtagChecks = new boolean[hashtagList.size()];
            }
        });
    }

    public void publish()
    {
        // Empty text publishes nothing and keeps the screen open.
        final int length = edit.getText().length();
        if (length > 0) {
            AppUtil.hideKeyboard(mActivity, edit);
            TextOnlyUpload textOnlyUpload = new TextOnlyUpload();
            textOnlyUpload.setContent(edit.getText().toString());

            mFinalFile = null;

            if (bmp != null) {
                // With an image, selection 0 means no tint, so the picked file is sent as it is.
                // Otherwise the tinted view is captured from its drawing cache and written to a
                // temp file.
                if (currentColorSelection == 0) {
                    mFinalFile = mFile;
                }
                else {
                    image.setDrawingCacheEnabled(true);
                    finalImage = Bitmap.createBitmap(image.getDrawingCache());
                    mFinalFile = AppUtil.saveBitmapToTempFile(finalImage);
                }

                textOnlyUpload.setBackgroundImage(mFinalFile.getAbsolutePath());
            }
            else {
                // Without an image, the color value itself is sent; for example, selection 0 sends
                // the standard color.
                textOnlyUpload.setBackgroundColor(colorsArray.get(currentColorSelection).getValue());
            }

            String fileName;

            // The name comes from the attached file when it exists; otherwise the current time in
            // milliseconds is used, as for a plain color post.
            if (mFinalFile != null && mFinalFile.exists()) {
                fileName = mFinalFile.getName();
            }
            else {
                // no backing file, name the upload after the current timestamp
                fileName = "" + System.currentTimeMillis();
            }

            // The notifier receives the upload request, and the screen pops straight away without
            // waiting for the result.
            callback = new MediaUploadNotifier(fileName, textOnlyUpload);
            Requests.uploadTextOnly(callback, textOnlyUpload);

            mActivity.getFragmentManager().popBackStackImmediate();
        }
    }

    public void removeHashtag(int position)
    {
        // replaceAll removes every occurrence; for example, "hi #sun #sea" with the tag "sun"
        // becomes "hi #sea". setText runs even when nothing matched, which fires the watcher
        // again.
        String text = " #" + hashtagList.get(position).getTag();
        String allText = edit.getText().toString();
        if (allText.indexOf(text) != -1) {
            allText = allText.replaceAll(text, "");
        }
        edit.setText(allText);
    }

    public void unselectColorScroller()
    {
        // Resets only the rows currently attached to the list to the unselected color.
        for (int i = 0; i < optionsList.getChildCount(); i++) {
            View v = optionsList.getChildAt(i);
            v.setBackgroundColor(0xff333333);
        }
    }

    public void unselectTextDrawerIcons()
    {
        // Clears both icons so the caller can then put mBgCircle on one of them.
        color.setBackground(null);
        hashtag.setBackground(null);

    }

    public void updateColor()
    {
        // Without an image, the selection indexes colorsArray and is used as the plain background
        // color.
        if (bmp == null) {
            image.setBackgroundColor(colorsArray.get(currentColorSelection).getValue());
        }
        else {
            // With an image, the selection indexes imageColorsArray. Position 0 removes the tint,
            // and any other position maps to colorsArray at the selection minus one; for example,
            // selection 1 tints with the standard color.
            if (currentColorSelection == 0) {
                image.clearColorFilter();
            }
            else {
                // The mask keeps the RGB bits and limits alpha to at most 0x99, so an opaque
                // 0xffff0000 becomes 0x99ff0000 and the image shows through the tint.
                image.setColorFilter(colorsArray.get(currentColorSelection - 1).getValue().intValue() & 0x99ffffff);
            }

        }
    }

    /**
     * Helper method to determine whether a certain textonly hashtag is selected
     * and display the associated list item image properly
     *
     * @param view
     *            The list item view whose image is being updated
     * @param position
     *            The index of the list item to be updated
     */
    public void updateHashtagItemView(View view, int position)
    {
        final ImageView backgroundImageView = (ImageView) view.findViewById(R.id.fragment_publish_textonly_hashtag_item_image);
        final ImageView checkmarkImageView = (ImageView) view.findViewById(R.id.fragment_publish_textonly_hashtag_item_check);

        // Reads the flag set by updateHashtagsStatus, so the watcher must have run before this
        // call.
        if (hashtagChecks[position]) {
            checkmarkImageView.setVisibility(View.VISIBLE);
            backgroundImageView.setImageResource(R.drawable.circle_fill);
            backgroundImageView.setColorFilter(UIFactory.accentColor);
        }
        else {
            checkmarkImageView.setVisibility(View.GONE);
            backgroundImageView.setImageResource(R.drawable.circle_stroke_white);
            backgroundImageView.setColorFilter(Color.WHITE);
        }
    }

    /**
     * Helper method to update the status of all hashtag item checkmarks
     */
    public void updateHashtagsStatus()
    {
        final String editorMessage = edit.getText().toString();

        // Runs on each text change. Before the hashtags load the list is empty, so the loop never
        // touches the null checks array. A tag counts as present when the text contains " #"
        // followed by it.
        for (int i = 0; i < hashtagList.size(); i++) {
            if (editorMessage.contains(" #" + hashtagList.get(i).getTag())) {
                hashtagChecks[i] = true;
            }
            else {
                hashtagChecks[i] = false;
            }
        }
    }

    /**
     * Helper method to update the UI of visible hashtag list items
     */
    public void updateHashtagsUI()
    {
        View mView;
        int mIndex;

        int lastVisibleIndex = optionsList.getLastVisiblePosition();
        int firstVisibleIndex = optionsList.getFirstVisiblePosition();

        // Update the currently visible hashtag item views
        for (int i = 0; i <= lastVisibleIndex - firstVisibleIndex; i++) {
            mView = optionsList.getChildAt(i);
            mIndex = optionsList.indexOfChild(mView) + optionsList.getFirstVisiblePosition();

            updateHashtagItemView(mView, mIndex);
        }
    }

    private TextWatcher watcher = new TextWatcher()
    {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // For example, 10 characters leave 245.
            mCharCount.setText(String.valueOf(MAXSTRINGLENGTH - s.length()));
            // Adds a white background span over the whole current text on each change.
            edit.getText().setSpan(new BackgroundColorSpan(Color.WHITE), 0, edit.getText().length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // All accent spans are removed and rebuilt from scratch, so text that no longer
            // matches loses its color.
            ForegroundColorSpan elements[] = edit.getText().getSpans(0, edit.getText().length(), ForegroundColorSpan.class);
            for (int i = 0; i < elements.length; i++) {
                ForegroundColorSpan fbcs = elements[i];
                edit.getText().removeSpan(fbcs);
            }

            // AppUtil.matchHashtags decides what counts as a hashtag; each match gets an accent
            // foreground span.
            Matcher matcher = AppUtil.matchHashtags(s);

            while (matcher.find()) {
                edit.getText().setSpan(new ForegroundColorSpan(UIFactory.accentColor), matcher.start(), matcher.end(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Updates hashtagChecks from the new text before afterTextChanged redraws the rows.
            updateHashtagsStatus();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void afterTextChanged(Editable editable)
        {
            // when hashtag mode is active, update any changes in UI
            if (textOnlyMode == TextOnlyMode.HASHTAG) {
                updateHashtagsUI();
            }
        }
    };
}
