/*
 * Binds one CustomerInfoBean into a list row of the layout passed to the constructor. Each row
 * shows the plate, the name and the bill time as text. The brand logo is loaded from the bean's
 * URL into the row's image view through the shared ImageLoader instance.
 */
package com.briviren.merchantsmobile.ui.customer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.cm.CustomerInfoBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CustomerAppointAdapter extends EAdapter<CustomerInfoBean> {

    public CustomerAppointAdapter(List<CustomerInfoBean> datas, Context context, int layoutId) {
        super(datas, context, layoutId);
    }


    @Override
    public void setView(EViewHolder holder, CustomerInfoBean bean, int position, View convertView, ViewGroup parent) {

        TextView tvPlate = holder.getViewById(R.id.tvVehiclePlate);
        TextView tvName = holder.getViewById(R.id.tvName);
        TextView tvTime = holder.getViewById(R.id.tvTime);

        ImageView imgLogo = holder.getViewById(R.id.ivPlate);

        tvPlate.setText(bean.getCarNo());
        tvName.setText(bean.getName());
        tvTime.setText(bean.getTimeBill());
        ImageLoader.getInstance().displayImage(bean.getLogo_url(),imgLogo);

    }
}
