/*
 * Backs the list of orders for one goods item, drawing each row as the order time, red-packet
 * amount, order number and remaining count from the order beans it is given.
 */
package com.briviren.merchantsmobile.ui.redpacket.apply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.redpacket.RedPacketGoodsBean;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class OrderAdapter extends BaseAdapter {

	private Context                           mContext;
	/**
	 * The adapter reads this list as given and never changes it; the row count and the items come
	 * straight from it.
	 */
	private List<RedPacketGoodsBean.OrderListBean> mData;

	public OrderAdapter(Context context, List<RedPacketGoodsBean.OrderListBean> data) {
		mContext = context;
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public RedPacketGoodsBean.OrderListBean getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, not ids taken from the order data.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row view is inflated only when the ListView has none to recycle; otherwise the old row
		// is refilled with this position's order.
		if (convertView == null) convertView = LayoutInflater.from(mContext)
			.inflate(R.layout.item_red_packet_order, parent, false);

		TextView tvTime = ((TextView) ViewHolder.get(convertView, R.id.tvTime));
		TextView tvTotalAmount = (TextView) ViewHolder.get(convertView, R.id.tvTotalAmount);
		TextView tvOrderNo = (TextView) ViewHolder.get(convertView, R.id.tvOrderNo);
		TextView tvTotalCount = (TextView) ViewHolder.get(convertView, R.id.tvTotalCount);

		RedPacketGoodsBean.OrderListBean orderInfo = getItem(position);
		tvTime.setText(String.format("订单时间 %s", orderInfo.createTime));
		tvTotalAmount.setText(String.format("红包金额￥%s", orderInfo.amount));
		tvOrderNo.setText(String.format("订单号 %s", orderInfo.orderNo));
		tvTotalCount.setText(String.format("剩余 %s", orderInfo.count));
		return convertView;
	}

}
