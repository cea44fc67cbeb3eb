/*
 * Fills each row of the selected-services list from a ProjectItemBean. A row shows the goods name,
 * the unit price parsed from its String, the quantity, and price times quantity, each formatted
 * with DigitUtils.fixDouble. Taps on the delete and edit icons are passed to the owner's
 * OnOpenSaleOrderListener with the row position. Rows tied to a coupon bag show a flag icon
 * instead and cannot be edited.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.saleorder.ProjectItemBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.utils.DigitUtils;

import java.util.List;

/**
 * 已选服务Adapter
 *
 */
public class OpenSaleOrderAdapter extends EAdapter<ProjectItemBean> {

    /**
     * Optional; while it is null, delete and edit taps are ignored.
     */
    private OnOpenSaleOrderListener mOnOpenSaleOrderListener;

    public void setOnOpenSaleOrderListener(
            OnOpenSaleOrderListener onOpenSaleOrderListener) {
        mOnOpenSaleOrderListener = onOpenSaleOrderListener;
    }

    public OpenSaleOrderAdapter(List<ProjectItemBean> list, Context context,
                                int layoutId) {
        super(list, context, layoutId);
    }

    @Override
    public void setView(EViewHolder holder, ProjectItemBean bean, final int position, View parent, ViewGroup parentView) {
        ImageView ivDelete = holder.getViewById(R.id.ivDelete);
        TextView tvGoodsName = holder.getViewById(R.id.tvGoodsName);
        TextView tvPrice = holder.getViewById(R.id.tvPrice);
        TextView tvQty = holder.getViewById(R.id.tvQty);
        TextView tvTotalPrice = holder.getViewById(R.id.tvTotalPrice);
        ImageView ivModify = holder.getViewById(R.id.ivModify);
        // Custom items display customName; all others display name.
        if (bean.isCustom()) {
            tvGoodsName.setText(bean.getCustomName());
        } else {
            tvGoodsName.setText(bean.getName());
        }
        // The price is stored as a String and parsed on every bind, so a non-numeric price throws
        // NumberFormatException here.
        tvPrice.setText(DigitUtils.fixDouble(Double.parseDouble(bean.getPrice())));
        tvQty.setText("x" + DigitUtils.fixDouble(bean.getChoosedCount()));
        // Price "12.5" with count 2 gives 12.5 * 2 = 25.0, which is then passed to fixDouble.
        tvTotalPrice.setText(DigitUtils.fixDouble(Double.parseDouble(bean.getPrice()) * bean.getChoosedCount()));
        // Listeners are set again on every bind, so a recycled row reports its current position,
        // not an earlier one.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnOpenSaleOrderListener != null) {
                    mOnOpenSaleOrderListener.delete(position);
                }
            }
        });
        // A null couponBagId marks an editable item; any other value shows the coupon flag.
        if (bean.getCouponBagId() == null) {
            ivModify.setImageResource(R.drawable.icon_edit_2);
            ivModify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnOpenSaleOrderListener != null) {
                        mOnOpenSaleOrderListener.modify(position);
                    }
                }
            });
        } else {
            // Clear any edit listener a recycled row kept from an earlier item.
            ivModify.setImageResource(R.drawable.icon_quan_flag);
            ivModify.setOnClickListener(null);
        }
    }

    /**
     * Both callbacks receive the adapter position; the owner decides what deleting or modifying
     * means.
     */
    public interface OnOpenSaleOrderListener {
        void delete(int position);

        void modify(int position);
    }

}
