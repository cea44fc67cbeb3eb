/*
 * List adapter for saved search keywords. Each row shows one keyword. Tapping the row calls the
 * listener's onHistoryClicked and tapping its delete button calls onHistoryDelete, each with that
 * keyword. Changing the data is left to the owner. Each new row is sized to a quarter of the
 * list's current height.
 */
package com.briviren.merchantsmobile.ui.vehicle.peijian;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class SearchHistoryAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept by reference; getCount and getItem read it directly, so it must not be null.
     */
    private List<String> mData;
    private SearchHistoryListener mSearchHistoryListener;
    public SearchHistoryAdapter(Context context, List<String> data) {
        this.mContext = context;
        this.mData = data;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Height is set only when a row is first inflated, from the parent's height at that
            // moment; an 800px list gives 200px rows, so four rows fill it.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_hisotry_vin, parent, false);
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            if (layoutParams == null) {
                // Fallback for an inflated row that came without layout params, matching the
                // parent's width.
                layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, parent.getHeight() / 4);
            }
            layoutParams.height = parent.getHeight() / 4;
            convertView.setLayoutParams(layoutParams);
        }
        final String keyword = getItem(position);

        TextView tvKeyword = (TextView) ViewHolder.get(convertView, R.id.tvKeyword);
        tvKeyword.setText(keyword);

        // Listeners are set again on every bind, recycled rows included, so a click reports the
        // keyword the row shows now rather than the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; until it is set, taps on a row or its delete button do
                // nothing.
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
        this.mSearchHistoryListener = searchHistoryListener;
    }

    interface SearchHistoryListener {
        void onHistoryClicked(String keyword);

        void onHistoryDelete(String keyword);
    }
}
