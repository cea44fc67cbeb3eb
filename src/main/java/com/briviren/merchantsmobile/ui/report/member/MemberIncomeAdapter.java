/*
 * Binds each member income entry to a row showing its name, money amount and count. The last row
 * is highlighted when its name contains 合计, the total marker.
 */
package com.briviren.merchantsmobile.ui.report.member;

import android.content.Context;
import android.graphics.Color;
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

class MemberIncomeAdapter extends BaseAdapter {

    private Context mContext;

    private List<MemberSummaryBean.MemberIncome> mData;

    public MemberIncomeAdapter(Context context, List<MemberSummaryBean.MemberIncome> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        // One row per entry, with no extra header or footer rows.
        return mData.size();
    }

    @Override
    public MemberSummaryBean.MemberIncome getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_report_member_summary_income, parent, false);
        }
        TextView tvName = ViewHolder.get(convertView, R.id.tvName);
        TextView tvAmount = ViewHolder.get(convertView, R.id.tvAmount);
        TextView tvCount = ViewHolder.get(convertView, R.id.tvCount);

        MemberSummaryBean.MemberIncome entity = getItem(position);

        tvName.setText(entity.name);
        tvAmount.setText(DigitUtils.fitMoney(entity.amount));
        // The count is inserted through %s, so it appears in its plain string form.
        tvCount.setText(String.format("数量%s", entity.count));

        // Both conditions must hold, so only the final row, and only if its name contains 合计, gets
        // the highlight. The else branch resets both colours because recycled rows keep the
        // previous colours.
        if (position == getCount() - 1 && entity.name.contains("合计")) {
            tvName.setTextColor(Color.parseColor("#c54043"));
            convertView.setBackgroundColor(Color.parseColor("#f7f9fa"));
        } else {
            tvName.setTextColor(Color.parseColor("#323232"));
            convertView.setBackgroundColor(Color.WHITE);
        }

        return convertView;
    }
}
