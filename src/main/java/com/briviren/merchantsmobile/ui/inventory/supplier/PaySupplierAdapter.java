/*
 * Draws one supplier per row with its name and its payable amount. The rows are built from the
 * list that PaySupplierActivity passes in.
 */
package com.briviren.merchantsmobile.ui.inventory.supplier;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.inventory.SupplierItemBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.utils.DigitUtils;

import java.util.List;

public class PaySupplierAdapter extends EAdapter<SupplierItemBean>{


  public PaySupplierAdapter(List<SupplierItemBean> listData, Context context, int resource) {
    super(listData, context, resource);
  }

  @Override public void setView(EViewHolder holder, SupplierItemBean item, int position,
      View convertView, ViewGroup parent) {
    TextView tvSupplierName = (TextView) holder.getViewById(R.id.tvSupplierName);
    TextView tvPayAmount = (TextView) holder.getViewById(R.id.tvPayAmount);
    tvSupplierName.setText(item.getSupplierName());
    // The payable amount is formatted by DigitUtils.fixDouble and shown after the 应付结算 label.
    tvPayAmount.setText("应付结算"+DigitUtils.fixDouble(item.getPayAmount()));
  }
}
