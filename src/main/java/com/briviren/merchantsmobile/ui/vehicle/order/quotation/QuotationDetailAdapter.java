/*
 * Binds each quotation item to one list row: the row number, goods name, quantity, amount, full
 * price, price, and discount with a "%" suffix. Each price passes through
 * DigitUtils.begdecimalNumber and gets a "￥" prefix. A check image appears only when showCheck is
 * on, and it then reflects each item's transType.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.quotation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.quotation.QuotationItemBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.utils.DigitUtils;

import java.util.List;

public class QuotationDetailAdapter extends EAdapter<QuotationItemBean> {

	/**
	 * Affects only rows bound after the call; showCheck defaults to false, so the check image
	 * stays hidden unless a caller turns it on.
	 */
	public void setShowCheck(boolean showCheck) {
		this.showCheck = showCheck;
	}

	private boolean showCheck;

	public QuotationDetailAdapter(List<QuotationItemBean> list, Context context, int layoutId) {
		super(list, context, layoutId);
	}

	@Override
	public void setView(EViewHolder holder, QuotationItemBean bean, int position, View convertView, ViewGroup parent) {
		TextView tvNumber = holder.getViewById(R.id.tvNumber);
		TextView tvContent = holder.getViewById(R.id.tvContent);

		TextView tvCount = holder.getViewById(R.id.tvCount);
		TextView tvTotalPrice = holder.getViewById(R.id.tvTotalPrice);
		TextView tvUnitPrice = holder.getViewById(R.id.tvUnitPrice);
		TextView tvCurrentPrice = holder.getViewById(R.id.tvCurrentPrice);
		TextView tvDiscount = holder.getViewById(R.id.tvDiscount);
		ImageView ivCheck = holder.getViewById(R.id.ivCheck);

		// Rows are numbered from 1, so position 0 shows "1".
		tvNumber.setText(String.valueOf(position + 1));
		tvContent.setText(bean.getGoodsName());
		tvCount.setText(bean.getQty() + "");
		tvTotalPrice.setText("￥" + DigitUtils.begdecimalNumber(bean.getAmount() + ""));
		tvUnitPrice.setText("￥" + DigitUtils.begdecimalNumber(bean.getFullPrice() + ""));
		tvCurrentPrice.setText("￥" + DigitUtils.begdecimalNumber(bean.getPrice() + ""));
		tvDiscount.setText(bean.getDiscount() + "%");

		if (showCheck) {
			ivCheck.setVisibility(View.VISIBLE);
			// transType 1 shows the checkbox_down image; every other value shows checkbox_up.
			if (bean.getTransType() == 1) {
				ivCheck.setImageResource(R.drawable.checkbox_down);
			} else {
				ivCheck.setImageResource(R.drawable.checkbox_up);
			}
		} else {
			ivCheck.setVisibility(View.GONE);
		}
	}
}
