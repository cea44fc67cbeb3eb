/*
 * Adapter for the history list, backed by a keyword list the caller owns and keeps changing. Each
 * row shows one keyword, and a tap on the row or on its delete button is forwarded to a single
 * listener with that row's keyword. Rows reuse recycled views where the list supplies one.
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

class SearchHistoryAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied; the owner mutates it and calls notifyDataSetChanged.
     */
    private List<String> mData;
    private SearchHistoryListener mSearchHistoryListener;

    public SearchHistoryAdapter(Context context, List<String> mData) {
        mContext = context;
        this.mData = mData;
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
        // Position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation happens only without a recycled view; attachToRoot is false because the
        // ListView attaches rows itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_hisotry_goods, parent, false);
        }

        // Captured per bind; setting new listeners replaces those of the row's earlier use, so a
        // recycled row reports its current keyword.
        final String keyword = getItem(position);
        TextView tvKeyword = ViewHolder.get(convertView, R.id.tvKeyword);
        tvKeyword.setText(keyword);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (mSearchHistoryListener != null) {
                    mSearchHistoryListener.onHistoryClicked(keyword);
                }
            }
        });
        View btnDelete = ViewHolder.get(convertView, R.id.btnDelete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearchHistoryListener != null) {
                    mSearchHistoryListener.onHistoryDelete(keyword);
                }
            }
        });
        return convertView;
    }

    public void setSearchHistoryListener(SearchHistoryListener searchHistoryListener) {
        mSearchHistoryListener = searchHistoryListener;
    }

    interface SearchHistoryListener {
        void onHistoryDelete(String keyWord);

        void onHistoryClicked(String keyWord);

    }
}
