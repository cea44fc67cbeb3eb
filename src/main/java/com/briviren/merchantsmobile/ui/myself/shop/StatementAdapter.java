/*
 * List adapter that shows each report's name in one row. It reads a list held by reference, so
 * changes to that list appear after notifyDataSetChanged.
 */
package com.briviren.merchantsmobile.ui.myself.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.ReportBean;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

/**
 * 报表列表
 */
public class StatementAdapter extends BaseAdapter {

    private Context mContext;
    private List<ReportBean> mData;

    public StatementAdapter(Context context, List<ReportBean> data) {
        this.mContext = context;
        // Kept by reference; getCount and getItem read it directly, so it must not be null.
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ReportBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_statement, parent, false);
        }
        TextView tvName = ViewHolder.get(convertView, R.id.tvName);
        // Only the name is bound, so recycled rows need no other reset.
        tvName.setText(getItem(position).getName());
        return convertView;
    }
}
