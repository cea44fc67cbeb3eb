/*
 * A RecyclerView for rows that can be swiped open; rows opt in by making their item view implement
 * the nested SwipeLayout interface. It remembers the last touched swipeable row and its adapter
 * position. A press on a different row closes an open row and swallows that press. During a move
 * it takes vertical drags only when no row is open, so horizontal drags still reach the row. When
 * the list handles a move itself, or swiping is turned off, the remembered row is closed.
 */
package com.briviren.merchantsmobile.ui.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class SwipeRecyclerView extends RecyclerView {

    private static final int INVALID_POSITION = -1;
    private int mOldTouchedPosition = INVALID_POSITION;
    /**
     * The touch slop in pixels, used only when swiping is disabled.
     */
    private float mTouchSlop;
    private float mDownX;
    private float mDownY;
    private SwipeLayout mOldSwipedLayout;
    private boolean mSwipeEnable = true;

    public SwipeRecyclerView(Context context) {
        super(context);
        initial();
    }

    public SwipeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    public SwipeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initial();
    }

    private void initial() {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Does nothing when no row is remembered or the remembered row is already closed.
     */
    public void smoothLast() {
        if (mOldSwipedLayout != null) {
            if (mOldSwipedLayout.isOpen()) {
                mOldSwipedLayout.smoothClose();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // The superclass sees every event first so its own scroll tracking stays current, and each
        // action then overrides the result.
        boolean interceptTouch = super.onInterceptTouchEvent(e);

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = e.getY();

                // The press is not intercepted unless an open row must close. For example, if row
                // 2 is open and row 5 is pressed, row 2 closes, the press is consumed and the
                // remembered state resets to null and -1.
                interceptTouch = false;
                View currChildView = findChildViewUnder(e.getX(), e.getY());
                int newTouchedPosition = getChildAdapterPosition(currChildView);
                if (newTouchedPosition != mOldTouchedPosition) {
                    if (mOldSwipedLayout != null && mOldSwipedLayout.isOpen()) {
                        mOldSwipedLayout.smoothClose();
                        interceptTouch = true;
                    }
                }

                if (interceptTouch) {
                    mOldSwipedLayout = null;
                    mOldTouchedPosition = INVALID_POSITION;
                    return interceptTouch;
                }

                // A row is remembered only when its item view implements SwipeLayout. Otherwise
                // the previous row and position stay.
                ViewHolder holder = findViewHolderForAdapterPosition(newTouchedPosition);
                if (holder != null && holder.itemView != null && holder.itemView instanceof SwipeLayout) {
                    mOldSwipedLayout = (SwipeLayout) holder.itemView;
                    mOldTouchedPosition = newTouchedPosition;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // The deltas run from the down point. For example, a down at (100,200) and a move
                // at (90,260) give dx=10 and dy=-60. The move is mostly vertical, so the list
                // takes it when no row is open.
                float deltaX = mDownX - e.getX();
                float deltaY = mDownY - e.getY();
                interceptTouch = false;
                if (mSwipeEnable) {
                    // intercept vertical scrolling only while no item is swiped open
                    if ((mOldSwipedLayout == null || !mOldSwipedLayout.isOpen()) && Math.abs(deltaY) > Math.abs(deltaX)) {
                        interceptTouch = true;
                    }
                } else {
                    // With swiping off, any movement past the slop on either axis is intercepted,
                    // so rows never receive a drag.
                    if (Math.abs(deltaX) >= mTouchSlop || Math.abs(deltaY) >= mTouchSlop) {
                        interceptTouch = true;
                    }
                }
                break;
            // Actions other than down, move and up keep the superclass's result.
            case MotionEvent.ACTION_UP:
                interceptTouch = false;
                break;
        }
        return interceptTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                // A move reaching the list means the list is scrolling, so any open row is closed
                // first.
                smoothLast();
                break;
            case MotionEvent.ACTION_DOWN:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Disabling swiping closes the remembered row at once. Enabling also calls smoothLast, which
     * only closes a row that is open.
     */
    public void setSwipeEnable(boolean enable) {
        mSwipeEnable = enable;
        smoothLast();
    }

    /**
     * Item views implement this for the list to query and close rows. The list itself never calls
     * smoothOpen.
     */
    public interface SwipeLayout {

        public boolean isOpen();

        public void smoothClose();

        public void smoothOpen();
    }
}
