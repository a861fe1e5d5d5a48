package com.daltaro.view.related;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Item decoration class for related content layout. */
public class RelatedContentSpacing extends RecyclerView.ItemDecoration {

  private int spanCount;
  private int spacing;
  private boolean includeEdge;

  /**
   * Creates item decoration with specified span count,
   * item spacing and edge inclusion.
   *
   * @param spanCount Span count.
   * @param spacing Spacing value.
   * @param includeEdge Whether edge should be included.
   */
  public RelatedContentSpacing(int spanCount, int spacing, boolean includeEdge) {
    this.spanCount = spanCount;
    this.spacing = spacing;
    this.includeEdge = includeEdge;
  }

  /** Calculates item offset for specified position. */
  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int position = parent.getChildAdapterPosition(view);
    int column = position % spanCount;

    if (includeEdge) {
      outRect.left = spacing - column * spacing / spanCount;
      outRect.right = (column + 1) * spacing / spanCount;
      // Only the first row gets top spacing when edges are included; otherwise every row except
      // the first does.
      if (position < spanCount) {
        outRect.top = spacing;
      }
      outRect.bottom = spacing;
    } else {
      outRect.left = column * spacing / spanCount;
      outRect.right = spacing - (column + 1) * spacing / spanCount;
      if (position >= spanCount) {
        outRect.top = spacing;
      }
    }
  }
}
