/*
 * List adapter that shows the name of each goods group, one per row, from a list it holds by
 * reference.
 */
package com.briviren.merchantsmobile.ui.member.mgr.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.member.GoodsGroupBean;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

/**
 * Goods groups, one name a row.
 */
public class SubGroupAdapter extends BaseAdapter {

    private Context mContext;
    private List<GoodsGroupBean> mData;

    public SubGroupAdapter(Context context, List<GoodsGroupBean> data) {
        mContext = context;
        // Not copied; the caller fills this same list and calls notifyDataSetChanged to refresh
        // the rows.
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public GoodsGroupBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its name is reset.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_member_sub_group, parent, false);
        }
        TextView tvName = ViewHolder.get(convertView, R.id.tvName);
        tvName.setText(getItem(position).name);
        return convertView;
    }
}
