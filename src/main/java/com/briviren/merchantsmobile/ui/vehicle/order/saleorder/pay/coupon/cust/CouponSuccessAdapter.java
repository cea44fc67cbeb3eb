/*
 * Shows coupons in a plain list through EAdapter, with no header rows, binding each card like a
 * valid row of CouponCustAdapter. Each card shows the amount, name, end time and a remark with a
 * type-based fallback. Only type-1 coupons show a project area, which opens CouponCustDetailDialog
 * on tap.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.cust;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.coupon.CouponCustItemBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.ui.common.dialog.CouponCustDetailDialog;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.StringUtils;

import java.util.List;

public class CouponSuccessAdapter extends EAdapter<CouponCustItemBean> {
    public CouponSuccessAdapter(List<CouponCustItemBean> list, Context context, int layoutResId) {
        super(list, context, layoutResId);
    }

    @Override
    public void setView(EViewHolder holder, final CouponCustItemBean item, int position, View convertView, ViewGroup parent) {
        TextView tvAmount = (TextView) holder.getViewById(R.id.tvAmount);
        TextView tvCouponName = (TextView) holder.getViewById(R.id.tvCouponName);
        TextView tvEndTime = (TextView) holder.getViewById(R.id.tvEndTime);
        TextView tvCouponRemark = (TextView) holder.getViewById(R.id.tvCouponRemark);
        LinearLayout llProject = (LinearLayout) holder.getViewById(R.id.llProject);

        // The amount goes through DigitUtils.fixDouble before display.
        tvAmount.setText(DigitUtils.fixDouble(item.getAmount()));
        tvCouponName.setText(item.getCouponName());
        // The end time is always shown here, with no no-expiry case, unlike the valid rows in
        // CouponCustAdapter.
        tvEndTime.setText(String.format("%s到期", item.getEndTime()));
        String remark = item.getRemark();
        // An empty remark falls back by type: type 1 gives the real-price text and any other type,
        // e.g. 2, gives "代金券".
        String remarkText = StringUtils.isEmptyString(item.getRemark()) ?
                (item.getCouponType() == 1 ? "实价券，券内项目须一次性使用" : "代金券") : remark;
        tvCouponRemark.setText(remarkText);
        // Visibility is set for every item so a row never keeps the project area of the item bound
        // to it before.
        switch (item.getCouponType()) {
            case 1://实价券
                llProject.setVisibility(View.VISIBLE);
                llProject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Recomputed from the final item at tap time, so the dialog gets the same
                        // remark the card shows.
                        String remark = item.getRemark();
                        String remarkText = StringUtils.isEmptyString(item.getRemark()) ?
                                (item.getCouponType() == 1 ? "实价券，券内项目须一次性使用" : "代金券") : remark;
                        showCouponDetailDialog(item.getCouponId(), remarkText);
                    }
                });
                break;
            case 2://代金券
                llProject.setVisibility(View.GONE);
                break;
            default:
                llProject.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Builds a new dialog on the adapter's mContext for each tap.
     */
    private void showCouponDetailDialog(String couponId, String remark) {
        new CouponCustDetailDialog(mContext, couponId, remark).show();
    }
}
