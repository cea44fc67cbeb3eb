/*
 * Caches child lookups per list item in a SparseArray stored as the item view's tag.
 */
package com.briviren.merchantsmobile.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项的View缓存，保存在convertView的tag中
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // The tag must be null or this SparseArray; any other tag object makes the cast throw
        // ClassCastException.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        // A cached null is treated as a miss, so ids that are not found are searched again on
        // every call.
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
