/*
 * Feeds a ListView with the consumption entries of a times card, each row showing licence plate,
 * project name, time and the number of uses consumed. Rows are recycled through convertView and
 * refilled field by field on every call.
 */
package com.briviren.merchantsmobile.ui.member.times.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.vip.TimesCardDetailBean;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class ConsumeAdapter extends BaseAdapter {
    private Context mContext;
    private List<TimesCardDetailBean.ConsumeBean> mData;

    /**
     * The list is kept by reference and must not be null, because getCount reads its size.
     */
    public ConsumeAdapter(Context context, List<TimesCardDetailBean.ConsumeBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public TimesCardDetailBean.ConsumeBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when none is offered for reuse; every text below is reset
        // each time, so a recycled row never shows data from its earlier position.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_member_times_card_consume, parent, false);
        }

        TextView tvLicensePlate = ViewHolder.get(convertView, R.id.tvLicensePlate);
        TextView tvProjectName = ViewHolder.get(convertView, R.id.tvProjectName);
        TextView tvTime = ViewHolder.get(convertView, R.id.tvTime);
        TextView tvCount = ViewHolder.get(convertView, R.id.tvCount);

        TimesCardDetailBean.ConsumeBean item = getItem(position);
        tvLicensePlate.setText(item.licensePlate);
        tvProjectName.setText(item.projectName);
        tvTime.setText(item.time);
        // count goes through %s, so it prints via its string form followed by the unit 次; a count
        // of 2 gives "2次".
        tvCount.setText(String.format("%s次", item.count));
        return convertView;
    }
}
