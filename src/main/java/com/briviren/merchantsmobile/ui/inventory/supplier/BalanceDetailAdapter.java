/*
 * Binds a read-only settlement order row for BalanceDetailActivity: goods description, amount,
 * payable and settled amounts, and business time. All amounts go through DigitUtils.fixDouble. It
 * is the same row as BalanceAdapter's, without the check icon or any click listener.
 */
package com.briviren.merchantsmobile.ui.inventory.supplier;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.inventory.BalanceItemBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.utils.DigitUtils;

import java.util.List;

public class BalanceDetailAdapter extends EAdapter<BalanceItemBean> {
    public BalanceDetailAdapter(List<BalanceItemBean> lists, Context context, int layoutId) {
        super(lists, context, layoutId);
    }

    @Override
    public void setView(EViewHolder holder, BalanceItemBean bean, int position, View convertView, ViewGroup parent) {
        TextView tvGoodsDesc = holder.getViewById(R.id.tvGoodsDesc);
        TextView tvAmount = holder.getViewById(R.id.tvAmount);
        TextView tvTime = holder.getViewById(R.id.tvTime);
        TextView tvFullAmount = holder.getViewById(R.id.tvFullAmount);

        tvGoodsDesc.setText(bean.getGoodsDesc());
        tvAmount.setText(DigitUtils.fixDouble(bean.getAmount()) + "元");
        // The payable amount and the amount already settled share one text view, in the same
        // format BalanceAdapter uses.
        tvFullAmount.setText("应付" + DigitUtils.fixDouble(bean.getPayableAmount()) + "，已结" + DigitUtils.fixDouble(bean.getBalanceAmount()));
        tvTime.setText(bean.getBizTime());
    }
}
