/*
 * Callback through which a grid cell reports a tapped image and its holder.
 */
package com.daltaro.adapters;

import com.daltaro.model.BackendImage;

public interface ImageSearchAdapter$OnItemClickListener
{

    public abstract void onItemClicked(BackendImage backendimage, ImageSearchAdapter$BackEndImageRenderer backendimagerenderer);
}
