/*
 * Builds each page of the two-item marquee pager from its Sequence preview alone, with no headline
 * or caption text. Each page is inflated, prepared by the parent and filled by PreviewAssets using
 * the shared static helper. It is then added to the pager and tagged with its position.
 */
package com.daltaro.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.model.Sequence;
import com.daltaro.utils.PreviewAssets;

import java.util.List;

public class MarqueeTwoPagerAdapter extends AbstractMarqueePagerAdapter
{

	private static MarqueeTwoPagerAdapter$MarqueeTwoBSVLoaderHelper sBSVLoaderHelper = new MarqueeTwoPagerAdapter$MarqueeTwoBSVLoaderHelper();

	public MarqueeTwoPagerAdapter( Context context, List<Sequence> items )
	{
		super( context, items );
	}

	@Override
	public Object instantiateItem( ViewGroup container, int position )
	{
		View rootView = mInflater.inflate( R.layout.marquee_two_item, container, false );
		ViewGroup baseSequenceViewContainer = (ViewGroup)rootView.findViewById( R.id.base_sequence_view_container );

		// The parent prepares the inner preview container before the preview is loaded into it.
		super.instantiateItem( baseSequenceViewContainer, position );

		Sequence item = getItem( position );

		AppUtil.openCustomTab( container.getContext(), item );

		View previewAssets = PreviewAssets.loadBaseSequenceView( baseSequenceViewContainer, item, sBSVLoaderHelper );
		previewAssets.setTag( item );
		previewAssets.setOnClickListener( mMarqueeItemClickListener );

		container.addView( rootView );

		rootView.setTag( position );

		return rootView;
	}
}
