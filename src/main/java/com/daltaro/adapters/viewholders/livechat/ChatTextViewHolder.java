package com.daltaro.adapters.viewholders.livechat;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.activities.CloseUpViewActivity;
import com.daltaro.model.festival.ForumChat;
import com.daltaro.model.festival.ViewedContent;

/**
 * A text row (R.id.message_message): a chat message, or a text post of the feed (the close-up view
 * shows media, so a text row opens none).
 */
public class ChatTextViewHolder extends ChatViewHolder
{
    private final TextView mText;

    public ChatTextViewHolder(View itemView, boolean isOther)
    {
        super(itemView, isOther);
        mText = (TextView) itemView.findViewById(R.id.message_message);
    }

    @Override
    public void setContent(ForumChat forumChat)
    {
        mText.setText(forumChat.getText());
        mText.setOnClickListener(null);
    }

    @Override
    public void setContent(final ViewedContent viewedContent)
    {
        mText.setText(viewedContent.getContent().getTitle());
        // Cleared because text rows open nothing, and a recycled row may still hold an earlier
        // row's listener.
        mText.setOnClickListener(null);
    }

    /**
     * Opens a feed post in the close-up view (image rows).
     */
    static class OpenCloseUpListener implements View.OnClickListener
    {
        private final ViewedContent viewedContent;

        /**
         * A new listener is made on every bind, so a recycled row opens the post it now shows.
         */
        OpenCloseUpListener(ViewedContent viewedContent)
        {
            this.viewedContent = viewedContent;
        }

        @Override
        public void onClick(View v)
        {
            // The screen is started with the tapped view's context.
            Context context = v.getContext();
            Intent intent = new Intent(context, CloseUpViewActivity.class);
            // The close-up screen has to read the post back under this same key.
            intent.putExtra("viewed_content", viewedContent);
            context.startActivity(intent);
        }
    }
}
