/*
 * Single-choice adapter over a list of strings. One index, starting at 0, marks the selected row,
 * and getView shows the check icon only on that row. setCheckedItem moves the mark and redraws the
 * list. An index outside 0..count-1 leaves every row unchecked.
 */
package com.briviren.merchantsmobile.ui.customer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;

import java.util.List;

/**
 * 筛选列表适配器，单选，默认选中第一项
 */
public class FilterAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mList;
    private int mCheckedIndex = 0;

    public FilterAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setCheckedItem(int position) {
        mCheckedIndex = position;
        notifyDataSetChanged();
    }

    public int getCheckedItemIndex() {
        return mCheckedIndex;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view asks for no positions and mList is never
        // indexed.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled. Because the icon's visibility is set on every bind, a reused row
        // never keeps a stale check.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_filter, parent, false);
        }
        TextView tvText = (TextView) convertView.findViewById(R.id.tvText);
        ImageView ivChecked = (ImageView) convertView.findViewById(R.id.ivChecked);
        tvText.setText(mList.get(position));
        boolean checked = position == mCheckedIndex;
        // INVISIBLE, unlike GONE, keeps the icon's space in the row layout when the row is
        // unchecked.
        ivChecked.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
