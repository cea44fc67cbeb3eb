/*
 * Binds each SupplierBean to a supplier row showing the name, a settlement label with the deal
 * count, and the payable amount; SupplierActivity and SupplierSearchActivity both use it for their
 * lists.
 */
package com.briviren.merchantsmobile.ui.inventory.supplier;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.inventory.SupplierBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.utils.DigitUtils;

import java.util.List;

public class SupplierAdapter extends EAdapter<SupplierBean> {

    public SupplierAdapter(List<SupplierBean> list, Context context, int layoutResId) {
        super(list, context, layoutResId);
    }

    @Override
    public void setView(EViewHolder holder, SupplierBean entry, int position, View convertView, ViewGroup parent) {
        TextView tvSupplierName = (TextView) holder.getViewById(R.id.tvSupplierName);
        tvSupplierName.setText(entry.getSupplierName());

        TextView tvBalanceType = (TextView) holder.getViewById(R.id.tvBalanceType);
        // Balance type 1 picks the first label; every other value, unknown codes included, gets
        // the second.
        String balanceType = entry.getBalanceType() == 1 ? "现结" : "账期结";
        tvBalanceType.setText(balanceType + "，交易次数：" + entry.getDealQty());

        TextView tvPayAmount = (TextView) holder.getViewById(R.id.tvPayAmount);
        // The payable amount is formatted by fixDouble and prefixed with a fixed label.
        tvPayAmount.setText("应付" + DigitUtils.fixDouble(entry.getPayableAmount()));
    }
}
