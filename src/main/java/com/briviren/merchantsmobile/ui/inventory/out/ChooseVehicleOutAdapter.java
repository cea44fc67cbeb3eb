/*
 * Binds the rows of the vehicle stock-out list into item_choose_vehicle_out. A row with TYPE 2
 * shows the content block (logo, plate, status and outstanding quantity) and hides the title. Any
 * other TYPE, such as the TYPE 1 title row that sortList inserts, shows only the title. Both
 * branches set both visibilities, because a recycled view may still show the other kind of row.
 */
package com.briviren.merchantsmobile.ui.inventory.out;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.inventory.VehicleOutBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChooseVehicleOutAdapter extends EAdapter<VehicleOutBean> {

    public ChooseVehicleOutAdapter(List<VehicleOutBean> list, Context context, int resId) {
        super(list, context, resId);
    }

    @Override
    public void setView(EViewHolder holder, VehicleOutBean bean, int position, View view, ViewGroup parent) {
        LinearLayout llContent = holder.getViewById(R.id.llContent);
        TextView tvTitle = holder.getViewById(R.id.tvTitle);
        if (bean.TYPE == 2) {
            llContent.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);

            ImageView ivPlate = holder.getViewById(R.id.ivPlate);
            // Universal Image Loader's shared instance loads the logo URL into ivPlate
            // asynchronously.
            ImageLoader.getInstance().displayImage(bean.getLogoUrl(), ivPlate);

            TextView tvLicensePlate = holder.getViewById(R.id.tvLicensePlate);
            tvLicensePlate.setText(bean.getLicensePlate());

            TextView tvStatus = holder.getViewById(R.id.tvStatus);
            // Each of the four status codes sets its own label, text colour and bordered
            // background. Any other code leaves tvStatus as the holder last had it.
            switch (bean.getBillStatus()) {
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

            TextView tvQtyAmount = holder.getViewById(R.id.tvQtyAmount);
            // The quantity is compared after formatting. When fixDouble renders it as "0" the row
            // gets the fixed label. Otherwise the label carries the formatted quantity and amount.
            if ("0".equals(DigitUtils.fixDouble(bean.getQty()))) {
                tvQtyAmount.setText("已出库");
            } else {
                tvQtyAmount.setText("未出库" + DigitUtils.fixDouble(bean.getQty()) + "件，金额" + DigitUtils.fixDouble(bean.getAmount()));
            }
        } else {
            // Title rows carry no order data, so only the title view is shown.
            llContent.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }
}
