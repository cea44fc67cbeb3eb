/*
 * Shows keyword strings as one TextView row each. The adapter holds the caller's list by
 * reference, so the owner changes that list and must call notifyDataSetChanged for the rows to
 * follow.
 */
package com.briviren.merchantsmobile.ui.mall.goods.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

/**
 * Rows of related words for the text typed so far. Renders the caller's list without copying it.
 */
class RelatedWordAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mData;

    public RelatedWordAdapter(Context context, List<String> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public String getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to a word only while the list is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is; only its text is reset below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mall_related_word, parent, false);
        }
        TextView tvKeyword = ViewHolder.get(convertView, R.id.tvKeyword);
        tvKeyword.setText(getItem(position));
        return convertView;
    }
}
