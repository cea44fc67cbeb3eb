// Stand-in for kankan wheel's ArrayWheelAdapter: written for this app; shows each array item's text in a row (a TextView,
// or the text view of the item layout set).
package com.kankan.wheel.widget.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    /**
     * The library's default is 24 sp.
     */
    private static final int DEFAULT_TEXT_SIZE = 18;

    private final Context context;
    private final T[] items;
    private int itemResource;
    private int itemTextResource;
    private int textSize = DEFAULT_TEXT_SIZE;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public void setItemResource(int itemResource) {
        this.itemResource = itemResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    /** In sp; rows made afterwards use it. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        View view;
        TextView text;
        // convertView is ignored and an index outside the array throws, while the library reuses
        // convertView and returns null for such an index.
        if (itemResource != 0) {
            view = LayoutInflater.from(context).inflate(itemResource, parent, false);
            text = (TextView) (itemTextResource != 0 ? view.findViewById(itemTextResource) : view);
        } else {
            text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
            text.setPadding(0, padding, 0, padding);
            view = text;
        }
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        T item = items[index];
        text.setText(item == null ? "" : item.toString());
        return view;
    }
}
