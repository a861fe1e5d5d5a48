/*
 * Builds each page of the three-item marquee pager. It inflates the page, lets the parent prepare
 * the inner preview container and loads the Sequence preview with the shared static helper. A
 * headline is shown only when the entry label is non-empty. The finished page is added to the
 * pager and tagged with its position.
 */
package com.daltaro.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.model.Sequence;
import com.daltaro.utils.PreviewAssets;
import com.sileria.util.Utils;

import java.util.List;

public class MarqueeThreePagerAdapter extends AbstractMarqueePagerAdapter
{

	private static MarqueeThreePagerAdapter$MarqueeThreeBSVLoaderHelper sBSVLoaderHelper = new MarqueeThreePagerAdapter$MarqueeThreeBSVLoaderHelper();

	public MarqueeThreePagerAdapter( Context context, List<Sequence> items )
	{
		super( context, items );
	}

	/**
	 * Leaves visibility to the caller, which makes the headline visible before calling this.
	 */
	private void setUpHeadlineForItem( View rootView, Sequence item )
	{
		TextView headLine = (TextView)rootView.findViewById( R.id.headline );
		headLine.setText( item.getEntryLabel() );
		UIFactory.applyTextStyle( headLine, UIFactory.headlineTextStyle );
	}

	@Override
	public Object instantiateItem( ViewGroup container, int position )
	{
		View rootView = mInflater.inflate( R.layout.marquee_three_item, container, false );
		ViewGroup baseSequenceViewContainer = (ViewGroup)rootView.findViewById( R.id.base_sequence_view_container );

		super.instantiateItem( baseSequenceViewContainer, position );

		Sequence item = getItem( position );

		AppUtil.openCustomTab( container.getContext(), item );

		View previewAssets = PreviewAssets.loadBaseSequenceView( baseSequenceViewContainer, item, sBSVLoaderHelper );
		// The tag gives the view carrying the shared click listener the Sequence it belongs to.
		previewAssets.setTag( item );
		previewAssets.setOnClickListener( mMarqueeItemClickListener );

		if( !Utils.isEmpty( item.getEntryLabel() ) )
		{
			View headlineView = rootView.findViewById( R.id.headline );
			headlineView.setVisibility( View.VISIBLE );
			setUpHeadlineForItem( rootView, item );
		}
		else
		{
			View headlineView = rootView.findViewById( R.id.headline );
			// The sequence name is not displayed by this adapter in either branch.
			headlineView.setVisibility( View.GONE );
		}

		container.addView( rootView );

		rootView.setTag( position );

		return rootView;
	}
}
