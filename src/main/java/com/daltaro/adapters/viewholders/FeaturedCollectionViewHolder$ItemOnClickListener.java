/*
 * Click handler shared by the seven slots of a featured collection shelf: the tapped view's id
 * picks the item at the same index in the holder's shelf, and a DynamicStreamFragment for that
 * shelf opens in place of the current fragment.
 */
package com.daltaro.adapters.viewholders;

import android.app.Activity;
import android.app.FragmentManager;
import android.view.View;

import com.creator.xmen.R;
import com.daltaro.fragments.DynamicStreamFragment;
import com.daltaro.model.Sequence;

import java.util.List;

class FeaturedCollectionViewHolder$ItemOnClickListener implements View.OnClickListener {

    final FeaturedCollectionViewHolder viewHolder;

    @Override
    public void onClick(View view)
    {
        Sequence sequence = null;
        List<Sequence> items = viewHolder.mShelf.getItems();
        // Ids match the slot order in the holder's list, e.g. featured_collection_seq_3 gives
        // items.get(3); an unmatched id leaves sequence null, which is still passed on.
        switch(view.getId())
        {
        case R.id.featured_collection_seq_0: 
            sequence = items.get(0);
            break;

        case R.id.featured_collection_seq_1: 
            sequence = items.get(1);
            break;

        case R.id.featured_collection_seq_2: 
            sequence = items.get(2);
            break;

        case R.id.featured_collection_seq_3: 
            sequence = items.get(3);
            break;

        case R.id.featured_collection_seq_4: 
            sequence = items.get(4);
            break;

        case R.id.featured_collection_seq_5: 
            sequence = items.get(5);
            break;

        case R.id.featured_collection_seq_6: 
            sequence = items.get(6);
            break;
        }
        // The view's context must be an Activity or this cast throws; adding to the back stack
        // lets Back return to the replaced fragment.
        FragmentManager fragmentmanager = ((Activity)view.getContext()).getFragmentManager();
        DynamicStreamFragment fragment = DynamicStreamFragment.getFeaturedCollectionFragment(viewHolder.mShelf.getName(), viewHolder.mShelf.getStreamUrl(), viewHolder.mShelf.getItems(), sequence);
        fragmentmanager.beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
    }

    FeaturedCollectionViewHolder$ItemOnClickListener(FeaturedCollectionViewHolder featuredcollectionviewholder)
    {
        viewHolder = featuredcollectionviewholder;
    }
}
