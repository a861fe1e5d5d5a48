/*
 * Builds each page of the main marquee pager: the preview of a Sequence plus a description area. A
 * non-empty entry label fills the headline block, where headline and underline both show the label
 * and the caption is hidden. Otherwise a non-empty name fills the caption and the headline block
 * is hidden. With neither, the whole description container is hidden. getMarqueeDescView lets
 * callers reach that description area on any page view.
 */
package com.daltaro.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.UIFactory;
import com.daltaro.model.Sequence;
import com.daltaro.utils.PreviewAssets;
import com.sileria.util.Utils;

import java.util.List;

public class MarqueePagerAdapter extends AbstractMarqueePagerAdapter
{

	/**
	 * One static helper serves every instance; it only returns UIFactory icon sizes.
	 */
	private static MarqueePagerAdapter$MarqueeBSVLoaderHelper sBSVLoaderHelper = new MarqueePagerAdapter$MarqueeBSVLoaderHelper();

	public MarqueePagerAdapter( Context context, List<Sequence> items )
	{
		super( context, items );
	}

	private void setUpCaptionForItem( View rootView, Sequence item )
	{
		// Each setup method hides the other block, so only one of headline and caption shows on a
		// page.
		ViewGroup headlineView = (ViewGroup)rootView.findViewById( R.id.headline_root );
		headlineView.setVisibility( View.GONE );
		TextView caption = (TextView)rootView.findViewById( R.id.caption_text );
		caption.setVisibility( View.VISIBLE );
		caption.setText( item.getName() );
		UIFactory.applyTextStyle( caption, UIFactory.captionTextStyle );
	}

	private void setUpHeadlineForItem( View rootView, Sequence item )
	{
		TextView captionView = (TextView)rootView.findViewById( R.id.caption_text );
		captionView.setVisibility( View.GONE );
		ViewGroup headlineViewRoot = (ViewGroup)rootView.findViewById( R.id.headline_root );
		headlineViewRoot.setVisibility( View.VISIBLE );

		TextView headline = (TextView)headlineViewRoot.findViewById( R.id.headline );
		TextView underline = (TextView)headlineViewRoot.findViewById( R.id.underline );
		headline.setText( item.getEntryLabel() );
		underline.setText( item.getEntryLabel() );
		UIFactory.applyTextStyle( headline, UIFactory.headlineTextStyle );
		UIFactory.applyTextStyle( underline, UIFactory.headlineTextStyle );
	}

	public View getMarqueeDescView( View v )
	{
		return v.findViewById( R.id.description_container );
	}

	@Override
	public Object instantiateItem( ViewGroup container, int position )
	{
		View rootView = mInflater.inflate( R.layout.marquee_one_item, container, false );
		ViewGroup baseSequenceViewContainer = (ViewGroup)rootView.findViewById( R.id.base_sequence_view_container );
		// The parent is handed the inner preview container rather than the pager container.
		super.instantiateItem( baseSequenceViewContainer, position );

		Sequence item = getItem( position );
		View previewAssets = PreviewAssets.loadBaseSequenceView( baseSequenceViewContainer, item, sBSVLoaderHelper );
		previewAssets.setTag( item );
		previewAssets.setOnClickListener( mMarqueeItemClickListener );

		if( !Utils.isEmpty( item.getEntryLabel() ) )
		{//setup headline
			setUpHeadlineForItem( rootView, item );
		}
		else if( !Utils.isEmpty( item.getName() ) )
		{//setup caption
			setUpCaptionForItem( rootView, item );
		}
		else
		{
			View descContainer = rootView.findViewById( R.id.description_container );
			descContainer.setVisibility( View.GONE );
		}

		// Unlike the explore, three-item and two-item marquee adapters, this one does not tag the
		// root view with its position.
		container.addView( rootView );

		return rootView;
	}
}
