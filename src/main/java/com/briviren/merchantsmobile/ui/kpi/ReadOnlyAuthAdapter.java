/*
 * Lists an employee's AuthorityBean entries as text rows showing each name, with no input handling
 * in the adapter. A row is inflated from item_read_only_auth only when there is none to reuse;
 * otherwise the given view is refilled with the name at that position.
 */
package com.briviren.merchantsmobile.ui.kpi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.kpi.AuthorityBean;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

/**
 * 员工已有权限 只读列表
 */
class ReadOnlyAuthAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Stored by reference, not copied, and read directly on each call; getCount calls size() on
     * it, so a null list fails there.
     */
    private List<AuthorityBean> mData;

    public ReadOnlyAuthAdapter(Context context, List<AuthorityBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public AuthorityBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_read_only_auth, parent, false);
        }
        TextView tvName = ViewHolder.get(convertView, R.id.tvName);
        tvName.setText(getItem(position).name);
        return convertView;
    }
}
