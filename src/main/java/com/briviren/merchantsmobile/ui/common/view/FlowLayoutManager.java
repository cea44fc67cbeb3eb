/*
 * Lays out RecyclerView items left to right in rows, wrapping when the next item would pass the
 * right padding, and scrolls the rows vertically. onLayoutChildren places every item, not only the
 * visible ones, and records the total content height. scrollVerticallyBy clamps scrolling to that
 * height through mVerticalOffset, which both methods share.
 */
package com.briviren.merchantsmobile.ui.common.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：条目从左到右排列，一行放不下时换行
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    private int mVerticalOffset;
    private int mTotalHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0) {
            mVerticalOffset = 0;
            mTotalHeight = 0;
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // x > left keeps an item wider than the row alone on its row instead of wrapping
            // again. With a 300 px row, items 120, 120 and 100 wide put the third at the start of
            // row two, since 240 + 100 > 300.
            if (x + w > right && x > left) {
                x = left;
                y += lineHeight;
                lineHeight = 0;
            }
            // Items are placed already shifted by the current scroll offset, so a relayout keeps
            // the scroll position.
            layoutDecorated(child, x + lp.leftMargin, y + lp.topMargin - mVerticalOffset,
                    x + w - lp.rightMargin, y + h - lp.bottomMargin - mVerticalOffset);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
        mTotalHeight = y + lineHeight + getPaddingBottom();
        int oldOffset = mVerticalOffset;
        // Clamps the old scroll to the new content. Offset 500 with a total of 800 and a 600 px
        // view becomes 200, and the children shift down by 300.
        mVerticalOffset = Math.max(0, Math.min(mVerticalOffset, mTotalHeight - getHeight()));
        offsetChildrenVertical(oldOffset - mVerticalOffset);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, mTotalHeight - getHeight());
        // dy is clamped so the offset stays between 0 and max. With offset 100, max 150 and dy 80,
        // travel is 50, and returning it tells RecyclerView how much was consumed.
        int travel = Math.max(-mVerticalOffset, Math.min(dy, max - mVerticalOffset));
        mVerticalOffset += travel;
        offsetChildrenVertical(-travel);
        return travel;
    }
}
