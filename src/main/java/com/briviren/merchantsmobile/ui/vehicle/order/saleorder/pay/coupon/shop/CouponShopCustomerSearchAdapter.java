/*
 * Shows customer search results as single-layout rows through EAdapter: setView writes plate, name
 * and phone text and loads the logo URL with Universal Image Loader. The layout passed as resId
 * must contain ivPlate, tvVehiclePlate, tvName and tvPhone.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.shop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.cm.CustomerItemBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CouponShopCustomerSearchAdapter extends EAdapter<CustomerItemBean> {


    public CouponShopCustomerSearchAdapter(List<CustomerItemBean> list, Context context, int resId) {
        super(list, context, resId);
    }

    /**
     * Same binding as the customer row in CouponShopCustomerAdapter, but with no header rows or
     * counts.
     */
    @Override
    public void setView(EViewHolder holder, CustomerItemBean bean, int index, View convertView, ViewGroup parent) {
        ImageView ivPlate = holder.getViewById(R.id.ivPlate);
        TextView tvVehiclePlate = holder.getViewById(R.id.tvVehiclePlate);
        TextView tvName = holder.getViewById(R.id.tvName);
        TextView tvPhone = holder.getViewById(R.id.tvPhone);
        tvVehiclePlate.setText(bean.getLicensePlate());
        tvName.setText(bean.getName());
        tvPhone.setText(bean.getUserPhone());
        ImageLoader.getInstance().displayImage(bean.getLogoUrl(), ivPlate);
    }
}
