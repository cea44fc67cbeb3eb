/*
 * Fills each row of a coupon's detail list with goods name, price and quantity, looking the three
 * text views up by id through the EViewHolder that EAdapter passes to setView.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.cust;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.coupon.CouponCustDetailItemBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;

import java.util.List;

public class CouponCustDetailAdapter extends EAdapter<CouponCustDetailItemBean> {

    /**
     * The layout given here must contain tvGoodsName, tvPrice and tvQty, or setView gets null
     * views.
     */
    public CouponCustDetailAdapter(List<CouponCustDetailItemBean> list, Context context, int layoutResId) {
        super(list, context, layoutResId);
    }

    @Override
    public void setView(EViewHolder holder, CouponCustDetailItemBean item, int position, View convertView, ViewGroup parent) {
        TextView tvGoodsName = (TextView) holder.getViewById(R.id.tvGoodsName);
        TextView tvPrice = (TextView) holder.getViewById(R.id.tvPrice);
        TextView tvQty = (TextView) holder.getViewById(R.id.tvQty);

        tvGoodsName.setText(item.getGoodsName());
        // Price is shown exactly as the bean returns it, with no formatting or unit.
        tvPrice.setText(item.getPrice());
        // Quantity gets the count suffix, e.g. qty 3 shows "3次".
        tvQty.setText(item.getQty() + "次");
    }
}
