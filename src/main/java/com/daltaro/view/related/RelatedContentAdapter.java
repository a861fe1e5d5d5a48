package com.daltaro.view.related;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.creator.xmen.R;
import com.daltaro.model.festival.ViewedContent;

import java.util.List;

/** Adapter class for list of related {@link ViewedContent} items. */
public class RelatedContentAdapter extends RecyclerView.Adapter {

  private List<ViewedContent> items;

  /**
   * Creates view holder {@link RelatedContentViewHolder}
   * with view {@link R.layout.related_content_view}.
   *
   * @param parent   View group.
   * @param viewType View type.
   */
  public RelatedContentViewHolder createItemView(ViewGroup parent, int viewType) {
    Context context = parent.getContext();
    LayoutInflater inflater = LayoutInflater.from(context);

    // Inflated without attaching; RecyclerView attaches the item view itself.
    View v = inflater.inflate(R.layout.related_content_view, parent, false);

    return new RelatedContentViewHolder(v);
  }

  /** Binds specified {@link ViewedContent} to view holder. */
  public void bindItem(RelatedContentViewHolder viewHolder, int position) {
    // Requires setItems to have been called with a list covering this position.
    viewHolder.bind(items.get(position));
    RelativeLayout.LayoutParams lp =
        (RelativeLayout.LayoutParams) viewHolder.thumbnailView.getLayoutParams();
  }

  /** Sets items list for adapter. */
  public void setItems(List<ViewedContent> items) {
    this.items = items;
    notifyDataSetChanged();
  }

  /** Returns adapter size. */
  @Override
  public int getItemCount() {
    // A null list counts as empty.
    return (items == null) ? 0 : items.size();
  }

  /** Binds adapter view holder. */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    bindItem((RelatedContentViewHolder) viewHolder, position);
  }

  /** Creates customized viewHolder. */
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createItemView(parent, viewType);
  }
}
