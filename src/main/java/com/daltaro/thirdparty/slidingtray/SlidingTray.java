package com.daltaro.thirdparty.slidingtray;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A drawer that slides up from the bottom. Its first child is the handle and its second the
 * content, which hangs below the handle. Closed, the handle sits at the bottom, raised by a
 * negative bottom offset so that the top of the content peeks out; open, the handle is at the top
 * and the content fills the rest. A tap on the handle opens or closes the tray; dragging the
 * handle moves it, and it opens when let go in the upper half of its way.
 */
public class SlidingTray extends ViewGroup {

    private View handle;
    private View content;
    private int bottomOffset;
    private boolean open;
    private OnDrawerOpenListener onDrawerOpenListener;

    private final int touchSlop;
    private boolean tracking;
    private float downY;
    private int downHandleTop;

    public SlidingTray(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must supply exactly these two children, in this order.
        handle = getChildAt(0);
        content = getChildAt(1);
    }

    public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
        onDrawerOpenListener = listener;
    }

    /** A negative offset raises the closed handle by that many pixels. */
    public void setBottomOffset(int offset) {
        bottomOffset = offset;
        requestLayout();
    }

    /**
     * Is 0 until the handle has been laid out.
     */
    public int getHandleSize() {
        return handle.getHeight();
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * The listener is told only when the tray was closed.
     */
    public void expand() {
        if (!open) {
            open = true;
            requestLayout();
            if (onDrawerOpenListener != null) {
                onDrawerOpenListener.onDrawerOpened();
            }
        }
    }

    /**
     * No listener is told of closing.
     */
    public void collapse() {
        if (open) {
            open = false;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        measureChild(handle, widthMeasureSpec, heightMeasureSpec);
        // The content fills what the handle leaves: an 800 px tray with a 60 px handle gives 740
        // px.
        int contentHeight = Math.max(0, height - handle.getMeasuredHeight());
        content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Layout always snaps to the open or closed position, undoing any drag offset.
        int handleTop = open ? 0 : closedHandleTop();
        int width = right - left;
        handle.layout(0, handleTop, width, handleTop + handle.getMeasuredHeight());
        int contentTop = handleTop + handle.getMeasuredHeight();
        content.layout(0, contentTop, width, contentTop + content.getMeasuredHeight());
    }

    private int closedHandleTop() {
        // With height 800, handle 60 and offset -100, the handle top is 640, so the top 100 px of
        // content show below it.
        return getHeight() - handle.getMeasuredHeight() + bottomOffset;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Touches that start on the handle move the tray; others go to the content.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Taking the gesture from its down event routes the whole drag here instead of to the
            // children.
            return isOnHandle(event);
        }
        return tracking;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!isOnHandle(event)) {
                    return false;
                }
                tracking = true;
                downY = event.getY();
                // Drag positions are measured from where the handle was when the touch began.
                downHandleTop = handle.getTop();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    int handleTop = (int) (downHandleTop + event.getY() - downY);
                    // Keeps the handle between the open position (0) and the closed one.
                    moveHandleTo(Math.max(0, Math.min(closedHandleTop(), handleTop)));
                }
                return tracking;
            case MotionEvent.ACTION_UP:
                if (!tracking) {
                    return false;
                }
                tracking = false;
                boolean wasOpen = open;
                // Movement within the touch slop counts as a tap and toggles the tray.
                if (Math.abs(event.getY() - downY) < touchSlop) {
                    open = !wasOpen;
                } else {
                    // With a closed top of 640, the tray opens when the handle is let go above
                    // 320.
                    open = handle.getTop() < closedHandleTop() / 2;
                }
                // Moves the handle to its final position, open or closed.
                requestLayout();
                if (open && !wasOpen && onDrawerOpenListener != null) {
                    onDrawerOpenListener.onDrawerOpened();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                // The open state is left unchanged, so the tray returns to where it was before the
                // drag.
                requestLayout();
                return true;
            default:
                return tracking;
        }
    }

    private boolean isOnHandle(MotionEvent event) {
        // Uses the handle's current bounds, which already include any drag offset.
        return event.getY() >= handle.getTop() && event.getY() < handle.getBottom();
    }

    private void moveHandleTo(int handleTop) {
        int delta = handleTop - handle.getTop();
        // Offsets move both views without a relayout, which keeps dragging cheap.
        handle.offsetTopAndBottom(delta);
        content.offsetTopAndBottom(delta);
        invalidate();
    }
}
