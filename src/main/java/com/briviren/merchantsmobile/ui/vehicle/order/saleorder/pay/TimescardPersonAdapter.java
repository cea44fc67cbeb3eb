/*
 * Shows each times-card pay entry as one line: its name, a colon and its amount in whole units.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.payorder.PrePayListBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;

import java.util.List;

public class TimescardPersonAdapter extends EAdapter<PrePayListBean> {

    public TimescardPersonAdapter(List<PrePayListBean> list, Context context, int layoutId) {
        super(list, context, layoutId);
    }

    @Override
    public void setView(EViewHolder holder, PrePayListBean bean, int i, View view, ViewGroup group) {
        TextView tvTimescard = (TextView) holder.getViewById(R.id.tvTimescard);
        // The amount string must parse as a decimal. The int cast drops the fraction toward zero,
        // so "12.9" shows as 12 and "-3.5" as -3.
        int amount = (int) Double.valueOf(bean.getAmount()).doubleValue();
        tvTimescard.setText(bean.getName() + ":" + amount);
    }
}
