/*
 * Binds the renewal records of a service detail to list rows, one row per record in list order,
 * showing the time, the year count and the operator name.
 */
package com.briviren.merchantsmobile.ui.user.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.ServiceDetailBean;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class RecordAdapter extends BaseAdapter {

    private Context mContext;
    private List<ServiceDetailBean.RecordBean> mData;

    public RecordAdapter(Context context, List<ServiceDetailBean.RecordBean> data) {
        mContext = context;
        // The list is kept by reference, and getCount and getItem read it directly, so a null list
        // makes getCount throw.
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ServiceDetailBean.RecordBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the records
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new rows are inflated. Recycled rows are reused, and every field is rewritten
        // below, so no stale text remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recharge_record, parent, false);
        }
        TextView tvTime = ViewHolder.get(convertView, R.id.tvTime);
        TextView tvYear = ViewHolder.get(convertView, R.id.tvYear);
        TextView tvName = ViewHolder.get(convertView, R.id.tvName);

        ServiceDetailBean.RecordBean record = getItem(position);
        tvTime.setText(record.time);
        tvYear.setText(record.years + "年");
        tvName.setText(record.operateName);

        return convertView;
    }
}
