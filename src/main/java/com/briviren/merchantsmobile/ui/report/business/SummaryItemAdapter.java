/*
 * Binds summary items to rows that show a name and three amounts. Each amount is formatted by
 * DigitUtils.fitMoney and prefixed with its label. setData swaps in a new list, and the last row
 * is styled differently when its name contains the marker text.
 */
package com.briviren.merchantsmobile.ui.report.business;

import android.content.Context;
import android.graphics.Color;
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

class SummaryItemAdapter extends BaseAdapter {
    private Context mContext;
    private List<BusinessSummaryBean.SummaryItem> mData;

    public SummaryItemAdapter(Context context, List<BusinessSummaryBean.SummaryItem> data) {
        mContext = context;
        // The list is held by reference and must be non-null, since getCount calls size on it.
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
        // Row ids are positions, so they shift whenever setData replaces the list.
        return position;
    }

    public void setData(List<BusinessSummaryBean.SummaryItem> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_report_business_summary_sub, parent,
                    false);
        }
        TextView tvName = (TextView) ViewHolder.get(convertView, R.id.tvName);
        TextView tvIncome = (TextView) ViewHolder.get(convertView, R.id.tvIncome);
        TextView tvCost = (TextView) ViewHolder.get(convertView, R.id.tvCost);
        TextView tvProfit = (TextView) ViewHolder.get(convertView, R.id.tvProfit);
        BusinessSummaryBean.SummaryItem item = getItem(position);
        tvName.setText(item.name);
        tvIncome.setText(String.format("收入%s", DigitUtils.fitMoney(item.income)));
        tvCost.setText(String.format("成本%s", DigitUtils.fitMoney(item.cost)));
        tvProfit.setText(String.format("毛利%s", DigitUtils.fitMoney(item.profit)));

        // Only the final row can be highlighted. With five items, position 4 gets the accent name
        // color and shaded background if its name contains the marker, and positions 0 to 3 never
        // do. item.name must be non-null here.
        if (position == getCount() - 1 && item.name.contains("合计")) {
            tvName.setTextColor(Color.parseColor("#c54043"));
            convertView.setBackgroundColor(Color.parseColor("#f7f9fa"));
        }
        else {
            // Colors are reset explicitly because convertView may be a recycled row that was
            // highlighted before.
            tvName.setTextColor(Color.parseColor("#323232"));
            convertView.setBackgroundColor(Color.WHITE);
        }

        return convertView;
    }
}
