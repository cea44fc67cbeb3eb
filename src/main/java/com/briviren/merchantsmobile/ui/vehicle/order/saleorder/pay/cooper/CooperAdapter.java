/*
 * Binds a list of cooperating merchants to rows that show each merchant's name and receivable
 * amount. The adapter holds the caller's list object itself, so the owner changes that list's
 * contents and then calls notifyDataSetChanged.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.cooper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.payorder.CooperBean;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class CooperAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The same list object the caller passed in, not a separate copy.
     */
    private List<CooperBean> mData;

    public CooperAdapter(Context context, List<CooperBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CooperBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply the positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; a row is inflated only when none is supplied.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pay_cooper, parent, false);
        }
        TextView tvName = ViewHolder.get(convertView, R.id.tvName);
        TextView tvAmount = ViewHolder.get(convertView, R.id.tvAmount);

        CooperBean item = getItem(position);
        tvName.setText(item.name);
        // arAmount is inserted as text after the currency prefix, so an arAmount of 200 shows 200
        // after the yen sign.
        tvAmount.setText(String.format("应收￥%s", item.arAmount));
        return convertView;
    }
}
