/*
 * Binds each TransactionItemBean to a row showing the goods description, the formatted balance
 * amount with a currency suffix, the business time, and either a settled label or the payable
 * amount.
 */
package com.briviren.merchantsmobile.ui.inventory.supplier;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.inventory.TransactionItemBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.utils.DigitUtils;

import java.util.List;

public class TransactionAdapter extends EAdapter<TransactionItemBean> {

    public TransactionAdapter(List<TransactionItemBean> list, Context context, int layoutResId) {
        super(list, context, layoutResId);
    }

    @Override
    public void setView(EViewHolder holder, TransactionItemBean entry, int position, View convertView, ViewGroup parent) {
        TextView tvGoodsDesc = (TextView) holder.getViewById(R.id.tvGoodsDesc);
        TextView tvAmount = (TextView) holder.getViewById(R.id.tvAmount);
        TextView tvTime = (TextView) holder.getViewById(R.id.tvTime);
        TextView tvFullAmount = (TextView) holder.getViewById(R.id.tvFullAmount);

        tvGoodsDesc.setText(entry.getGoodsDesc());
        tvAmount.setText(DigitUtils.fixDouble(entry.getBalanceAmount()) + "元");
        // Balance status is a string, and only "1" counts as settled; any other value, null
        // included, shows the payable amount. Comparing from the literal side keeps a null status
        // from throwing.
        if ("1".equals(entry.getBalanceStatus())) {
            tvFullAmount.setText("已结算");
        } else {
            tvFullAmount.setText("应付金额" + DigitUtils.fixDouble(entry.getPayableAmount()));
        }
        tvTime.setText(entry.getBizTime());
    }
}
