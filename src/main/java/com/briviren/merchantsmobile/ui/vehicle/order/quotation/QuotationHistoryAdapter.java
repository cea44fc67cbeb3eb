/*
 * Binds each quotation record to a history row, showing its creation time, a labelled quotation
 * person, the balance amount prefixed with "￥" after DigitUtils.begdecimalNumber, and the license
 * plate.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.quotation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.quotation.QuotationRecordBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.utils.DigitUtils;

import java.util.List;

public class QuotationHistoryAdapter extends EAdapter<QuotationRecordBean> {

	public QuotationHistoryAdapter(List<QuotationRecordBean> list, Context context, int layoutId) {
		super(list, context, layoutId);
	}

	@Override
	public void setView(EViewHolder holder, QuotationRecordBean bean, int position, View convertView, ViewGroup parent) {
		TextView tvTime = holder.getViewById(R.id.tvTime);
		TextView tvName = holder.getViewById(R.id.tvName);
		TextView tvPrice = holder.getViewById(R.id.tvPrice);
		TextView tvVehiclePlate = holder.getViewById(R.id.tvVehiclePlate);

		tvTime.setText(bean.getCreateTime());
		String quoteName = "报价人：";
		// A record with no quotation person still shows the label, followed by "无" instead of the
		// text "null".
		quoteName += bean.getQuoteName() == null ? "无" : bean.getQuoteName();
		tvName.setText(quoteName);
		tvPrice.setText("￥" + DigitUtils.begdecimalNumber(bean.getBalAmount() + ""));
		tvVehiclePlate.setText(bean.getLicensePlate());
	}
}
