/*
 * Fills rows of a person's commission detail list, where each bean is either a section title or a
 * data row. When TYPE is 1, only the goods name is shown as a title. Any other value shows the
 * goods group, the amount with its unit, and the commission in yuan.
 */
package com.briviren.merchantsmobile.ui.kpinew.check;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.kpinew.KpiDetailItemBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.utils.DigitUtils;

import java.util.List;

public class KpiPersonDetailAdapter extends EAdapter<KpiDetailItemBean> {

    public KpiPersonDetailAdapter(List<KpiDetailItemBean> list, Context ctx, int layoutId) {
        super(list, ctx, layoutId);
    }

    @Override
    public void setView(EViewHolder holder, KpiDetailItemBean bean, int position, View view, ViewGroup parent) {
        TextView tvTitle = (TextView) holder.getViewById(R.id.tvTitle);
        LinearLayout llContent = (LinearLayout) holder.getViewById(R.id.llContent);

        // Each branch sets the visibility of both the title and the content block. This way a row
        // view first filled for one kind switches fully when it is filled for the other.
        if (bean.TYPE == 1) {
            tvTitle.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.GONE);

            tvTitle.setText(bean.getGoodsName());
        } else {
            tvTitle.setVisibility(View.GONE);
            llContent.setVisibility(View.VISIBLE);

            TextView tvGoodsGroup = (TextView) holder.getViewById(R.id.tvGoodsGroup);
            TextView tvValue = (TextView) holder.getViewById(R.id.tvValue);
            TextView tvKpiAmount = (TextView) holder.getViewById(R.id.tvKpiAmount);

            tvGoodsGroup.setText(bean.getGoodsName());
            // The unit string is appended right after the fixDouble result, with no space between
            // them.
            tvValue.setText(DigitUtils.fixDouble(bean.getValue()) + bean.getUnit());
            tvKpiAmount.setText("提成" + DigitUtils.fixDouble(bean.getKpiAmount()) + "元");
        }
    }
}
