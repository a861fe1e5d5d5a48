package com.daltaro.adapters.compositeadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.adapters.viewholders.EmptyViewHolder;
import com.daltaro.adapters.viewholders.LeftNavCommunityViewHolder;
import com.daltaro.adapters.viewholders.LeftNavHeaderViewHolder;
import com.daltaro.model.Community;
import com.daltaro.model.Font;
import com.daltaro.presenters.SideNavPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Child adapter for the community menu section. Rows run header (only when the header text is
 * non-empty), then one row per menu item, then a footer that is always present.
 */
public class CommunityMenuAdapter extends CompositeChildAdapter {

    private static final int HEADER = 0;
    private static final int FOOTER = 1;
    /**
     * View type ids must not clash with other child adapters' item types; HEADER and FOOTER are
     * shared with the sibling adapters and map to the same holder classes.
     */
    private static final int MENU_ITEM = 3;

    private SideNavPresenter mPresenter;

    private List<Community.CommunityItem> mMenuItems;
    private String mHeader;

    /**
     * Adapter position of the highlighted row; -1 means nothing is selected.
     */
    private int selected = -1;

    private int mHeaderColor;
    private int mMenuTextColor;
    private int mMenuHighlight;

    private Font mHeaderFont;
    private Font mMenuFont;

    public CommunityMenuAdapter(SideNavPresenter presenter) {
        mPresenter = presenter;
        mMenuItems = new ArrayList<>();
    }

    @Override
    public boolean containsViewType(int viewType) {
        return viewType == MENU_ITEM || viewType == HEADER || viewType == FOOTER;
    }

    @Override
    public int getItemCount() {
        int itemCount = mMenuItems.size();

        if (!AppUtil.isEmpty(mHeader)) {
            itemCount += 1;
        }

        // The footer row is always counted, so an empty list with no header still gives one row.
        itemCount += 1;

        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check uses the total count, so with no items and no header position 0 is the
        // footer rather than a menu item.
        if (position == 0 && !AppUtil.isEmpty(mHeader)) {
            return HEADER;
        } else if (position == getItemCount() - 1) {
            return FOOTER;
        } else {
            return MENU_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER:
                LeftNavHeaderViewHolder headerHolder = (LeftNavHeaderViewHolder) holder;
                headerHolder.populate(mHeader);
                break;

            case MENU_ITEM:
                LeftNavCommunityViewHolder trendingHolder = (LeftNavCommunityViewHolder) holder;

                boolean isSelected = selected == position;

                Community.CommunityItem item;
                // Adapter positions are shifted by one when a header row sits above the items,
                // e.g. with a header position 3 reads item 2.
                if (!AppUtil.isEmpty(mHeader)) {
                    item = mMenuItems.get(position - 1);
                } else {
                    item = mMenuItems.get(position);
                }

                // The adapter position, not the list index, is passed on, so it matches the value
                // stored in selected.
                trendingHolder.populate(item, isSelected, position);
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

            case MENU_ITEM:
                view = layoutInflater.inflate(R.layout.left_nav_community_view, parent, false);
                holder = new LeftNavCommunityViewHolder(view, mMenuFont, mMenuTextColor,
                        mMenuHighlight, mPresenter);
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
     * Set the header text for the menu section.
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
     * Define community menu items.
     *
     * @param menuItems - List of community menu items.
     */
    public void setMenuItems(List<Community.CommunityItem> menuItems) {
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // are not seen. No notify call is made here, so the caller must refresh the view.
        mMenuItems.clear();
        mMenuItems.addAll(menuItems);
    }

    /**
     * Set the style for the community menu items.
     *
     * @param menuFont           - Font for the menu items.
     * @param menuTextColor      - Font color for the menu items.
     * @param menuHighlightColor - Highlight color for the menu items.
     */
    public void setMenuStyle(Font menuFont, int menuTextColor, int menuHighlightColor) {
        this.mMenuFont = menuFont;
        this.mMenuTextColor = menuTextColor;
        this.mMenuHighlight = menuHighlightColor;
    }

    /**
     * Marks a item in the adapter as selected based on a given position.
     *
     * @param position - Position of the item to be marked as selected.
     */
    public void setSelected(int position) {
        // The previously selected row is redrawn first so that it loses its highlight.
        if (selected >= 0) {
            notifyItemChanged(selected);
        }

        selected = position;

        notifyItemChanged(selected);
    }

    /**
     * Marks a community item in the adapter as {@code selected}.
     *
     * @param item the item to be marked as selected.
     */
    public void setSelected(Community.CommunityItem item) {
        // indexOf returns -1 for an unknown item, which becomes 0 when there is a header. In that
        // case the header position is passed as the selection.
        int position = mMenuItems.indexOf(item);

        if (!AppUtil.isEmpty(mHeader)) {
            position++;
        }

        setSelected(position);
    }
}
