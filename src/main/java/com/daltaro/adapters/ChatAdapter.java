/*
 * Feeds Message objects to a list view in reverse of their stored order, and draws each one as a
 * ChatRenderer bubble. When the second row becomes the top visible row, onScroll asks the
 * inherited loader for page nextPage. It uses the loading, endReached and previousTotal flags so
 * that only one request is out at a time. incrementPageAndReset then advances the page and clears
 * those flags.
 */
package com.daltaro.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.daltaro.UIFactory;
import com.daltaro.model.Message;
import com.sileria.android.Tools;

import java.util.ArrayList;

public class ChatAdapter extends AbstractRollAdapter<Message>
{
    // ===========================================================
    // Constants
    // ===========================================================

    static final int AVATAR_SIZE = UIFactory.avatarSize;

    // ===========================================================
    // Fields
    // ===========================================================

    final Tools mTools = new Tools(ctx);

    // ===========================================================
    // Constructors
    // ===========================================================

    public ChatAdapter(Context ctx, AbsListView list)
    {
        super(ctx, list, new ArrayList<Message>());
    }

    // ===========================================================
    // Methods
    // ===========================================================

    @Override
    public Message getItem(int position)
    {
        // Reverses the order: with 5 items, position 0 reads index 4 and position 4 reads index 0.
        return super.getItem(getCount() - 1 - position); // - 1 because to account for Zero based array
    }
    
    @Override
    public long getItemId(int position) 
    {
    	// Returns the same reversed index that getItem reads.
    	return getCount() - 1 - position;
    }

    @Override
    public View getView(int position, View reusableView, ViewGroup parent)
    {
        ChatRenderer renderer;
        // Only a recycled ChatRenderer is reused; any other view is replaced by a new renderer.
        if (reusableView instanceof ChatRenderer)
            renderer = (ChatRenderer) reusableView;
        else
            renderer = new ChatRenderer(this);

        renderer.setMessage(getItem(position));
        return renderer;
    }
    
    public void incrementPageAndReset()
    {
        ++nextPage;
        loading = false;
        refreshing = false;
        endReached = false;

        // Also stops an attached pull-to-refresh spinner.
        if (swipeView != null)
            swipeView.setRefreshing(false);
    }

    @Override
    public void onScroll(AbsListView list, int firstVisibleItem, int visibleCt, int totalCt)
    {
        // Nothing happens while the first row is visible or the list has at most one row.
        if (firstVisibleItem < 1 || totalCt <= 1)
        {
        }
        else
        {
            // A load counts as done once the total grows past the count taken when it began, e.g.
            // from 20 to 40.
            if ( loading && totalCt > previousTotal )
            {
                loading = false;
                previousTotal = totalCt;
            }

            // A new page is requested only when the second row is at the top, no load is running,
            // the end is not reached and a loader exists.
            if ( !loading && firstVisibleItem == 1 && !endReached && loader != null )
            {
                loading = true;
                previousTotal = totalCt;
                loadNextPage (nextPage);
            }
        }
    }

	public void replace(Message messageToReplace, Message newMessage)
    {
		int index = indexOf(messageToReplace);
		if (index < 0)
		{
			add(newMessage);
		}
		else
		{
			set(index, newMessage);
		}
	}
}
