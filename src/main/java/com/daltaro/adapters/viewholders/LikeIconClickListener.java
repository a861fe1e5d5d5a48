/*
 * Toggles the like state of the holder's sequence. It flips the local flag, sends the matching
 * like or unlike request, redraws the icon, refreshes the counts text and shows a short
 * confirmation toast.
 */
package com.daltaro.adapters.viewholders;

import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import com.creator.xmen.R;
import com.daltaro.UIFactory;
import com.daltaro.VictoriousApp;
import com.daltaro.net.Requests;

class LikeIconClickListener implements View.OnClickListener
{
    final StreamSequenceViewHolder viewHolder;

    LikeIconClickListener(StreamSequenceViewHolder viewHolder)
    {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v)
    {
        int message;

        // The sequence's own flag decides the direction, not the icon. The icon images and tints
        // here match the ones set by populate and by the model-event handlers.
        if (viewHolder.sequence.isLiked())
        {
            viewHolder.sequence.unliked();
            message = R.string.unliked;
            Requests.unlikeSequence(viewHolder.sequence.getId());
            viewHolder.likeIcon.setImageResource(R.drawable.d_stream_like);
            viewHolder.likeIcon.setColorFilter(Color.BLACK);
        }
        else
        {
            viewHolder.sequence.liked();
            message = R.string.liked;
            Requests.likeSequence(viewHolder.sequence.getId());
            viewHolder.likeIcon.setImageResource(R.drawable.d_stream_liked);
            viewHolder.likeIcon.setColorFilter(UIFactory.highlightColor);
        }

        // This runs after liked() or unliked(), so the likes text shows whatever count those calls
        // leave.
        viewHolder.populateLikeAndCommentsText();
        Toast.makeText(VictoriousApp.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }
}
