/*
 * Adapts a list of card adjustment records to ListView rows, each showing the adjustment content,
 * its reason, its time and the person name stored on the record. The adapter keeps the caller's
 * list by reference and reads it on every count and row request, so the list must be non-null and
 * changes to it show up on the next layout pass.
 */
package com.briviren.merchantsmobile.ui.member.stored.record;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.vip.MemberCardDetailBean;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class AdjAdapter extends BaseAdapter {
    private Context mContext;
    private List<MemberCardDetailBean.AdjBean> mData;

    public AdjAdapter(Context context, List<MemberCardDetailBean.AdjBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public MemberCardDetailBean.AdjBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id names a slot in the list rather than a
        // particular record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView inflates a new row; a recycled row is rebound in place, and
        // parent is passed only for layout params.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_member_stored_card_adj, parent, false);
        }
        TextView tvContent = ViewHolder.get(convertView, R.id.tvContent);
        TextView tvReason = ViewHolder.get(convertView, R.id.tvReason);
        TextView tvTime = ViewHolder.get(convertView, R.id.tvTime);
        TextView tvPersonName = ViewHolder.get(convertView, R.id.tvPersonName);

        MemberCardDetailBean.AdjBean bean = getItem(position);

        tvContent.setText(bean.adjContent);
        // A null or empty reason is replaced by 无 so the reason line is never just the prefix; a
        // null adjReason gives 原因：无.
        tvReason.setText(String.format("原因：%s", TextUtils.isEmpty(bean.adjReason) ? "无" : bean.adjReason));
        tvTime.setText(bean.time);
        tvPersonName.setText(bean.adjPersonName);

        return convertView;
    }
}
