/*
 * Backs a list of red-packet goods, drawing each row as the goods name and its remaining count,
 * from a list the caller owns.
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

class GoodsAdapter extends BaseAdapter {

	private Context                   mContext;
	/**
	 * Held by reference, not copied: the fragment changes this same list and then calls
	 * notifyDataSetChanged, so reassigning it here would cut the adapter off from those updates.
	 */
	private List<RedPacketGoodsBean>  mData;

	public GoodsAdapter(Context context, List<RedPacketGoodsBean> data) {
		mContext = context;
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public RedPacketGoodsBean getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled: a new view is inflated only when the ListView passes none to reuse,
		// otherwise the old row is refilled for this position.
		if (convertView == null) convertView = LayoutInflater.from(mContext)
			.inflate(R.layout.item_red_packet_goods, parent, false);

		TextView tvGoodsName = (TextView) ViewHolder.get(convertView, R.id.tvGoodsName);
		TextView tvCount = (TextView) ViewHolder.get(convertView, R.id.tvCount);

		RedPacketGoodsBean goods = getItem(position);
		tvGoodsName.setText(goods.goodsName);
		tvCount.setText(String.format("剩余 %s", goods.count));
		return convertView;
	}

}
