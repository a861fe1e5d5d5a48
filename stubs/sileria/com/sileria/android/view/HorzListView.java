// Stand-in for the Sileria Android Kit (not served by any registry): horizontally scrolling list view over a ListAdapter.
package com.sileria.android.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Lays the adapter's items out in one row and scrolls them sideways by drag and fling; a tap on an
 * item goes to the OnItemClickListener. Only the items on screen exist as child views, the others
 * are recycled through convertView; as in a list view, an item gets back the view that showed it.
 */
public class HorzListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private int spacing;
    private int gravity = Gravity.START | Gravity.CENTER_VERTICAL;

    /** Adapter position of child 0. */
    private int firstPosition;
    private final SparseArray<ArrayList<View>> scrap = new SparseArray<ArrayList<View>>();
    /** The position each scrap view showed last. */
    private final Map<View, Integer> scrapPosition = new HashMap<View, Integer>();

    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFling;
    private final int maxFling;
    private VelocityTracker velocity;
    private float downX;
    private float lastX;
    private int lastFlingX;
    private boolean dragging;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged();
        }

        @Override
        public void onInvalidated() {
            dataChanged();
        }
    };

    public HorzListView(Context context) {
        super(context);
        scroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFling = vc.getScaledMinimumFlingVelocity();
        maxFling = vc.getScaledMaximumFlingVelocity();
    }

    // ====================================================================
    // Adapter
    // ====================================================================

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null)
            this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null)
            adapter.registerDataSetObserver(observer);

        removeAllViewsInLayout();
        scrap.clear();
        scrapPosition.clear();
        firstPosition = 0;
        scroller.forceFinished(true);
        updateEmptyStatus();
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** Scrolls so the item at position is the first one shown. */
    @Override
    public void setSelection(int position) {
        recycleAll();
        firstPosition = Math.max(0, position);
        requestLayout();
    }

    @Override
    public int getFirstVisiblePosition() {
        return firstPosition;
    }

    @Override
    public int getLastVisiblePosition() {
        return firstPosition + getChildCount() - 1;
    }

    /** Adapter position of the item under the point, or INVALID_POSITION. */
    public int pointToPosition(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom())
                return firstPosition + i;
        }
        return INVALID_POSITION;
    }

    /** Gap in pixels between two items. */
    public void setSpacing(int spacing) {
        this.spacing = spacing;
        requestLayout();
    }

    /**
     * Horizontal gravity places the row while it is narrower than the view; vertical gravity places
     * each item in the view's height.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        requestLayout();
    }

    @Override
    public void setEmptyView(View emptyView) {
        super.setEmptyView(emptyView);
        updateEmptyStatus();
    }

    private int getItemCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private void dataChanged() {
        updateEmptyStatus();
        requestLayout();
        invalidate();
    }

    /** Shows the empty view in place of the list while there is nothing to show. */
    private void updateEmptyStatus() {
        View empty = getEmptyView();
        if (empty != null) {
            boolean isEmpty = getItemCount() == 0;
            empty.setVisibility(isEmpty ? VISIBLE : GONE);
            setVisibility(isEmpty ? GONE : VISIBLE);
        }
    }

    // ====================================================================
    // Layout
    // ====================================================================

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (heightMode != MeasureSpec.EXACTLY || widthMode == MeasureSpec.UNSPECIFIED) {
            // size from one item: the first shown, or a sample of the first position
            int itemWidth = 0, itemHeight = 0;
            View sample = getChildCount() > 0 ? getChildAt(0) : null;
            if (sample == null && getItemCount() > 0) {
                sample = obtainView(0);
                measureItem(sample, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                addScrap(0, sample);
            }
            if (sample != null) {
                itemWidth = sample.getMeasuredWidth();
                itemHeight = sample.getMeasuredHeight();
            }
            if (heightMode != MeasureSpec.EXACTLY) {
                int wanted = itemHeight + getPaddingTop() + getPaddingBottom();
                height = heightMode == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
            }
            if (widthMode == MeasureSpec.UNSPECIFIED)
                width = itemWidth + getPaddingLeft() + getPaddingRight();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getItemCount();
        // keep the scroll: the first item starts where it was
        int start = getChildCount() > 0 ? getChildAt(0).getLeft() : getPaddingLeft();
        recycleAll();

        if (firstPosition >= count) {
            firstPosition = Math.max(0, count - 1);
            start = getPaddingLeft();
        }
        if (count == 0)
            return;

        int pos = firstPosition;
        int edge = start;
        int right = getWidth() - getPaddingRight();
        while (pos < count && (edge < right || pos == firstPosition)) {
            View child = addItem(pos, getChildCount(), edge, true);
            edge = child.getRight() + spacing;
            pos++;
        }
        fillLeft();
        alignEnd();
        placeShortRow();
    }

    /** Makes, measures, adds and places the view of one item; atLeft tells which edge is given. */
    private View addItem(int position, int index, int edge, boolean atLeft) {
        View child = obtainView(position);
        LayoutParams lp = child.getLayoutParams();
        if (lp == null)
            lp = generateDefaultLayoutParams();
        addViewInLayout(child, index, lp, true);
        measureItem(child, MeasureSpec.makeMeasureSpec(
                Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom()), MeasureSpec.AT_MOST));

        int w = child.getMeasuredWidth();
        int h = child.getMeasuredHeight();
        int top;
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                top = getPaddingTop();
                break;
            case Gravity.BOTTOM:
                top = getHeight() - getPaddingBottom() - h;
                break;
            default:
                top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - h) / 2;
                break;
        }
        int left = atLeft ? edge : edge - w;
        child.layout(left, top, left + w, top + h);
        return child;
    }

    private void measureItem(View child, int heightSpec) {
        LayoutParams lp = child.getLayoutParams();
        if (lp == null)
            lp = generateDefaultLayoutParams();
        int innerWidth = Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight());
        int widthSpec;
        if (lp.width >= 0)
            widthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
        else if (lp.width == LayoutParams.MATCH_PARENT && innerWidth > 0)
            widthSpec = MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY);
        else
            widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int heightSize = MeasureSpec.getSize(heightSpec);
        if (lp.height >= 0)
            heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        else if (lp.height == LayoutParams.MATCH_PARENT && heightSize > 0)
            heightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        else if (heightSize == 0)
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, heightSpec);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /** Adds items at the right end until the view is filled. */
    private void fillRight() {
        int count = getItemCount();
        int right = getWidth() - getPaddingRight();
        int pos = firstPosition + getChildCount();
        int edge = getChildAt(getChildCount() - 1).getRight() + spacing;
        while (pos < count && edge < right) {
            View child = addItem(pos, getChildCount(), edge, true);
            edge = child.getRight() + spacing;
            pos++;
        }
    }

    /** Adds items at the left end until the view is filled. */
    private void fillLeft() {
        int left = getPaddingLeft();
        int edge = getChildAt(0).getLeft() - spacing;
        while (firstPosition > 0 && edge > left) {
            View child = addItem(firstPosition - 1, 0, edge, false);
            firstPosition--;
            edge = child.getLeft() - spacing;
        }
    }

    /** Pulls the row back when its last item ends before the right edge while the start is hidden. */
    private void alignEnd() {
        int n = getChildCount();
        if (n == 0 || firstPosition + n < getItemCount())
            return;
        int gap = getWidth() - getPaddingRight() - getChildAt(n - 1).getRight();
        int hidden = getPaddingLeft() - getChildAt(0).getLeft();
        int shift = Math.min(gap, firstPosition > 0 ? Integer.MAX_VALUE : hidden);
        if (shift > 0) {
            offsetChildren(shift);
            fillLeft();
            // the whole row may fit now: it starts at the left edge again
            int over = getChildAt(0).getLeft() - getPaddingLeft();
            if (firstPosition == 0 && over > 0)
                offsetChildren(-over);
            removeOffscreen();
        }
    }

    /** A row narrower than the view is placed by the horizontal gravity. */
    private void placeShortRow() {
        int n = getChildCount();
        if (n == 0 || firstPosition > 0 || n < getItemCount())
            return;
        int free = getWidth() - getPaddingRight() - getChildAt(n - 1).getRight();
        if (free <= 0 || getChildAt(0).getLeft() != getPaddingLeft())
            return;
        int hGravity = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (hGravity == Gravity.CENTER_HORIZONTAL)
            offsetChildren(free / 2);
        else if (hGravity == Gravity.RIGHT)
            offsetChildren(free);
    }

    private void offsetChildren(int dx) {
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).offsetLeftAndRight(dx);
    }

    private void removeOffscreen() {
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        while (getChildCount() > 1 && getChildAt(0).getRight() <= left) {
            View child = getChildAt(0);
            removeViewInLayout(child);
            addScrap(firstPosition, child);
            firstPosition++;
        }
        while (getChildCount() > 1 && getChildAt(getChildCount() - 1).getLeft() >= right) {
            int index = getChildCount() - 1;
            View child = getChildAt(index);
            removeViewInLayout(child);
            addScrap(firstPosition + index, child);
        }
    }

    /**
     * Moves the content by dx pixels, positive towards the end of the list, stopping at either
     * end. Returns whether anything moved.
     */
    private boolean scrollContent(int dx) {
        int n = getChildCount();
        if (n == 0 || dx == 0)
            return false;
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        if (dx > 0 && firstPosition + n >= getItemCount())
            dx = Math.min(dx, Math.max(0, getChildAt(n - 1).getRight() - right));
        else if (dx < 0 && firstPosition == 0)
            dx = Math.max(dx, Math.min(0, getChildAt(0).getLeft() - left));
        if (dx == 0)
            return false;

        offsetChildren(-dx);
        removeOffscreen();
        fillRight();
        fillLeft();
        alignEnd();
        invalidate();
        return true;
    }

    // ====================================================================
    // Recycling
    // ====================================================================

    private View obtainView(int position) {
        int type = adapter.getItemViewType(position);
        View convert = null;
        if (type != ITEM_VIEW_TYPE_IGNORE) {
            ArrayList<View> views = scrap.get(type);
            if (views != null && !views.isEmpty()) {
                // as a list view does: the view that showed this position, else the last one
                int at = views.size() - 1;
                for (int i = 0; i < views.size(); i++)
                    if (Integer.valueOf(position).equals(scrapPosition.get(views.get(i))))
                        at = i;
                convert = views.remove(at);
            }
        }
        return adapter.getView(position, convert, this);
    }

    private void addScrap(int position, View view) {
        int type = adapter.getItemViewType(position);
        if (type == ITEM_VIEW_TYPE_IGNORE)
            return;
        ArrayList<View> views = scrap.get(type);
        if (views == null) {
            views = new ArrayList<View>();
            scrap.put(type, views);
        }
        views.add(view);
        scrapPosition.put(view, position);
    }

    private void recycleAll() {
        int count = getItemCount();
        for (int i = 0; i < getChildCount(); i++) {
            int position = firstPosition + i;
            if (position < count)
                addScrap(position, getChildAt(i));
        }
        removeAllViewsInLayout();
    }

    // ====================================================================
    // Touch
    // ====================================================================

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                // a touch during a fling stops it and takes over the drag
                dragging = !scroller.isFinished();
                scroller.forceFinished(true);
                trackVelocity(ev, true);
                return dragging;

            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev, false);
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop)
                    startDrag(ev);
                return dragging;

            default:
                dragging = false;
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled())
            return isClickable() || isLongClickable();

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = !scroller.isFinished();
                scroller.forceFinished(true);
                trackVelocity(ev, true);
                return true;

            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev, false);
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop)
                    startDrag(ev);
                if (dragging) {
                    int dx = Math.round(lastX - ev.getX());
                    if (dx != 0) {
                        scrollContent(dx);
                        // keeps the rounding remainder for the next move
                        lastX -= dx;
                    }
                }
                return true;

            case MotionEvent.ACTION_UP:
                trackVelocity(ev, false);
                if (dragging) {
                    velocity.computeCurrentVelocity(1000, maxFling);
                    int vx = (int) velocity.getXVelocity();
                    if (Math.abs(vx) > minFling) {
                        lastFlingX = 0;
                        scroller.fling(0, 0, -vx, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                        postInvalidateOnAnimation();
                    }
                }
                else {
                    int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                    if (position != INVALID_POSITION) {
                        View child = getChildAt(position - firstPosition);
                        playSoundEffect(android.view.SoundEffectConstants.CLICK);
                        performItemClick(child, position, adapter.getItemId(position));
                    }
                }
                endTouch();
                return true;

            case MotionEvent.ACTION_CANCEL:
                endTouch();
                return true;

            default:
                return true;
        }
    }

    private void startDrag(MotionEvent ev) {
        dragging = true;
        lastX = ev.getX();
        if (getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(true);
    }

    private void trackVelocity(MotionEvent ev, boolean reset) {
        if (velocity == null)
            velocity = VelocityTracker.obtain();
        else if (reset)
            velocity.clear();
        velocity.addMovement(ev);
    }

    private void endTouch() {
        dragging = false;
        if (velocity != null) {
            velocity.recycle();
            velocity = null;
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            int dx = x - lastFlingX;
            lastFlingX = x;
            if (scrollContent(dx) || dx == 0)
                postInvalidateOnAnimation();
            else
                scroller.forceFinished(true);
        }
    }
}
