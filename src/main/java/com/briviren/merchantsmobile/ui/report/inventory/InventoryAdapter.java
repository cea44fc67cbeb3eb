/*
 * Renders inventory summary rows in a list: each DataItem fills one reused row view with its name,
 * formatted amount and count. A trailing total row gets its own styling, and a navigation arrow
 * shows unless the item's inventoryType is -10. The list passed in is held as-is, so the caller
 * owns its contents.
 */
package com.briviren.merchantsmobile.ui.report.inventory;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.report.InventorySummaryBean;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class InventoryAdapter extends BaseAdapter {

	private List<InventorySummaryBean.DataItem> mData;
	private Context mContext;

	public InventoryAdapter(Context context, List<InventorySummaryBean.DataItem> data) {
		mContext = context;
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public InventorySummaryBean.DataItem getItem(int i) {
		return mData.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_report_inventory_summary_sub, viewGroup, false);
		}

		TextView tvName = ViewHolder.get(convertView, R.id.tvName);
		TextView tvAmount = ViewHolder.get(convertView, R.id.tvAmount);
		TextView tvCount = ViewHolder.get(convertView, R.id.tvCount);
		View ivArrow = ViewHolder.get(convertView, R.id.ivArrow);

		InventorySummaryBean.DataItem item = getItem(i);
		tvName.setText(item.name);
		tvAmount.setText(DigitUtils.fitMoney(item.amount));
		// The count is concatenated with "" so DigitUtils.begdecimalNumber receives its string
		// form, and the result fills the 数量%s label.
		tvCount.setText(String.format("数量%s", DigitUtils.begdecimalNumber(item.count + "")));

		// Only the last row whose name contains 合计 gets the accent name colour and grey
		// background. The other branch resets both, since a recycled view may still carry the
		// total-row styling.
		if (i == getCount() - 1 && item.name.contains("合计")) {
			tvName.setTextColor(Color.parseColor("#c54043"));
			convertView.setBackgroundColor(Color.parseColor("#f7f9fa"));
		} else {
			tvName.setTextColor(Color.parseColor("#323232"));
			convertView.setBackgroundColor(Color.WHITE);
		}

		// The arrow follows the click rule in InventoryFragment, which ignores taps on -10 rows.
		if (item.inventoryType == -10) {
			ivArrow.setVisibility(View.INVISIBLE);
		} else {
			ivArrow.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
