// Stand-in for kankan wheel's WheelViewAdapter: written for this app; the rows a WheelView shows.
package com.kankan.wheel.widget.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * The real kankan interface also has getEmptyItem and the DataSetObserver methods, which this stub
 * lacks.
 */
public interface WheelViewAdapter {

    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);
}
