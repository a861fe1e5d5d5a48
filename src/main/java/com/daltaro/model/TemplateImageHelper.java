package com.daltaro.model;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.creator.xmen.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.VictoriousApp;
import com.daltaro.callbacks.BitmapLoadingListener;
import com.daltaro.utils.CachedBitmapLoader;

import java.lang.ref.WeakReference;

/**
 * Chooses a remote asset from the image set or a local resource id from the image URL, then
 * applies it to a MenuItem or an ImageView.
 */
public class TemplateImageHelper
{

    private String dynamicAsset;
    private Integer imageId;

    public TemplateImageHelper(final TemplateImage templateImage)
    {
        // Throws NullPointerException if templateImage is null. If neither source is present, both
        // fields stay null and setIcon does nothing.
        getImage(templateImage);
    }

    private void getImage(final TemplateImage templateImage)
    {
        // The image set takes priority, so imageUrl is ignored whenever a set is present, even an
        // empty one.
        if (templateImage.getImageSet() != null)
        {
            dynamicAsset = UIFactory.getImageAssetUrl(templateImage.getImageSet());
        }
        else if (templateImage.getImageUrl() != null)
        {
            imageId = UIFactory.getImageResourceId(templateImage.getImageUrl());
        }
    }

    public static Drawable getLocalImage(final int imageId)
    {
        return VictoriousApp.getAppContext().getResources().getDrawable(imageId);
    }

    /**
     * Looks only at the image set; an image that has just imageUrl gives null here.
     */
    private static String getRemoteAsset(final TemplateImage templateImage)
    {
        String dynamicAsset = null;

        if (templateImage.getImageSet() != null)
        {
            dynamicAsset = UIFactory.getImageAssetUrl(templateImage.getImageSet());
        }

        return dynamicAsset;
    }

    public static Drawable getRemoteIcon(final TemplateImage templateImage, final int defaultImageResId)
    {
        String remoteAsset = getRemoteAsset(templateImage);

        // Without a remote asset this always returns the default drawable, never anything derived
        // from imageUrl.
        return (!AppUtil.isEmpty(remoteAsset)) ? loadIconForResult(remoteAsset, defaultImageResId) : getLocalImage(defaultImageResId);
    }

    private static void loadIcon(final String dynamicAsset, final Object item, final int defaultImageResId)
    {
        CachedBitmapLoader.getInstance().loadImage(dynamicAsset, new BitmapLoadingListener()
        {
            // Holds the item weakly so a pending load does not keep a discarded view or menu item
            // alive; if it has been collected, the result is dropped.
            private final WeakReference<Object> itemRef = new WeakReference<>(item);

            @Override
            public void loadingComplete(final String imageUri, final View view, final Bitmap loadedImage)
            {
                Drawable drawable = new BitmapDrawable(VictoriousApp.getAppContext().getResources(), loadedImage);

                Object itemForUsage = itemRef.get();
                if (itemForUsage != null)
                {
                    // Any item that is not a MenuItem is cast to ImageView, so passing another
                    // type throws ClassCastException.
                    if (itemForUsage instanceof MenuItem)
                    {
                        ((MenuItem) itemForUsage).setIcon(drawable);
                    }
                    else
                    {
                        ((ImageView) itemForUsage).setImageDrawable(drawable);
                    }
                }

            }

            @Override
            public void onLoadingCancelled(final String imageUri, final View view)
            {
                Object itemForUsage = itemRef.get();
                if (itemForUsage != null)
                {
                    // The fallback goes through the id mapping in setDefaultIcon, so an unlisted
                    // id leaves the item unchanged.
                    setDefaultIcon(itemForUsage, defaultImageResId);
                }
            }

            @Override
            public void onLoadingFailed(final String imageUri, final View view, final FailReason failReason)
            {
                Object itemForUsage = itemRef.get();
                if (itemForUsage != null)
                {
                    setDefaultIcon(itemForUsage, defaultImageResId);
                }
            }
        });
    }

    public static Drawable loadIconForResult(final String dynamicAsset, final int defaultImageResId)
    {
        // A one-element array lets the anonymous listener write back a result, since captured
        // locals must be final.
        final Drawable[] drawableHolder = new Drawable[] { null };

        CachedBitmapLoader.getInstance().loadImage(dynamicAsset, new BitmapLoadingListener()
        {
            @Override
            public void loadingComplete(final String imageUri, final View view, final Bitmap loadedImage)
            {
                drawableHolder[0] = new BitmapDrawable(VictoriousApp.getAppContext().getResources(), loadedImage);
            }

            @Override
            public void onLoadingCancelled(final String imageUri, final View view)
            {
                drawableHolder[0] = getLocalImage(defaultImageResId);
            }

            @Override
            public void onLoadingFailed(final String imageUri, final View view, final FailReason failReason)
            {
                drawableHolder[0] = getLocalImage(defaultImageResId);
            }
        });

        // Holds the loaded drawable only if the loader called the listener before loadImage
        // returned; if the load finishes later, the default drawable is returned instead.
        return (drawableHolder[0] != null) ? drawableHolder[0] : getLocalImage(defaultImageResId);
    }

    /**
     * Sets the built-in icon that belongs to the given toolbar item id on the item.
     *
     * @param defaultImageResId The toolbar item id whose default icon is used
     * @param item              The item to associate the image with (ImageView or MenuItem)
     */
    static void setDefaultIcon(final Object item, final int defaultImageResId)
    {
        int resource;

        // defaultImageResId is a toolbar view id, not a drawable id; it is mapped here to that
        // item's built-in drawable.
        switch (defaultImageResId)
        {
            case R.id.tb_inbox:
                resource = R.drawable.d_toolbar_inbox;
                break;
            case R.id.tb_profile:
                resource = R.drawable.d_toolbar_profile;
                break;
            case R.id.tb_channels:
                resource = R.drawable.d_toolbar_channels;
                break;
            case R.id.tb_settings:
                resource = R.drawable.d_toolbar_settings;
                break;
            case R.id.tb_compose:
                resource = R.drawable.d_compose_message_icon;
                break;
            case R.id.tb_search:
                resource = R.drawable.d_search_small_icon;
                break;
            case R.id.tb_find_friends:
                resource = R.drawable.d_toolbar_find_friends;
                break;
            default:
                // For ids not listed above, the item is left untouched.
                return;
        }

        if (item instanceof MenuItem)
        {
            ((MenuItem) item).setIcon(resource);
        }
        else
        {
            ((ImageView) item).setBackgroundResource(resource);
        }

    }

    /**
     * Fetches a Drawable from the local resource ID
     *
     * @return The Drawable for the local resource ID
     */
    public Drawable getLocalImage()
    {
        // Unboxing throws NullPointerException when imageId is null, which happens when the helper
        // was built from an image set or from nothing.
        return VictoriousApp.getAppContext().getResources().getDrawable(imageId);
    }

    /**
     * Fetches an image from a remote resource or falls back to a default if that
     * fails, then associates it with the given MenuItem
     *
     * @param defaultImageResId The toolbar item id whose default icon is used as fallback
     * @param item              The menu item to associate the image with
     */
    public void setIcon(MenuItem item, final int defaultImageResId)
    {
        // A remote asset takes priority; the local id is used only when there is no image set.
        if (dynamicAsset != null)
        {
            loadIcon(dynamicAsset, item, defaultImageResId);
        }
        else if (imageId != null)
        {
            item.setIcon(imageId);
        }
    }

    /**
     * Fetches an image from a remote resource or falls back to a default if that
     * fails, then associates it with the given ImageView
     *
     * @param defaultImageResId The toolbar item id whose default icon is used as fallback
     * @param imageView         The imageView to associate the image with
     */
    public void setIcon(ImageView imageView, final int defaultImageResId)
    {
        if (dynamicAsset != null)
        {
            loadIcon(dynamicAsset, imageView, defaultImageResId);
        }
        else if (imageId != null)
        {
            imageView.setImageDrawable(getLocalImage());
        }
    }
}
