/*
 * Binds supplier goods rows in one of two layouts chosen by isClickable. Browse mode shows unit
 * cost, stock and sale price. Fixed mode hides the navigation arrow and shows the line total,
 * quantity and unit cost. A selected bean shows the icon in either mode.
 */
package com.briviren.merchantsmobile.ui.inventory.in;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.inventory.SupplierGoodsBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.utils.DigitUtils;

import java.util.List;

public class GoodsAdapter extends EAdapter<SupplierGoodsBean> {

    /**
     * Defaults to browse mode. It is read on every bind, so a change shows on rows bound after it.
     */
    private boolean isClickable = true;

    public GoodsAdapter(List<SupplierGoodsBean> list, Context context, int res) {
        super(list, context, res);
    }

    public void setClickable(boolean clickable) {
        isClickable = clickable;
    }

    @Override
    public void setView(EViewHolder viewHolder, final SupplierGoodsBean bean, int position, View convertView, ViewGroup parent) {

        ImageView ivIcon = viewHolder.getViewById(R.id.ivIcon);
        // Both branches set visibility because row views are reused. Setting only VISIBLE would
        // leave the icon on a recycled row of an unselected bean.
        if (bean.isSelected()) {
            ivIcon.setVisibility(View.VISIBLE);
        } else {
            ivIcon.setVisibility(View.GONE);
        }

        TextView tvGoodsName = viewHolder.getViewById(R.id.tvGoodsName);
        tvGoodsName.setText(bean.getGoodsName());

        TextView tvCostPrice = viewHolder.getViewById(R.id.tvCostPrice);
        TextView tvModel = viewHolder.getViewById(R.id.tvModel);
        tvModel.setText(bean.getModel());
        TextView tvQtySalePrice = viewHolder.getViewById(R.id.tvQtySalePrice);

        // In fixed mode the price field carries the line total from getCostTotalAmount. In browse
        // mode the same field carries the unit cost.
        if (!isClickable) {
            viewHolder.getViewById(R.id.ivGo).setVisibility(View.GONE);

            tvCostPrice.setText(DigitUtils.fixDouble(bean.getCostTotalAmount()) + "元");
            tvQtySalePrice.setText("数量" + DigitUtils.fixDouble(bean.getQty()) + "，单价" + DigitUtils.fixDouble(bean.getCostPrice()));
        } else {

            tvCostPrice.setText(DigitUtils.fixDouble(bean.getCostPrice()) + "元");
            tvQtySalePrice.setText("库存" + DigitUtils.fixDouble(bean.getInventoryQty()) + "，售价" + DigitUtils.fixDouble(bean.getSalePrice()));
        }

    }
}
