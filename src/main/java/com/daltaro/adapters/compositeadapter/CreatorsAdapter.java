/*
 * Supplies the rows for one section of a side navigation list: an optional header row, one row per
 * user, and a footer row that is always last. The setters only store the header text, styles, VIP
 * flag and user list; none of them calls a notify method, so the caller must refresh the list
 * after changing data. Fonts and colors are read when holders are created. The header text, VIP
 * flag and users are read when rows are bound. containsViewType lets a parent composite adapter
 * send each view type to the child adapter that handles it.
 */
package com.daltaro.adapters.compositeadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.adapters.viewholders.EmptyViewHolder;
import com.daltaro.adapters.viewholders.LeftNavCreatorViewHolder;
import com.daltaro.adapters.viewholders.LeftNavHeaderViewHolder;
import com.daltaro.model.Font;
import com.daltaro.model.festival.User;
import com.daltaro.presenters.SideNavPresenter;

import java.util.ArrayList;
import java.util.List;

public class CreatorsAdapter extends CompositeChildAdapter {

    /**
     * HEADER and FOOTER use the same values, 0 and 1, as the other child adapters in this package.
     * That matches the fact that they inflate the same header and footer layouts.
     */
    private static final int HEADER = 0;
    private static final int FOOTER = 1;
    private static final int CREATOR = 2;

    private SideNavPresenter mPresenter;
    private List<User> mCreators;

    private String mHeader;

    private boolean mVipEnabled;

    private int mHeaderColor;
    private int mCreatorColor;

    private Font mHeaderFont;
    private Font mCreatorFont;

    public CreatorsAdapter(SideNavPresenter presenter) {
        mPresenter = presenter;
        mCreators = new ArrayList<>();
    }

    @Override
    public boolean containsViewType(int viewType) {
        return viewType == CREATOR || viewType == HEADER || viewType == FOOTER;
    }

    @Override
    public int getItemCount() {
        // Example: three users plus a non-empty header gives 5 rows, and without a header it gives
        // 4. An empty list still gives the footer row.
        int itemCount = mCreators.size();

        if (!AppUtil.isEmpty(mHeader)) {
            itemCount += 1;
        }

        itemCount += 1;

        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The header test comes first. So with no users and no header the count is 1, and position
        // 0 is the footer.
        if (position == 0 && !AppUtil.isEmpty(mHeader)) {
            return HEADER;
        } else if (position == getItemCount() - 1) {
            return FOOTER;
        } else {
            return CREATOR;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER:
                LeftNavHeaderViewHolder headerHolder = (LeftNavHeaderViewHolder) holder;
                // Only this section's header gets the presenter and the VIP flag, so the flag
                // takes effect when the header is bound again.
                headerHolder.populate(mHeader, mPresenter, mVipEnabled);
                break;

            case CREATOR:
                LeftNavCreatorViewHolder creatorHolder = (LeftNavCreatorViewHolder) holder;

                // Removes the header offset. For example, with a header shown, position 1 reads
                // mCreators index 0.
                int actualPosition = position;
                if (!AppUtil.isEmpty(mHeader)) {
                    actualPosition -= 1;
                }

                User creator = mCreators.get(actualPosition);
                creatorHolder.populate(creator, mPresenter);
                break;

            case FOOTER:
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unknown view type leaves this null, and null is what gets returned.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case HEADER:
                // The `view` declared here is in scope for the later cases because the whole
                // switch body is one block. Each case assigns it before using it.
                View view = layoutInflater.inflate(R.layout.left_nav_header_view, parent, false);
                holder = new LeftNavHeaderViewHolder(view, mHeaderFont, mHeaderColor);
                break;

            case FOOTER:
                view = layoutInflater.inflate(R.layout.left_nav_footer, parent, false);
                holder = new EmptyViewHolder(view);
                break;

            case CREATOR:
                view = layoutInflater.inflate(R.layout.left_nav_creator_view, parent, false);
                // The color int is copied into the holder when it is created. Call setCreatorStyle
                // before holders are made, or rows that already exist keep the old color.
                holder = new LeftNavCreatorViewHolder(view, mCreatorFont, mCreatorColor);
                break;

            default:
                break;
        }

        return holder;
    }

    /**
     * Indicates whether the VIP feature should be available for the user.
     *
     * @param vip whether VIP is supported.
     */
    public void setVipEnabled(boolean vip) {
        // This flag is read only when the header row is bound.
        mVipEnabled = vip;
    }

    /**
     * Set the header text for the creators sections.
     *
     * @param header - String containing the text to be displayed as the header.
     */
    public void setHeader(String header) {
        this.mHeader = header;
    }

    /**
     * Set style for the header.
     *
     * @param headerFont  - Font for the header text.
     * @param headerColor - Color for the header text.
     */
    public void setHeaderStyle(Font headerFont, int headerColor) {
        this.mHeaderFont = headerFont;
        this.mHeaderColor = headerColor;
    }

    /**
     * Define list of creators to be displayed.
     *
     * @param creators - List of creators
     */
    public void setCreators(List<User> creators) {
        // The users are copied into the adapter's own list, so later changes to the caller's list
        // don't reach it. A null argument makes addAll throw after the list has already been
        // cleared.
        mCreators.clear();
        mCreators.addAll(creators);
    }

    /**
     * Set style for the creator names.
     *
     * @param creatorFont  - Font for creator names.
     * @param creatorColor - Color for creator names.
     */
    public void setCreatorStyle(Font creatorFont, int creatorColor) {
        this.mCreatorFont = creatorFont;
        this.mCreatorColor = creatorColor;
    }
}
