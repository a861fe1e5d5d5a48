package com.daltaro.adapters.compositeadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.adapters.viewholders.EmptyViewHolder;
import com.daltaro.adapters.viewholders.LeftNavHeaderViewHolder;
import com.daltaro.adapters.viewholders.LeftNavTrendingHashtagViewHolder;
import com.daltaro.model.Font;
import com.daltaro.model.Hashtag;
import com.daltaro.presenters.SideNavPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Child adapter for the trending hashtags section. Rows run an optional header, then one row per
 * hashtag, then an always-present footer.
 */
public class TrendingHashtagsAdapter extends CompositeChildAdapter {

    private static final int HEADER = 0;
    private static final int FOOTER = 1;
    /**
     * View type ids must not clash with other child adapters' item types; HEADER and FOOTER are
     * shared with the sibling adapters.
     */
    private static final int HASHTAG = 4;

    private SideNavPresenter mLeftNavPresenter;
    private List<Hashtag> mHashtags;

    private String mHeader;

    /**
     * Adapter position of the highlighted row; -1 means nothing is selected.
     */
    private int selected = -1;

    private int mHeaderColor;
    private int mTextColor;
    private int mBackground;

    private Font mHeaderFont;
    private Font mTrendingFont;

    public TrendingHashtagsAdapter(SideNavPresenter presenter) {
        mLeftNavPresenter = presenter;
        mHashtags = new ArrayList<>();
    }

    @Override
    public boolean containsViewType(int viewType) {
        return viewType == HASHTAG || viewType == HEADER || viewType == FOOTER;
    }

    @Override
    public int getItemCount() {
        int itemCount = mHashtags.size();

        // This test must agree with the AppUtil.isEmpty checks elsewhere in this class, or the row
        // count and the index shift would disagree about the header.
        if (mHeader != null && !mHeader.isEmpty()) {
            itemCount += 1;
        }

        // The footer row is always counted.
        itemCount += 1;

        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && !AppUtil.isEmpty(mHeader)) {
            return HEADER;
        } else if (position == getItemCount() - 1) {
            return FOOTER;
        } else {
            return HASHTAG;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER:
                LeftNavHeaderViewHolder headerHolder = (LeftNavHeaderViewHolder) holder;
                headerHolder.populate(mHeader);
                break;

            case HASHTAG:
                LeftNavTrendingHashtagViewHolder trendingHolder = (LeftNavTrendingHashtagViewHolder) holder;

                boolean isSelected = selected == position;

                Hashtag hashtag;
                if (!AppUtil.isEmpty(mHeader)) {
                    // Skips the header row, e.g. position 1 with a header is hashtag 0.
                    hashtag = mHashtags.get(position - 1);
                } else {
                    hashtag = mHashtags.get(position);
                }
                // The adapter position is passed through, so it is comparable with selected.
                trendingHolder.populate(hashtag, isSelected, position);
                break;

            case FOOTER:
                break;

            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a view type this adapter does not handle.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view;
        switch (viewType) {
            case HEADER:
                view = layoutInflater.inflate(R.layout.left_nav_header_view, parent, false);
                holder = new LeftNavHeaderViewHolder(view, mHeaderFont, mHeaderColor);
                break;

            case HASHTAG:
                view = layoutInflater.inflate(R.layout.left_nav_trending_view, parent, false);
                holder = new LeftNavTrendingHashtagViewHolder(view, mLeftNavPresenter,
                        mTrendingFont, mTextColor, mBackground);
                break;

            case FOOTER:
                view = layoutInflater.inflate(R.layout.left_nav_footer, parent, false);
                holder = new EmptyViewHolder(view);
                break;
            default:
                break;
        }

        return holder;
    }


    /**
     * Set the header text for the trending hashtags sections.
     *
     * @param header - String containing the text to be displayed as the header.
     */
    public void setHeader(String header) {
        this.mHeader = header;
    }

    /**
     * Set the style for the header.
     *
     * @param headerFont  - Font for the header.
     * @param headerColor - Color for the header.
     */
    public void setHeaderStyle(Font headerFont, int headerColor) {
        this.mHeaderFont = headerFont;

        this.mHeaderColor = headerColor;
    }

    /**
     * Define trending tags to be displayed.
     *
     * @param tags - List of trending tags.
     */
    public void setTags(List<Hashtag> tags) {
        // The tags are copied into the adapter's own list, and no notify call is made here, so the
        // caller must refresh the view.
        mHashtags.clear();
        mHashtags.addAll(tags);
    }

    /**
     * Set the style for the trending hashtags.
     *
     * @param trendingFont - Font for the trending hashtags.
     * @param textColor    - Font color for the trending hashtags.
     * @param background   - Background color for the trending hashtags.
     */
    public void setTrendingHashtagStyle(Font trendingFont, int textColor, int background) {
        this.mTrendingFont = trendingFont;
        this.mTextColor = textColor;
        this.mBackground = background;
    }

    /**
     * Marks a item as selected based on a given position.
     *
     * @param position - Position of the item to be marked as selected.
     */
    public void setSelected(int position) {
        // The old selection is redrawn first to clear its highlight. A negative value means there
        // was none.
        if (selected >= 0) {
            notifyItemChanged(selected);
        }

        selected = position;
        // Takes an adapter position, so when a header is shown the caller must count it.
        notifyItemChanged(selected);
    }
}
