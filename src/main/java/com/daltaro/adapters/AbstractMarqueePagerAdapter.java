package com.daltaro.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.creator.xmen.R;
import com.daltaro.model.Sequence;
import com.daltaro.utils.PreviewAssets;
import com.daltaro.utils.SequenceClickListener;

import java.util.List;

/**
 * Pager adapter of the marquee carousels: one page per sequence. Subclasses inflate their page
 * layout, which holds a base_sequence_view_container for the sequence preview; a click on the
 * preview opens the sequence kept in its tag.
 */
public abstract class AbstractMarqueePagerAdapter extends PagerAdapter
{
	protected final LayoutInflater mInflater;
	/**
	 * A single listener serves every page; it reads the sequence from the clicked view's tag.
	 */
	protected final View.OnClickListener mMarqueeItemClickListener = new SequenceClickListener();

	private List<Sequence> mItems;

	public AbstractMarqueePagerAdapter(Context context, List<Sequence> items)
	{
		mInflater = LayoutInflater.from(context);
		mItems = items;
	}

	public void setData(List<Sequence> items)
	{
		mItems = items;
		notifyDataSetChanged();
	}

	public Sequence getItem(int position)
	{
		// position must be below getCount().
		return mItems.get(position);
	}

	@Override
	public int getCount()
	{
		// A null list gives no pages.
		return mItems == null ? 0 : mItems.size();
	}

	/**
	 * Subclasses call this with the page's preview container (not the pager) before they load the
	 * preview; a view left in it is removed.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		container.removeAllViews();
		// The container itself is the page's key object, so isViewFromObject matches it by
		// identity.
		return container;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// object is the view returned by instantiateItem.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	/**
	 * The preview container of a page view made by instantiateItem.
	 */
	public View getMarqueePagePreview(View page)
	{
		return page.findViewById(R.id.base_sequence_view_container);
	}

	/**
	 * The preview loaded into a page view, or null while there is none.
	 */
	public View getBaseSequenceView(View page)
	{
		ViewGroup container = (ViewGroup) page.findViewById(R.id.base_sequence_view_container);
		// Returns null for a page that has no preview container.
		return container == null ? null : PreviewAssets.findSequenceView(container);
	}
}
