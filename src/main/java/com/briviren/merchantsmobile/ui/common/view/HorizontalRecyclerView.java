/*
 * A RecyclerView that claims a touch gesture only when the drag is clearly horizontal. Vertical or
 * small movements are left to its child views, such as an enclosing list's items. The down point
 * is recorded on ACTION_DOWN and compared on each ACTION_MOVE against the system touch slop.
 */
package com.briviren.merchantsmobile.ui.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class HorizontalRecyclerView extends RecyclerView {

    /**
     * This is the system's scaled touch slop, read in each constructor.
     */
    private int mTouchSlop;
    private float mDownX;
    private float mDownY;

    public HorizontalRecyclerView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {

        // The superclass result is computed first but is overridden for down, move and up. Any
        // other action returns it unchanged.
        boolean intercept = super.onInterceptTouchEvent(e);

        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:

                float curX = e.getX();
                float curY = e.getY();

                float deltaX = mDownX - curX;
                float deltaY = mDownY - curY;

                // Intercept only clearly horizontal drags
                intercept = Math.abs(deltaX) > mTouchSlop && Math.abs(deltaX) > Math.abs(deltaY);

                break;

            case MotionEvent.ACTION_DOWN:

                mDownX = e.getX();
                mDownY = e.getY();

                // The recycler never intercepts on down, so children receive the start of every
                // gesture.
                intercept = false;

                break;

            case MotionEvent.ACTION_UP:
                intercept = false;
                break;
        }

        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        View child = findChildViewUnder(e.getX(), e.getY());

        getChildAdapterPosition(child);

        return super.onTouchEvent(e);
    }
}
