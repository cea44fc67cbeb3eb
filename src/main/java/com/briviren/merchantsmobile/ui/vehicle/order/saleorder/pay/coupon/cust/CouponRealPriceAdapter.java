/*
 * Lists the projects chosen for a real-price coupon, each with name and price, and reports taps on
 * a row's delete icon by position to an optional OnDeleteListener. The adapter itself removes
 * nothing from its list.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.cust;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.coupon.CouponRealPriceItemBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;

import java.util.List;

public class CouponRealPriceAdapter extends EAdapter<CouponRealPriceItemBean> {


    /**
     * Null until setOnDeleteListener is called; taps on the delete icon are ignored while it is
     * null.
     */
    private OnDeleteListener mOnDeleteListener;

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.mOnDeleteListener = listener;
    }


    public CouponRealPriceAdapter(List<CouponRealPriceItemBean> list, Context context, int layoutResId) {
        super(list, context, layoutResId);
    }

    @Override
    public void setView(EViewHolder holder, CouponRealPriceItemBean bean, final int position, View convertView, ViewGroup parent) {
        ImageView ivDelete = (ImageView) holder.getViewById(R.id.ivDelete);
        TextView tvGoodsName = (TextView) holder.getViewById(R.id.tvGoodsName);
        TextView tvPrice = (TextView) holder.getViewById(R.id.tvPrice);

        // Set again on each bind so that the captured position follows the row as it is reused.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDeleteListener != null)
                    mOnDeleteListener.delete(position);
            }
        });

        tvGoodsName.setText(bean.getProjectName());
        // Price gets the yuan suffix, e.g. 99 shows "99元".
        tvPrice.setText(bean.getProjectPrice() + "元");
    }

    /**
     * The position is the one at bind time; the receiver must remove the item and refresh the
     * adapter itself.
     */
    public interface OnDeleteListener {
        void delete(int position);
    }
}
