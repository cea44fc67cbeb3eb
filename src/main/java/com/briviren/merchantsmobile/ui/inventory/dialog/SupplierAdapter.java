/*
 * Renders one supplier row, showing the supplier's name and its quantity prefixed with "数量".
 */
package com.briviren.merchantsmobile.ui.inventory.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.inventory.GoodsSupplierBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;

import java.util.List;

/**
 * 供应商adapter
 */


public class SupplierAdapter extends EAdapter<GoodsSupplierBean> {

    public SupplierAdapter(List<GoodsSupplierBean> list, Context context, int layoutId) {
        super(list, context, layoutId);
    }

    @Override
    public void setView(EViewHolder vh, GoodsSupplierBean entity, int position, View convertView, ViewGroup parent) {
        TextView tvSupplierName = (TextView) vh.getViewById(R.id.tvSupplierName);
        TextView tvQty = (TextView) vh.getViewById(R.id.tvQty);
        tvSupplierName.setText(entity.getSupplierName());
        // The quantity is concatenated as it is.
        tvQty.setText("数量" + entity.getQty());
    }
}
