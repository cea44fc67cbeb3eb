/*
 * Adapts a list of member verify rows for a ListView. Each row shows the item name and either a
 * count or a formatted money amount.
 */
package com.briviren.merchantsmobile.ui.report.member;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.report.MemberSummaryBean;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class MemberVerifyAdapter extends BaseAdapter {
    private Context mContext;
    private List<MemberSummaryBean.MemberVerify> mData;

    public MemberVerifyAdapter(Context context, List<MemberSummaryBean.MemberVerify> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since size() on a null list throws a NullPointerException.
        return mData.size();
    }

    @Override
    public MemberSummaryBean.MemberVerify getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused, and a new one is inflated only when none is passed in.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_report_member_summary_verify, parent, false);
        }
        TextView tvName = (TextView) ViewHolder.get(convertView, R.id.tvName);
        TextView tvAmount = (TextView) ViewHolder.get(convertView, R.id.tvAmount);

        MemberSummaryBean.MemberVerify item = getItem(position);
        tvName.setText(item.name);
        // A name containing "套餐" shows its count after "数量". Any other name shows its amount
        // formatted by fitMoney after "金额". item.name must be non-null for contains to work.
        if (item.name.contains("套餐")) {
            tvAmount.setText(String.format("数量%s", item.count));
        } else {
            tvAmount.setText(String.format("金额%s", DigitUtils.fitMoney(item.amount)));
        }

        return convertView;
    }


}
