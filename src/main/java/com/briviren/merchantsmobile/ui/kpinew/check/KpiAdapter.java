/*
 * Fills each employee row with the person's name and the commission amount, formatted by
 * DigitUtils.fixDouble and followed by the 元 currency suffix.
 */
package com.briviren.merchantsmobile.ui.kpinew.check;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.kpinew.KpiItemBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.utils.DigitUtils;

import java.util.List;

/**
 * 员工提成列表
 */
public class KpiAdapter extends EAdapter<KpiItemBean> {

    public KpiAdapter(List<KpiItemBean> list, Context context, int layoutId) {
        super(list, context, layoutId);
    }

    @Override
    public void setView(EViewHolder holder, KpiItemBean bean, int position, View view, ViewGroup parent) {
        // Both views are looked up through the holder on every bind, so the row layout must
        // contain tvPersonName and tvKpiAmount.
        TextView tvPersonName = holder.getViewById(R.id.tvPersonName);
        TextView tvKpiAmount = holder.getViewById(R.id.tvKpiAmount);
        tvPersonName.setText(bean.getPersonName());
        tvKpiAmount.setText(DigitUtils.fixDouble(bean.getKpiAmount()) + "元");
    }
}
