/*
 * Scroll listener that asks for more data when a downward scroll comes within four items of the
 * list's end. onScrolled gets the last visible position from getLastVisibleItemPosition, calls the
 * subclass's onLoadMore and sets a flag. That flag blocks further calls until onLoadComplete
 * clears it, so the subclass must call onLoadComplete after every load.
 */
package com.briviren.merchantsmobile.ui.common.listener;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import java.util.Arrays;

public abstract class PullToRefreshListener extends RecyclerView.OnScrollListener {

    private RecyclerView mRecyclerView;
    /**
     * True from the call to onLoadMore until onLoadComplete; while it is set, scrolling never
     * starts another load.
     */
    private boolean mLoadingMore = false;

    public PullToRefreshListener(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (recyclerView.getAdapter() == null || recyclerView.getLayoutManager() == null) return;

        int lastVisibleItem = getLastVisibleItemPosition();
        int totalItemCount = mRecyclerView.getAdapter().getItemCount();

        // Scrolls with dy <= 0 and empty adapters never load. With 20 items, a last visible index
        // of 16 gives 20 > 19 and loads, while 15 gives 19 > 19 and does not.
        if (!mLoadingMore && dy > 0 && totalItemCount != 0) {
            // 判断用户是否已经滚动到了最后4个Item
            if (lastVisibleItem + 4 > totalItemCount - 1) {
                mLoadingMore = true;
                onLoadMore();
            }
        }
    }

    /**
     * 调用这个方法表明加载更多完成，可以开始下一次加载更多了
     */
    public void onLoadComplete() {
        mLoadingMore = false;
    }

    /**
     * 获取最后一个可见的Item Position
     */
    private int getLastVisibleItemPosition() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        int lastVisibleItemPosition = 0;

        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // Each span reports its own last visible position; sorting and taking the final entry
            // gives the largest, so {7, 9} gives 9.
            int[] into = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastVisibleItemPositions(into);
            Arrays.sort(into);
            lastVisibleItemPosition = into[into.length - 1];
        } else {
            throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
        }
        return lastVisibleItemPosition;
    }

    /**
     * 需要加载更多时调用
     */
    public abstract void onLoadMore();
}
