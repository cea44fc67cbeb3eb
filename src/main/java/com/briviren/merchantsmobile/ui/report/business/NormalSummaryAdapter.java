/*
 * Binds summary items to rows that show the business date with income, cost and profit, each
 * formatted by DigitUtils.fitMoney behind its label. setData swaps the list and refreshes the
 * rows.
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

class NormalSummaryAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The list is held by reference, and getCount and getItem read it directly.
     */
    private List<BusinessSummaryBean.SummaryItem> mData;

    public NormalSummaryAdapter(Context context,
                                List<BusinessSummaryBean.SummaryItem> list) {
        mContext = context;
        mData = list;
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
     * Replaces the list reference and notifies, so the visible rows rebind.
     */
    public void setData(List<BusinessSummaryBean.SummaryItem> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when there is no recycled view, and ViewHolder.get then finds the
        // four text views.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_report_business_summary_normal, parent, false);
        }
        TextView tvTime = ViewHolder.get(convertView, R.id.tvTime);
        TextView tvIncome = ViewHolder.get(convertView, R.id.tvIncome);
        TextView tvCost = ViewHolder.get(convertView, R.id.tvCost);
        TextView tvProfit = ViewHolder.get(convertView, R.id.tvProfit);

        // The labels 收入, 成本 and 毛利 prefix income, cost and profit, each formatted by
        // DigitUtils.fitMoney.
        BusinessSummaryBean.SummaryItem item = getItem(position);
        tvTime.setText(item.businessDate);
        tvIncome.setText(String.format("收入%s", DigitUtils.fitMoney(item.income)));
        tvCost.setText(String.format("成本%s", DigitUtils.fitMoney(item.cost)));
        tvProfit.setText(String.format("毛利%s", DigitUtils.fitMoney(item.profit)));
        return convertView;
    }
}
