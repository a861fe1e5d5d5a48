/*
 * Shows one picture in the row's ImageView, either for a chat message or for a feed post. A chat
 * message takes its URL from its media, and its row is not clickable. A feed post uses the
 * content's image data and falls back to a preview asset chosen by pickImageUrl. Tapping a feed
 * post opens it through ChatTextViewHolder's close-up listener. showImage then either clears the
 * view or hands the URL to the Universal Image Loader.
 */
package com.daltaro.adapters.viewholders.livechat;

import android.view.View;
import android.widget.ImageView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.model.Image;
import com.daltaro.model.festival.ForumChat;
import com.daltaro.model.festival.ForumMedia;
import com.daltaro.model.festival.ViewedContent;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * An image row (R.id.image): the picture of a chat message, or an image post of the feed,
 * which opens in the close-up view when tapped.
 */
public class ChatImageViewHolder extends ChatViewHolder
{
    private final ImageView mImage;

    public ChatImageViewHolder(View itemView, boolean isOther)
    {
        super(itemView, isOther);
        mImage = (ImageView) itemView.findViewById(R.id.image);
    }

    @Override
    public void setContent(ForumChat forumChat)
    {
        ForumMedia media = forumChat.getMedia();
        showImage(media == null ? null : media.getUrl());
        // Rows are recycled, so the listener is cleared here. Otherwise a view last bound to a
        // feed post would keep opening that post.
        mImage.setOnClickListener(null);
    }

    @Override
    public void setContent(ViewedContent viewedContent)
    {
        Image image = viewedContent.getContent().getImage();
        String url = image == null ? null : image.getData();
        // The preview assets are consulted only when the content has no image data of its own.
        if (AppUtil.isEmpty(url) && AppUtil.hasPreviewAssets(viewedContent.getContent().getPreview()))
        {
            url = pickImageUrl(viewedContent.getContent().getPreview().getMedia().getAssets());
        }
        showImage(url);
        mImage.setOnClickListener(new ChatTextViewHolder.OpenCloseUpListener(viewedContent));
    }

    private void showImage(String url)
    {
        if (AppUtil.isEmpty(url))
        {
            // The pending load is cancelled first. A slow request started for the row's previous
            // binding could otherwise fill the view after it has been cleared.
            ImageLoader.getInstance().cancelDisplayTask(mImage);
            mImage.setImageDrawable(null);
        }
        else
        {
            ImageLoader.getInstance().displayImage(url, mImage);
        }
    }
}
