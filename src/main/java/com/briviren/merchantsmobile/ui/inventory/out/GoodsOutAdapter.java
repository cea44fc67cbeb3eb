/*
 * Binds goods rows into a list item: the name with an optional model, the quantity prefixed with
 * "x", and the amount, with both numbers formatted by DigitUtils.fixDouble.
 */
package com.briviren.merchantsmobile.ui.inventory.out;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.inventory.GoodsItemBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.utils.DigitUtils;

import java.util.List;

public class GoodsOutAdapter extends EAdapter<GoodsItemBean> {

    public GoodsOutAdapter(List<GoodsItemBean> list, Context context, int resId) {
        super(list, context, resId);
    }

    @Override
    public void setView(EViewHolder holder, GoodsItemBean bean, int position, View view, ViewGroup parent) {
        TextView tvGoodsNameModel = holder.getViewById(R.id.tvGoodsNameModel);
        // A model, when present, follows the name after four spaces; a null model leaves only the
        // goods name.
        String model = "";
        if (bean.getModel() != null) {
            model = "    " + bean.getModel();
        }
        tvGoodsNameModel.setText(bean.getGoodsName() + model);

        TextView tvQty = holder.getViewById(R.id.tvQty);
        tvQty.setText("x" + DigitUtils.fixDouble(bean.getQty()));

        TextView tvAmount = holder.getViewById(R.id.tvAmount);
        tvAmount.setText(DigitUtils.fixDouble(bean.getAmount()));
    }
}
