/*
 * Fills one vehicle row. The logo URL goes to the shared ImageLoader for ivPlate and the plate
 * number to tvLicensePlate. The bill status sets the text, colour and background of tvStatus, and
 * the quantity and amount are combined into one line.
 */
package com.briviren.merchantsmobile.ui.inventory.in;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.inventory.VehicleInBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChooseVehicleInAdapter extends EAdapter<VehicleInBean> {
    public ChooseVehicleInAdapter(List<VehicleInBean> list, Context context, int layoutID) {
        super(list, context, layoutID);
    }

    @Override
    public void setView(EViewHolder holder, VehicleInBean item, int position, View convertView, ViewGroup parent) {
        ImageView ivPlate = (ImageView) holder.getViewById(R.id.ivPlate);
        // displayImage loads the image through the library's shared instance, so setView does not
        // wait for it.
        ImageLoader.getInstance().displayImage(item.getLogoUrl(), ivPlate);
        TextView tvLicensePlate = (TextView) holder.getViewById(R.id.tvLicensePlate);
        tvLicensePlate.setText(item.getLicensePlate());
        TextView tvStatus = (TextView) holder.getViewById(R.id.tvStatus);
        // Four codes have a style: 10 and 40 use grey text and border, 20 uses red and 30 uses
        // green. Any other value matches no case and sets nothing on tvStatus.
        switch (item.getBillStatus()) {
            case 10:
                tvStatus.setText("挂单");
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorGreyText));
                tvStatus.setBackgroundResource(R.drawable.bg_corners_1_5_b_grey_f_white);
                break;
            case 20:
                tvStatus.setText("买单");
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorRedText));
                tvStatus.setBackgroundResource(R.drawable.bg_corners_1_5_b_red_f_white);
                break;
            case 30:
                tvStatus.setText("提车");
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorGreenText));
                tvStatus.setBackgroundResource(R.drawable.bg_corners_1_5_b_green_f_white);
                break;
            case 40:
                tvStatus.setText("取消");
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorGreyText));
                tvStatus.setBackgroundResource(R.drawable.bg_corners_1_5_b_grey_f_white);
                break;
        }

        TextView tvQtyAmount = (TextView) holder.getViewById(R.id.tvQtyAmount);
        // Reads as 已录入<qty>件，金额<amount>, with both numbers formatted by DigitUtils.fixDouble; no
        // unit follows the amount.
        tvQtyAmount.setText("已录入" + DigitUtils.fixDouble(item.getQty()) + "件，金额" + DigitUtils.fixDouble(item.getAmount()));
    }
}
