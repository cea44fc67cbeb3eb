/*
 * Caches an inflated row and its child views for list adapters. getInstanceBy reuses the holder
 * kept in a recycled view's tag when its layout matches. Otherwise it inflates a new row whose tag
 * is a new holder, and getViewById looks each child up once per row.
 */
package com.briviren.merchantsmobile.ui.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * EAdapter使用的ViewHolder<br>
 */
public class EViewHolder {

    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;
    /**
     * Stored so that a recycled row is reused only for the same layout id.
     */
    private final int mLayoutId;

    private EViewHolder(Context context, int layoutId, ViewGroup parent) {
        mLayoutId = layoutId;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how a recycled convertView leads back to its holder.
        mConvertView.setTag(this);
    }

    public static EViewHolder getInstanceBy(Context context, int layoutId, int position, View convertView, ViewGroup parent) {
        if (convertView != null && convertView.getTag() instanceof EViewHolder) {
            EViewHolder holder = (EViewHolder) convertView.getTag();
            // a recycled view of another layout is not reused
            if (holder.mLayoutId == layoutId) {
                return holder;
            }
        }
        return new EViewHolder(context, layoutId, parent);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = mConvertView.findViewById(id);
            mViews.put(id, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }
}
