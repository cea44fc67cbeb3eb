/*
 * Binds summary items to rows that show the business date and the income, prefixed with 收入 and
 * formatted by DigitUtils.fitMoney. setData swaps the list and refreshes the rows.
 */
package com.briviren.merchantsmobile.ui.report.business;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.report.BusinessSummaryBean;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class MemberSummaryAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The list is held by reference, and getCount and getItem read it directly.
     */
    private List<BusinessSummaryBean.SummaryItem> mData;

    public MemberSummaryAdapter(Context context,
                                List<BusinessSummaryBean.SummaryItem> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public BusinessSummaryBean.SummaryItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the list reference and notifies the list, so the visible rows rebind to the new
     * data.
     */
    public void setData(List<BusinessSummaryBean.SummaryItem> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_report_business_summary_member, parent, false);
        }
        TextView tvTime = ViewHolder.get(convertView, R.id.tvTime);
        TextView tvIncome = ViewHolder.get(convertView, R.id.tvIncome);

        // Unlike NormalSummaryAdapter, only date and income are shown here; cost and profit are
        // not bound.
        BusinessSummaryBean.SummaryItem item = getItem(position);
        tvTime.setText(item.businessDate);
        tvIncome.setText(String.format("收入%s", DigitUtils.fitMoney(item.income)));
        return convertView;
    }
}
