/*
 * Binds one service record row per item, following the same pattern as ConsumptionSearchAdapter.
 * It shows the shop name only for other stores, the price only with permission, and then project,
 * last kilometre, service type and date.
 */
package com.briviren.merchantsmobile.ui.vehicle.consumption;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.saleorder.ServiceRecordBean;
import com.briviren.merchantsmobile.helper.AuthorityHelper;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.briviren.merchantsmobile.utils.StringUtils;

import java.util.List;

public class ConsumptionServiceRecordAdapter extends EAdapter<ServiceRecordBean> {

    /**
     * Read once from "shop_name", defaulting to "" so the equals below is never called on null.
     */
    private String shopName;
    private boolean showPrice;

    public ConsumptionServiceRecordAdapter(List<ServiceRecordBean> list, Context context,
            int layoutId) {
        super(list, context, layoutId);
        shopName = SPUtils.getStringFromSP("shop_name", "");
        showPrice = AuthorityHelper.authConsumptionPrice();
    }

    @Override
    public void setView(EViewHolder eViewHolder, ServiceRecordBean serviceRecordBean, int i,
            View view, ViewGroup viewGroup) {
        TextView tvShopName = (TextView) eViewHolder.getViewById(R.id.tvShopName);
        TextView tvProject = (TextView) eViewHolder.getViewById(R.id.tvProject);
        TextView tvPrice = (TextView) eViewHolder.getViewById(R.id.tvPrice);
        TextView tvLastKelometre = (TextView) eViewHolder.getViewById(R.id.tvLastKilometre);
        TextView tvServiceType = (TextView) eViewHolder.getViewById(R.id.tvServiceType);
        TextView tvTime = (TextView) eViewHolder.getViewById(R.id.tvTime);

        // Own-store rows hide the shop label. For example, own "A" and row "A" gives GONE, while
        // row "B" shows "B".
        if (shopName.equals(serviceRecordBean.getShopName())) {
            tvShopName.setVisibility(View.GONE);
        } else {
            tvShopName.setVisibility(View.VISIBLE);
            tvShopName.setText(serviceRecordBean.getShopName());
        }

        tvProject.setText(serviceRecordBean.getGoodsName());

        // With permission, an empty amount becomes "￥0" and any other amount is prefixed as-is.
        // Without permission the view is removed.
        if (showPrice) {
            tvPrice.setVisibility(View.VISIBLE);
            if (StringUtils.isEmptyString(serviceRecordBean.getAmount())) {
                tvPrice.setText("￥0");
            } else {
                tvPrice.setText("￥" + serviceRecordBean.getAmount());
            }
        } else {
            tvPrice.setVisibility(View.GONE);
        }

        // The kilometre string is set directly, with no placeholder for empty values, unlike the
        // service type below.
        tvLastKelometre.setText(serviceRecordBean.getKilometer());

        // An empty service type shows "无".
        if (StringUtils.isEmptyString(serviceRecordBean.getServiceType())) {
            tvServiceType.setText("无");
        } else {
            tvServiceType.setText(serviceRecordBean.getServiceType());
        }

        tvTime.setText(serviceRecordBean.getServiceDate());
    }
}
