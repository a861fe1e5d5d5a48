package com.daltaro.view.related;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.creator.xmen.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltaro.activities.CloseUpViewActivity;
import com.daltaro.AppUtil;
import com.daltaro.model.ComponentFacade;
import com.daltaro.model.festival.ViewedContent;

/** View holder class for {@link ViewedContent} item. */
@SuppressWarnings("WeakerAccess")
public class RelatedContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

  RelativeLayout rootView;
  ImageView thumbnailView;

  private ViewedContent viewedContent;

  /** Initializes view holder. */
  public RelatedContentViewHolder(View view) {
    super(view);
    // The layout root must be a RelativeLayout or this cast fails.
    rootView = (RelativeLayout) view;
  }

  /** Binds {@link ViewedContent} to the current {@link RelatedContentViewHolder}. */
  public void bind(ViewedContent viewedContent) {
    this.viewedContent = viewedContent;

    // Looked up on every bind because holders are reused for different items.
    thumbnailView = (ImageView) rootView.findViewById(R.id.related_content_thumbnail_image);

    String resourceUri = ComponentFacade.getPreviewMediaAsset(viewedContent.getContent().getPreview());
    // The load that finishes is shown only if the holder still shows its item.
    thumbnailView.setTag(resourceUri);
    // With no preview URI, no image is loaded and no click handler is set, so the item does not
    // respond to taps; text content opens no close-up (the close-up shows media).
    if (!AppUtil.isEmpty(resourceUri)) {
      ImageLoader imageLoader = ImageLoader.getInstance();
      ThumbnailLoadListener listener = new ThumbnailLoadListener(this);
      imageLoader.loadImage(resourceUri, listener);
      thumbnailView.setOnClickListener(viewedContent.isValidRelatedContentType() ? this : null);
    } else {
      thumbnailView.setOnClickListener(null);
    }
  }

  /** Handles user clicks at content item. */
  @Override
  public void onClick(View v) {
    Context context = v.getContext();
    Intent closeUpIntent = new Intent(context, CloseUpViewActivity.class);
    // The extra key must match the one read by the close-up screen.
    closeUpIntent.putExtra("viewed_content", viewedContent);
    context.startActivity(closeUpIntent);
  }
}
