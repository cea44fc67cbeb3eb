/*
 * Draws one settlement record per row: the amount with a 元 suffix, the operator after an "操作员 "
 * label, and the business time.
 */
package com.briviren.merchantsmobile.ui.inventory.supplier;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.inventory.SupplierBalanceBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.StringUtils;

import java.util.List;

public class BalanceRecordAdapter extends EAdapter<SupplierBalanceBean> {


  public BalanceRecordAdapter(List<SupplierBalanceBean> listData, Context context, int resource) {
    super(listData, context, resource);
  }

  /**
   * Looks up the row's three text views through the holder and fills them from the item.
   */
  @Override public void setView(EViewHolder holder, SupplierBalanceBean item, int position,
      View convertView, ViewGroup parent) {
    TextView tvAmount = (TextView) holder.getViewById(R.id.tvAmount);
    TextView tvTime = (TextView) holder.getViewById(R.id.tvTime);
    TextView tvOperationPerson = (TextView) holder.getViewById(R.id.tvOperationPerson);
    // The amount is formatted by DigitUtils.fixDouble and then gets a 元 suffix.
    tvAmount.setText(DigitUtils.fixDouble(item.getBalanceAmount())+"元");
    // StringUtils.getAvailableString is applied to the operator name before the label is added.
    tvOperationPerson.setText("操作员 "+StringUtils.getAvailableString(item.getOperatePerson()));
    tvTime.setText(item.getBizTime());
  }
}
