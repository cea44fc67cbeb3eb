/*
 * Pager adapter that keeps removed page views in a queue and hands them back to subclasses for
 * reuse. instantiateItem passes the oldest spare view to getView and adds the result to the pager,
 * and destroyItem puts removed pages back into the queue. notifyDataSetChanged rebinds the spare
 * views before the pager refreshes.
 */
package com.briviren.merchantsmobile.ui.common.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * 简单适配器
 */

public abstract class SimplePageAdapter extends PagerAdapter {

    public abstract View getView(int position, View oldItem, ViewGroup parent);

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page key is the view itself, since instantiateItem returns the same view it adds.
        return view == o;
    }

    private LinkedList<View> mRecycledViews;

    public SimplePageAdapter() {
        mRecycledViews = new LinkedList<View>();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {


        View oldView = null;
        if (mRecycledViews.size() > 0) {
            oldView = mRecycledViews.getFirst();
            mRecycledViews.removeFirst();
        }

        View view = getView(position, oldView, container);

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        if (view != null) {
            mRecycledViews.add(view);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Spare views are rebound to positions 0, 1, 2 and so on in queue order, with a null
        // parent, so getView implementations must accept a null parent.
        for (int pos = 0; pos < mRecycledViews.size() && pos < getCount(); pos++) {
            getView(pos, mRecycledViews.get(pos), null);
        }
        super.notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return null;
    }

    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    public long getItemId(int position) {
        return 0;
    }
}
