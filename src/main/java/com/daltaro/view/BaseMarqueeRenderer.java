/*
 * Keeps one sequence's like state and comment count in step with model events while the view is
 * attached, and tells the pager adapter to redraw after each change. The listener is added in
 * onAttachedToWindow and removed in onDetachedFromWindow, so only attached views get events.
 */
package com.daltaro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.daltaro.AppUtil;
import com.daltaro.adapters.AbstractMarqueePagerAdapter;
import com.daltaro.model.Model;
import com.daltaro.model.Sequence;
import com.daltaro.model.SequenceCounts;

public class BaseMarqueeRenderer extends RelativeLayout implements Model.ModelListener
{
    private Sequence sequence;
    private AbstractMarqueePagerAdapter pagerAdapter;

    public BaseMarqueeRenderer(Context context)
    {
        super(context);
    }

    public BaseMarqueeRenderer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        Model.getInstance().addListener(this, Model.Event.SEQUENCE_LIKED, Model.Event.SEQUENCE_UNLIKED, Model.Event.SEQUENCE_COMMENTED);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        Model.getInstance().removeListener(this, Model.Event.SEQUENCE_LIKED, Model.Event.SEQUENCE_UNLIKED, Model.Event.SEQUENCE_COMMENTED);
    }

    @Override
    public void onModelChanged(Model model, Model.Event event, Object object)
    {
        // The event object is compared with the sequence id, so events for other sequences, or any
        // event before setSequence, change nothing.
        if(sequence != null && sequence.getId().equals(object))
        {
            switch(event)
            {
                case SEQUENCE_LIKED:
                    sequence.liked();
                    break;
                case SEQUENCE_UNLIKED:
                    sequence.unliked();
                    break;
                case SEQUENCE_COMMENTED:
                    // A comment event only raises the local count by one; e.g. 4 comments become
                    // 5.
                    SequenceCounts counts = sequence.getSequenceCounts();
                    counts.setComments(counts.getComments() + 1);
                    break;
            }

            // The adapter is optional; without setAdapter the sequence is still updated but
            // nothing is redrawn.
            if(pagerAdapter != null)
            {
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onModelFailure(Model model, Model.Event event, Throwable throwable)
    {
        AppUtil.handleError(throwable);
    }

    public void setAdapter(AbstractMarqueePagerAdapter pagerAdapter)
    {
        this.pagerAdapter = pagerAdapter;
    }

    public void setSequence(Sequence sequence)
    {
        this.sequence = sequence;
    }
}
