package com.daltaro.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.creator.xmen.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.callbacks.BitmapLoadingListener;
import com.daltaro.callbacks.FallbackException;
import com.daltaro.model.Asset;
import com.daltaro.model.PreviewAsset;
import com.daltaro.model.Sequence;
import com.daltaro.utils.PreviewAssets;
import com.sileria.android.Resource;
import com.sileria.android.Tools;
import com.sileria.util.Utils;

import java.nio.IntBuffer;
import java.util.List;

/**
 * Abstract base class for views which preview sequence objects.
 */
public abstract class SequencePreviewView extends RelativeLayout
{
    /**
     * The sequence which this view represents.
     */
    protected Sequence sequence;

    /**
     * The background tile pattern to use for the generated preview images.
     */
    protected static BitmapDrawable tileDrawable;

    /**
     * Built from getContext() during field initialisation, so it depends on the context passed to
     * the constructor.
     */
    final protected Tools tools = new Tools(getContext());

    /**
     * The tile is built once per process: the pattern is colour-dodged with a solid theme-colour
     * layer.
     */
    static
    {
        Bitmap pattern = Resource.getBitmap(R.drawable.pat_geometric_01);
        Bitmap overlay = Bitmap.createBitmap(pattern.getWidth(), pattern.getHeight(), Bitmap.Config.ARGB_8888);
        overlay.eraseColor(UIFactory.themeColor);
        Bitmap overlaid = overlayBitmaps(pattern, overlay);
        tileDrawable = new BitmapDrawable(null, overlaid);
        tileDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        tileDrawable.setDither(false);
    }

    /**
     * Colour-dodge blend of a single colour channel.
     */
    private static int blendChannel(int pixel, int blend)
    {
        // Colour dodge: pixel*256/(255-blend), capped at 255; a blend of 255 returns 255. Example:
        // pixel 100, blend 155 gives 25600/100 = 256, capped to 255.
        float bb = blend;
        return (int)(bb != 255 ? Math.min(255, ((long)pixel << 8)/(255-bb)) : bb);
    }

    /**
     * Both bitmaps must have the same pixel count; the second is read one pixel per pixel of the
     * first. Output alpha is always 255.
     */
    public static Bitmap overlayBitmaps(Bitmap first, Bitmap second)
    {
        Bitmap bmp1 = first.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap bmp2 = second.copy(Bitmap.Config.ARGB_8888, false);
        IntBuffer buff1 = IntBuffer.allocate(bmp1.getWidth() * bmp1.getHeight());
        bmp1.copyPixelsToBuffer(buff1);
        buff1.rewind();
        IntBuffer buff2 = IntBuffer.allocate(bmp2.getWidth() * bmp2.getHeight());
        bmp2.copyPixelsToBuffer(buff2);
        buff2.rewind();
        IntBuffer buffOut = IntBuffer.allocate(bmp1.getWidth() * bmp1.getHeight());
        buffOut.rewind();
        while (buffOut.position() < buffOut.limit())
        {
            // The first bitmap's channels act as the blend value and the second's as the pixel, as
            // blendChannel is called.
            int filter = buff2.get();
            int src = buff1.get();
            int srcR = Color.red(filter);
            int srcG = Color.green(filter);
            int srcB = Color.blue(filter);
            int dstR = Color.red(src);
            int dstG = Color.green(src);
            int dstB = Color.blue(src);
            int blend = Color.argb(255,
                    blendChannel(srcR, dstR),
                    blendChannel(srcG, dstG),
                    blendChannel(srcB, dstB));
            buffOut.put(blend);
        }
        buffOut.rewind();
        // Writes the result back into the mutable copy, so the input bitmaps are left unchanged.
        bmp1.copyPixelsFromBuffer(buffOut);
        return bmp1;
    }

    /**
     * The master layout which this preview view is to draw its content onto.
     */
    protected ViewGroup masterView;

    /**
     * The list adapter which contains this preview.
     */
    protected BaseAdapter parentAdapter;

    /**
     * The data set of sequences this preview belongs to.
     */
    protected List<Sequence> parentDataset;

    /**
     * The image which acts as the sequence preview.
     */
    protected ImageView previewImage;

    /**
     * The frame layout which contains the preview image.
     */
    protected FrameLayout previewLayout;


    protected boolean autoplay;

    private void applyLayout(boolean isWide)
    {
        if (!isWide) {
            previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            previewImage.setBackgroundColor(Color.BLACK);
            previewImage.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    tools.width(),
                    Gravity.CENTER
            ));
            masterView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    tools.width()
            ));
            masterView.setBackgroundColor(Color.BLACK);
        } else {
            previewImage.setLayoutParams(new FrameLayout.LayoutParams(
                    tools.width(),
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
            ));
            masterView.setBackgroundColor(Color.BLACK);
            masterView.setMinimumHeight(tools.width());
        }

    }

    /**
     * Wide means more than twice as wide as tall.
     */
    private boolean isWide(double ar) {
        return ar > 2 ? true : false;
    }

    /**
     * Category types IMAGE, QUOTE, MEME and STREAM map to cards and TEXT to text renders; any
     * other type throws FallbackException so the caller can use another view.
     */
    public static SequencePreviewView create(Activity context, Sequence sequence,
                                             boolean isPanel, boolean resizeHoneycomb)
            throws FallbackException {
        SequencePreviewView result;
        switch(sequence.getCategoryType()) {
            case Sequence.IMAGE:
            case Sequence.QUOTE:
            case Sequence.MEME:
            case Sequence.STREAM:
                result = new SequenceCardView(context, sequence);
                break;
            case Sequence.TEXT:
                result = new TextRenderView(context, sequence);
                break;
            default:
                throw new FallbackException();
        }
        result.initialize(context);
        return result;
    }

    /**
     * Creates a new sequence preview view instance using the context and sequence provided.
     *
     * @param context  The activity context this preview view is to be created for.
     * @param sequence The sequence which this preview view is to be created for.
     */
    protected SequencePreviewView(Context context, Sequence sequence)
    {
        super(context);
        this.sequence = sequence;
        // Defaults to drawing on itself; setMasterView can redirect layout changes to a container.
        masterView = this;
    }

    /**
     * Additional initialization method which should be called after the view instance has been
     * constructed.
     *
     * @param context The context which this view is displayed in.
     */
    public void initialize(Context context)
    {
        // Add a preview image view to the master view
        buildLayout();

        // Set up the view-specific content for this view
        setupContent();

        // Load the preview asset for this sequence
        refresh();
    }

    protected void buildLayout()
    {
        previewImage = tools.newImage();
        previewImage.setBackground(tileDrawable);
        previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        previewLayout = new FrameLayout(tools.getContext());
        previewLayout.addView(previewImage);
        masterView.addView(previewLayout, Tools.relativeParam(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.CENTER_IN_PARENT, null));

    }

    public void loadPreview()
    {

        previewImage.setImageDrawable(null);
        int minH = 0;
        String previewUrl = "";
        PreviewAsset previewAsset = PreviewAssets.getPreviewAsset(sequence);
        if(previewAsset!=null && !AppUtil.isEmpty(previewAsset.getImageUrl())){
            // Portrait images get a square slot of screen width; otherwise the height scales with
            // the aspect ratio, e.g. width 1080, asset 1280x720 gives 607.
            minH = previewAsset.getHeight() > previewAsset.getWidth() ? tools.width() : tools.width() * previewAsset.getHeight() / previewAsset.getWidth();
            previewUrl = previewAsset.getImageUrl();
            previewImage.setMinimumHeight(minH);
            previewImage.setMaxHeight(minH);
        }

        List<Asset> assets = AppUtil.getAssetsOf(sequence);
        // Autoplay comes only from the first asset, and keeps its previous value when there are no
        // assets.
        if(!Utils.isEmpty(assets)) autoplay = assets.get(0).getStreamAutoplay();


        previewLayout.setLayoutParams(Tools.relativeParam(RelativeLayout.LayoutParams.MATCH_PARENT, minH, RelativeLayout.CENTER_IN_PARENT, null));


        // With no preview asset the URL stays empty and the layout height stays 0.
        ImageLoader.getInstance().loadImage(previewUrl, new BitmapLoadingListener()
        {
            @Override
            public void loadingComplete(String imageUri, View view, Bitmap loadedImage)
            {
                // Layout is switched only after the bitmap is known, since the choice depends on
                // its real aspect ratio.
                double aspectRatio = (double) loadedImage.getWidth() / loadedImage.getHeight();
                onPreviewReady();
                previewImage.setImageBitmap(loadedImage);
                boolean isWide = isWide(aspectRatio);
                applyLayout(isWide);


            }
        });

    }

    public void onPreviewReady() {}

    /**
     * Abstract method to be implemented by subclasses for additional details which should be
     * contained in the preview view.
     */
    public abstract void setupContent();

    /**
     * Reloads the preview view's content.
     */
    public void refresh()
    {
        loadPreview();
    }

    /**
     * @return The preview view for this sequence.
     */
    public View getPreview()
    {
        return previewLayout;
    }


    /**
     * @return The preview image's drawable object.
     */
    public Drawable getPreviewBitmap()
    {
        if (previewImage != null)
        {
            return previewImage.getDrawable();
        }
        return null;
    }

    /**
     * @return The sequence which this sequence preview represents.
     */
    public Sequence getSequence()
    {
        return sequence;
    }

    /**
     * Sets the master view which this preview view should draw its content and apply layout
     * changes to.
     *
     * @param masterView The container view which contains all of the content in this preview view.
     */
    public void setMasterView(ViewGroup masterView)
    {
        this.masterView = masterView;
    }

    /**
     * Sets the list adapter which contains this preview.
     *
     * @param adapter The list adapter which contains list data/objects for this preview.
     */
    public void setParentAdapter(BaseAdapter adapter)
    {
        parentAdapter = adapter;
    }

    /**
     * Sets the data set from which the preview view is drawing its data.
     *
     * @param dataset The data set which the parent preview view is drawing its data from.
     */
    public void setParentDataset(List<Sequence> dataset)
    {

        parentDataset = dataset;
    }

    /**
     * This method refreshes the sequence preview with an updated sequence.
     *
     * @param sequence The sequence which this sequence preview represents.
     */
    public void setSequence(Sequence sequence)
    {
        this.sequence = sequence;
        refresh();
    }
}
