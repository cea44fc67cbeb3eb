/*
 * Renders each withdrawal record into a reused row: the amount with a currency sign, the record
 * number, the time, a colored status label and an optional failure-reason line. It reads the list
 * it was given by reference, so the owning activity's changes appear after notifyDataSetChanged.
 */
package com.briviren.merchantsmobile.ui.vehicle.insurance.tixian;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.insurance.TixianRecordBean;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class TixianRecordAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Not copied; the activity clears and refills this same list.
     */
    private List<TixianRecordBean> mData;

    public TixianRecordAdapter(Context context, List<TixianRecordBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public TixianRecordBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against parent with attachToRoot false takes its layout params without
            // adding the view to it; the ListView adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tixian_record, parent, false);
        }
        TextView tvDrawMoney = (TextView) ViewHolder.get(convertView, R.id.tvDrawMoney);
        TextView tvNo = (TextView) ViewHolder.get(convertView, R.id.tvNo);
        TextView tvTime = (TextView) ViewHolder.get(convertView, R.id.tvTime);
        TextView tvStatus = (TextView) ViewHolder.get(convertView, R.id.tvStatus);
        ViewGroup llReason = (ViewGroup) ViewHolder.get(convertView, R.id.llReason);
        TextView tvReason = (TextView) ViewHolder.get(convertView, R.id.tvReason);

        TixianRecordBean bean = getItem(position);
        // The amount is concatenated as it is, with no formatting; a drawMoney of 12.5 shows as
        // "￥12.5".
        tvDrawMoney.setText("￥" + bean.drawMoney);
        tvNo.setText(bean.drawNo);
        tvTime.setText(bean.time);
        // Statuses 0, 1 and 2 each set their own label and color: small-text gray, green and
        // firebrick.
        switch (bean.status) {
            case 0:
                tvStatus.setText("申请中");
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorSmallText));
                break;
            case 1:
                tvStatus.setText("提现成功");
                tvStatus.setTextColor(Color.parseColor("#1eaa2e"));
                break;
            case 2:
                tvStatus.setText("提现失败");
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.firebrick));
                break;
        }
        // Visibility is set in both branches because rows are recycled; without the GONE branch, a
        // previous row's reason would stay visible.
        if (TextUtils.isEmpty(bean.failReason)) {
            llReason.setVisibility(View.GONE);
        } else {
            llReason.setVisibility(View.VISIBLE);
            tvReason.setText(bean.failReason);
        }
        return convertView;
    }
}
