package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for SwipeLayout of the swipe library, which no registry serves. Its last child is the
 * surface; the child given to addDrag lies beneath it at the drag edge and can't be touched while
 * the layout is closed. A horizontal drag slides the surface away from that edge to show it; on
 * release the layout opens fully when dragged past half of that child's width, else it closes.
 * LayDown keeps the bottom view in place, PullOut slides it in beside the surface.
 */
public class SwipeLayout extends FrameLayout {
    public enum ShowMode { LayDown, PullOut }

    public enum DragEdge { Left, Right }

    private final int touchSlop;
    private ShowMode showMode = ShowMode.PullOut;
    private DragEdge dragEdge;
    private View bottomView;
    private float downX, downY, downOffset;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode showMode) {
        this.showMode = showMode;
    }

    public void addDrag(DragEdge dragEdge, View bottomView) {
        this.dragEdge = dragEdge;
        this.bottomView = bottomView;
        slide(0);
    }

    public void close() {
        if (bottomView != null) {
            slide(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return bottomView != null && track(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bottomView == null) {
            return super.onTouchEvent(event);
        }
        if (track(event)) {
            slide(downOffset + event.getX() - downX);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            boolean open = Math.abs(getSurface().getTranslationX()) > bottomView.getWidth() / 2f;
            slide(open ? openOffset() : 0);
            dragging = false;
        }
        return true;
    }

    /**
     * Follows a gesture: true once it has gone further sideways than the touch slop, and further
     * sideways than up or down.
     */
    private boolean track(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            downOffset = getSurface().getTranslationX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            float dx = Math.abs(event.getX() - downX);
            dragging = dx > touchSlop && dx > Math.abs(event.getY() - downY);
            if (dragging) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    private View getSurface() {
        return getChildAt(getChildCount() - 1);
    }

    private float openOffset() {
        return dragEdge == DragEdge.Left ? bottomView.getWidth() : -bottomView.getWidth();
    }

    private void slide(float offset) {
        float open = openOffset();
        offset = Math.max(Math.min(0, open), Math.min(Math.max(0, open), offset));
        getSurface().setTranslationX(offset);
        bottomView.setTranslationX(showMode == ShowMode.PullOut ? offset - open : 0);
        bottomView.setVisibility(offset == 0 ? INVISIBLE : VISIBLE);
    }
}
