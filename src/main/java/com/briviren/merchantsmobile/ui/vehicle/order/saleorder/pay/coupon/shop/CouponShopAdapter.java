/*
 * Binds one shop coupon per list row on top of EAdapter. Each row shows the amount, name, receive
 * and use counts, a remark line and a status icon. Tapping the detail area opens
 * CouponShopDetailActivity with the bean as JSON, and coupons of type 1 also show a project area
 * that opens CouponCustDetailDialog.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.shop;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.coupon.CouponCustItemBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.ui.common.dialog.CouponCustDetailDialog;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.StringUtils;

import java.util.List;

public class CouponShopAdapter extends EAdapter<CouponCustItemBean> {
    /**
     * The row layout is chosen by the caller; it must contain every view id looked up in setView.
     */
    public CouponShopAdapter(List<CouponCustItemBean> list, Context context, int layoutId) {
        super(list, context, layoutId);
    }

    @Override
    public void setView(EViewHolder holder, final CouponCustItemBean bean, int position, View convertView, ViewGroup parent) {

        TextView tvAmount = holder.getViewById(R.id.tvAmount);
        TextView tvCouponName = holder.getViewById(R.id.tvCouponName);
        TextView tvUsedDetail = holder.getViewById(R.id.tvUsedDetail);
        TextView tvCouponRemark = holder.getViewById(R.id.tvCouponRemark);
        LinearLayout llProject = holder.getViewById(R.id.llProject);
        ImageView ivStatus = holder.getViewById(R.id.ivStatus);
        LinearLayout llDetail = holder.getViewById(R.id.llDetail);

        // The bean is final, so the click handler sends this row's own coupon, serialized under
        // couponBean.
        llDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CouponShopDetailActivity.class);
                intent.putExtra("couponBean", Global.gson.toJson(bean));
                mContext.startActivity(intent);
            }
        });
        // Status 40 and status 30 each pick their own drawable; no other status sets the image.
        if(bean.getStatus()==40){
            ivStatus.setImageResource(R.drawable.unavailable_3);
        }else if(bean.getStatus()==30) {
            ivStatus.setImageResource(R.drawable.unavailable_1);
        }

        // The amount is formatted through DigitUtils.fixDouble before it is shown.
        tvAmount.setText(DigitUtils.fixDouble(bean.getAmount()));
        tvCouponName.setText(bean.getCouponName());

        // Joins the receive count and the use count into one line of text.
        tvUsedDetail.setText(bean.getReceiveQty() + "人领取，" + bean.getUsedQty() + "人使用");

        String con1 = bean.getRemark();
        // An empty remark falls back to a text chosen by coupon type: type 1 gets one fixed
        // description and any other type gets another. A non-empty remark is shown as it is.
        String con2 = StringUtils.isEmptyString(bean.getRemark()) ? bean.getCouponType() == 1 ? "实价券，券内项目须一次性使用" : "代金券" : con1;

        tvCouponRemark.setText(con2);

        // Only type 1 shows the project area and gets a click handler. Type 2 and any other type
        // hide it.
        switch (bean.getCouponType()) {
            case 1:
                llProject.setVisibility(View.VISIBLE);
                llProject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rebuilds the same remark as the row shows, so the dialog displays
                        // matching text.
                        String con1 = bean.getRemark();
                        String con2 = StringUtils.isEmptyString(bean.getRemark()) ? bean.getCouponType() == 1 ? "实价券，券内项目须一次性使用" : "代金券" : con1;
                        String couponId = bean.getCouponId();
                        showCouponDetailDialog(couponId, con2);

                    }
                });
                break;
            case 2:
                llProject.setVisibility(View.GONE);

                break;
            default:
                llProject.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * A new dialog is created on every tap; it receives the coupon id and the remark text.
     */
    private void showCouponDetailDialog(String couponId, String remark) {
        new CouponCustDetailDialog(mContext, couponId, remark).show();
    }
}
