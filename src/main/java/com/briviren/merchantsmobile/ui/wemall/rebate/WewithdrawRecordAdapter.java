/*
 * Binds each withdrawal record to a row of item_wewithdraw_record, showing the bank name,
 * formatted amount, card number and time.
 */
package com.briviren.merchantsmobile.ui.wemall.rebate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.wechatmall.WesupRebateItemBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.utils.DigitUtils;

import java.util.List;

/**
 * Row binding for the list in WewithdrawRecordActivity. The constructor passes the data, context
 * and row layout to EAdapter as given.
 */
public class WewithdrawRecordAdapter extends EAdapter<WesupRebateItemBean> {


    public WewithdrawRecordAdapter(List<WesupRebateItemBean> mData, Context mContext, int layoutId) {
        super(mData, mContext, layoutId);
    }

    @Override
    public void setView(EViewHolder holder, WesupRebateItemBean item, int position, View convertView, ViewGroup parent) {
        TextView tvBank = (TextView) holder.getViewById(R.id.tvBank);
        TextView tvAmount = (TextView) holder.getViewById(R.id.tvAmount);
        TextView tvBandNo = (TextView) holder.getViewById(R.id.tvBandNo);
        TextView tvDate = (TextView) holder.getViewById(R.id.tvDate);

        tvBank.setText(item.getBankName());
        // The amount goes through fixDouble, as on the summary screen; the time is shown as the
        // raw string.
        tvAmount.setText(DigitUtils.fixDouble(item.getRebateAmount()));
        tvBandNo.setText(item.getBankNumber());
        tvDate.setText(item.getRebateTime());
    }
}
