/*
 * Shows the breakdown rows of a finance summary, one per DataItem, with an income column and an
 * optional pay column. The name of each item picks special cases: '应付' has no income figure, '应收'
 * has no pay figure, and '预收' labels its pay figure '冲抵'. A final row whose name contains '合计' is
 * drawn as a total, with its own colours and no arrow. setData swaps the list and the pay-column
 * flag together and redraws.
 */
package com.briviren.merchantsmobile.ui.report.finance;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.report.FinanceSummaryBean;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

/**
 * 财务统计类型展开项适配器
 */
class SummaryItemAdapter extends BaseAdapter {

    private Context mContext;
    private List<FinanceSummaryBean.DataItem> mData;
    /**
     * When false, the pay column is hidden on every row.
     */
    private boolean mShowPay;

    public SummaryItemAdapter(Context context,
                              List<FinanceSummaryBean.DataItem> data,
                              boolean showPay) {
        mContext = context;
        mData = data;
        mShowPay = showPay;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public FinanceSummaryBean.DataItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Stores the given list itself rather than a copy, so the caller's list then backs this
     * adapter.
     */
    public void setData(List<FinanceSummaryBean.DataItem> data, boolean showPay) {
        this.mData = data;
        this.mShowPay = showPay;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_report_finance_summary_sub, parent, false);
        }

        TextView tvName = ViewHolder.get(convertView, R.id.tvName);
        TextView tvIncome = ViewHolder.get(convertView, R.id.tvIncome);
        TextView tvPay = ViewHolder.get(convertView, R.id.tvPay);
        View ivArrow = ViewHolder.get(convertView, R.id.ivArrow);

        FinanceSummaryBean.DataItem itemData = getItem(position);

        tvName.setText(itemData.name);

        //收入
        if("应付".equals(itemData.name)) {
            // A dash replaces the income figure for this name.
            tvIncome.setText(" - ");
        } else {
            tvIncome.setText(String.format("收入%s", DigitUtils.fitMoney(itemData.income)));
        }

        if(mShowPay) {
            tvPay.setVisibility(View.VISIBLE);
            
            // The pay label depends on the name: a dash for '应收', '冲抵' for '预收', and '支出' for all
            // others.
            if("应收".equals(itemData.name)) {
                tvPay.setText(" - ");
            } else if("预收".equals(itemData.name)) {
                tvPay.setText(String.format("冲抵%s", DigitUtils.fitMoney(itemData.pay)));
            } else {
                tvPay.setText(String.format("支出%s", DigitUtils.fitMoney(itemData.pay)));
            }
        } else {
            tvPay.setVisibility(View.GONE);
        }

        //底部合计
        if(position == getCount() - 1 && itemData.name.contains("合计")) {
            tvName.setTextColor(Color.parseColor("#c54043"));
            convertView.setBackgroundColor(Color.parseColor("#f7f9fa"));

            ivArrow.setVisibility(View.INVISIBLE);
        } else {
            tvName.setTextColor(Color.parseColor("#323232"));
            convertView.setBackgroundColor(Color.WHITE);

            ivArrow.setVisibility(View.VISIBLE);
        }
        
        return convertView;
    }


}
