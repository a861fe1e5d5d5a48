/*
 * Draws a drawable divider between items of a RecyclerView that uses a LinearLayoutManager.
 * getItemOffsets reserves room for the divider before each item after the first and also sets each
 * item view's horizontal padding. onDrawOver then paints the drawable over the children once they
 * are drawn. Both paths call getOrientation, so they follow the same axis. drawFirst and drawLast
 * start false; when true, they add a divider before the first visible child and after the last
 * one.
 */
package com.daltaro.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    private boolean drawFirst;

    private boolean drawLast;
    private int padding;

    public DividerItemDecoration(Drawable divider, int padding) {
        this.divider = divider;
        this.padding = padding;
    }

    /**
     * Accepts LinearLayoutManager and its subclasses; any other layout manager makes both
     * getItemOffsets and onDrawOver throw IllegalStateException.
     */
    private int getOrientation(RecyclerView parent) {
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            return layoutManager.getOrientation();
        }
        throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.");
    }

    @Override
    public void getItemOffsets(
            Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        final int itemPosition = parent.getChildAdapterPosition(view);
        final int childCount = parent.getChildCount();

        // Padding is set on the item view itself, not on outRect, so it insets the item's content:
        // the first item gets only right padding and every later item gets padding on both sides.
        if (itemPosition == 0) {
            view.setPadding(0, 0, padding, 0);
        } else if (childCount>1 && itemPosition != 0) {
            view.setPadding(padding,0, padding, 0);
        }

        if (divider == null) {
            return;
        }
        // Position 0 and NO_POSITION (-1) get no offset, so divider space is reserved only before
        // items from position 1 on.
        if (itemPosition < 1) {
            return;
        }

        // A vertical list reserves the drawable's intrinsic height above the item, for example
        // outRect.top = 2 for a 2 px drawable; a horizontal list reserves its intrinsic width on
        // the left.
        if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            outRect.top = divider.getIntrinsicHeight();
        } else {
            outRect.left = divider.getIntrinsicWidth();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            super.onDrawOver(canvas, parent, state);
            return;
        }

        int left;
        int right;
        int top;
        int bottom;
        final int size;
        int orientation = getOrientation(parent);
        int childCount = parent.getChildCount();
        // Vertical dividers span the parent's width inside its left and right padding, and their
        // top and bottom are set per child; horizontal dividers span the full parent height, and
        // their left and right are set per child.
        if (orientation == LinearLayoutManager.VERTICAL) {
            size = divider.getIntrinsicHeight();
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            top = 0;
            bottom = 0;
        } else {
            size = divider.getIntrinsicWidth();
            left = 0;
            right = 0;
            top = 0;
            bottom = parent.getHeight();
        }

        // The loop counts visible children, not adapter positions, so index 1 means the second
        // child on screen.
        int i = drawFirst ? 0 : 1;

        for (; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Worked example: child top 100, topMargin 4 and size 2 give a divider from 96 to
                // 98.
                top = child.getTop() - params.topMargin;
                bottom = top + size;
            } else { //horizontal
                left = child.getLeft() - params.leftMargin;
                right = left + size;
            }
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }

        // Last item
        if (drawLast && childCount > 0) {
            final View child = parent.getChildAt(childCount - 1);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                top = child.getBottom() + params.bottomMargin;
                bottom = top + size;
            } else { //horizontal
                left = child.getRight() + params.rightMargin;
                right = left + size;
            }
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }
}
