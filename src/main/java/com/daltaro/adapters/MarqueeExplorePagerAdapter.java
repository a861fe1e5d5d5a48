/*
 * Builds each explore marquee page. It inflates the page layout, lets the parent adapter prepare
 * the inner preview container, loads the sequence preview into it and chooses which text line to
 * show. The entry label takes precedence; when it is empty, the sequence name is shown instead and
 * the other text view is hidden. All instances share one static settings helper that fixes the
 * icon sizes.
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

public class MarqueeExplorePagerAdapter extends AbstractMarqueePagerAdapter
{

	/**
	 * Static and shared by every instance; it holds no state of its own and only returns UIFactory
	 * sizes.
	 */
	private static MarqueeExplorePagerAdapter$MarqueeExploreBSVLoaderHelper sBSVLoaderHelper = new MarqueeExplorePagerAdapter$MarqueeExploreBSVLoaderHelper();

	public MarqueeExplorePagerAdapter( Context context, List<Sequence> items )
	{
		super( context, items );
	}

	private void setUpHeadlineForItem( View rootView, Sequence item )
	{
		View headlineView = rootView.findViewById( R.id.headline );
		headlineView.setVisibility( View.VISIBLE );
		TextView headLine = (TextView)rootView.findViewById( R.id.headline );
		headLine.setText( item.getEntryLabel() );
		UIFactory.applyTextStyle( headLine, UIFactory.headlineTextStyle );
	}

	private void setUpNameForItem( View rootView, Sequence item )
	{
		View nameView = rootView.findViewById( R.id.stream_name );
		nameView.setVisibility( View.VISIBLE );
		TextView streamName = (TextView)rootView.findViewById( R.id.stream_name );
		streamName.setText( item.getName() );
		UIFactory.applyTextStyle( streamName, UIFactory.captionTextStyle );
	}

	@Override
	public Object instantiateItem( ViewGroup container, int position )
	{
		View rootView = mInflater.inflate( R.layout.marquee_explore_item, container, false );
		ViewGroup baseSequenceViewContainer = (ViewGroup)rootView.findViewById( R.id.base_sequence_view_container );

		// The parent receives the inner preview container, not the pager container, and its return
		// value is not used.
		super.instantiateItem( baseSequenceViewContainer, position );

		Sequence item = getItem( position );

		AppUtil.openCustomTab( container.getContext(), item );

		View previewAssets = PreviewAssets.loadBaseSequenceView( baseSequenceViewContainer, item, sBSVLoaderHelper );
		// The Sequence travels as the tag of the preview view that carries the shared inherited
		// click listener.
		previewAssets.setTag( item );
		previewAssets.setOnClickListener( mMarqueeItemClickListener );

		if( !Utils.isEmpty( item.getEntryLabel() ) )
		{
			View streamNameView = rootView.findViewById( R.id.stream_name );
			streamNameView.setVisibility( View.GONE );

			setUpHeadlineForItem( rootView, item );
		}
		else if( !Utils.isEmpty( item.getName() ) )
		{
			View headlineNameView = rootView.findViewById( R.id.headline );
			headlineNameView.setVisibility( View.GONE );

			setUpNameForItem( rootView, item );
		}
		else
		{
			View headlineView = rootView.findViewById( R.id.headline );
			headlineView.setVisibility( View.VISIBLE );

			View streamNameView = rootView.findViewById( R.id.stream_name );
			streamNameView.setVisibility( View.VISIBLE );
		}

		// The page is added to the pager container here, and the same view is returned as the
		// page's key object.
		container.addView( rootView );

		rootView.setTag( position );

		return rootView;
	}
}
