/*
 * Fills one row per commissioned goods entry with the goods name, the commission in yuan, the
 * license plate and the business time. An extra block with the remark is shown only when a remark
 * exists. Values come straight from the bean's getters, and only the amount is formatted, through
 * DigitUtils.fixDouble.
 */
package com.briviren.merchantsmobile.ui.kpinew.check;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.kpinew.KpiGoodsDetailItemBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.StringUtils;

import java.util.List;

public class KpiPersonGoodsDetailAdapter extends EAdapter<KpiGoodsDetailItemBean> {

    public KpiPersonGoodsDetailAdapter(List<KpiGoodsDetailItemBean> list, Context ctx, int layoutId) {
        super(list, ctx, layoutId);
    }

    @Override
    public void setView(EViewHolder holder, KpiGoodsDetailItemBean bean, int position, View view, ViewGroup parent) {
        TextView tvGoodsName = (TextView) holder.getViewById(R.id.tvGoodsName);
        TextView tvKpiAmount = (TextView) holder.getViewById(R.id.tvKpiAmount);
        TextView tvLicensePlate = (TextView) holder.getViewById(R.id.tvLicensePlate);
        TextView tvBizTime = (TextView) holder.getViewById(R.id.tvBizTime);
        LinearLayout llMorePerson = (LinearLayout) holder.getViewById(R.id.llMorePerson);
        TextView tvRemark = (TextView) holder.getViewById(R.id.tvRemark);

        tvGoodsName.setText(bean.getGoodsName());
        tvKpiAmount.setText("提成" + DigitUtils.fixDouble(bean.getKpiAmount()) + "元");
        tvLicensePlate.setText(bean.getLicensePlate());
        tvBizTime.setText(bean.getBizTime());

        // When the remark is empty the whole llMorePerson block is hidden. tvRemark keeps its old
        // text in that case, but it cannot be seen.
        if (StringUtils.isEmptyString(bean.getRemark())) {
            llMorePerson.setVisibility(View.GONE);
        } else {
            llMorePerson.setVisibility(View.VISIBLE);
            tvRemark.setText(bean.getRemark());
        }
    }
}
