/*
 * Binds each VehicleDetailItem in the QC list to a row showing the item name, the amount in yuan,
 * and the sale, service and check persons. The activity reloads the rows through set(...) after QC
 * is marked or cancelled, so the person columns reflect the latest state.
 */
package com.briviren.merchantsmobile.ui.vehicle.construction;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.vehicle.VehicleDetailItem;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.StringUtils;

import java.util.List;

/**
 * 项目列表item显示
 */

public class VehicleProjectQCNewAdapter extends EAdapter<VehicleDetailItem> {

    public VehicleProjectQCNewAdapter(List<VehicleDetailItem> listValues, Context context, int itemRes) {
        super(listValues, context, itemRes);
    }

    @Override
    public void setView(EViewHolder holder, VehicleDetailItem item, int positon, View convertView, ViewGroup parent) {
        TextView tvContent = (TextView) holder.getViewById(R.id.tvContent);
        TextView tvAmount = (TextView) holder.getViewById(R.id.tvAmount);
        TextView tvSaleMan = (TextView) holder.getViewById(R.id.tvSaleMan);
        TextView tvServiceMan = (TextView) holder.getViewById(R.id.tvServiceMan);
        TextView tvCheckMan = (TextView) holder.getViewById(R.id.tvCheckMan);

        tvContent.setText(item.getItemName());
        tvAmount.setText(DigitUtils.begdecimalNumber(item.getAmount()) + "元");
        if (!StringUtils.isEmptyString(item.getSaleMan())) {
            tvSaleMan.setText("销售  " + item.getSaleMan());
        } else {
            tvSaleMan.setText("销售  无");
        }
        if (!StringUtils.isEmptyString(item.getServiceMan())) {
            tvServiceMan.setText("施工  " + item.getServiceMan());
        } else {
            tvServiceMan.setText("施工  无");
        }
        if (!StringUtils.isEmptyString(item.getCheckMan())) {
            tvCheckMan.setText("质检  " + item.getCheckMan());
        } else {
            tvCheckMan.setText("质检  无");
        }
    }
}
