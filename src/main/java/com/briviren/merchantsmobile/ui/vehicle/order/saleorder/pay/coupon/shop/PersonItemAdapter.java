/*
 * Draws one group's members, each row showing a name and a check icon chosen by the member's
 * isSelected flag. It sets no click handling of its own; taps are caught by the item listener that
 * PersonAuthorityAdapter puts on the nested ListView.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.kpi.PersonListBean;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class PersonItemAdapter extends BaseAdapter {

    private Context mContext;

    private List<PersonListBean.DataBean> mData;

    public PersonItemAdapter(Context context, List<PersonListBean.DataBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        // mData is the group's bean.data passed in by the parent adapter; a null member list would
        // throw here.
        return mData.size();
    }

    @Override
    public PersonListBean.DataBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_auth_person_selected, parent, false);
        TextView tvName = ViewHolder.get(convertView, R.id.tvName);
        final ImageView ivCheck = ViewHolder.get(convertView, R.id.ivCheck);
        tvName.setText(getItem(position).name);
        // Reads the flag at draw time, so a flipped flag shows only after this row is redrawn.
        if (getItem(position).isSelected) {
            ivCheck.setImageResource(R.drawable.icon_select_s);
        } else {
            ivCheck.setImageResource(R.drawable.icon_select_n);
        }
        return convertView;
    }
}
