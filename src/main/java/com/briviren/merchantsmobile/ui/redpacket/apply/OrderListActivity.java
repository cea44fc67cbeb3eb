/*
 * Lists the orders of one goods item, as passed by GoodsListFragment under "goodsName" and
 * "orderList". Tapping an order opens GoodsInfoActivity for that order.
 */
package com.briviren.merchantsmobile.ui.redpacket.apply;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.redpacket.RedPacketGoodsBean;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class OrderListActivity extends BaseCompatActivity {

	@ViewInject(R.id.tvGoodsName)
	private TextView tvGoodsName;
	@ViewInject(R.id.lvOrder)
	private ListView lvOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initialView();
	}

	private void initialView() {
		tvGoodsName.setText(getIntent().getStringExtra("goodsName"));
		// The serialized extra is cast back to a list of order beans and handed to the adapter as
		// it is.
		lvOrder.setAdapter(new OrderAdapter(this,
			(List<RedPacketGoodsBean.OrderListBean>) getIntent().getSerializableExtra("orderList")));
		lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RedPacketGoodsBean.OrderListBean orderInfo =
					(RedPacketGoodsBean.OrderListBean) parent.getAdapter().getItem(position);
				skip2GoodsInfo(orderInfo);
			}
		});
	}

	private void skip2GoodsInfo(RedPacketGoodsBean.OrderListBean orderInfo) {
		Intent skip2GoodsInfo = new Intent(this, GoodsInfoActivity.class);
		// GoodsInfoActivity forwards type "1" to WarrantyQRCodeActivity and reads the order from
		// the "goodsInfo" key.
		skip2GoodsInfo.putExtra("type", "1");
		skip2GoodsInfo.putExtra("goodsInfo", orderInfo);
		// Started without a request code. GoodsInfoActivity finishes itself when
		// WarrantyQRCodeActivity returns RESULT_OK, which brings the user back to this list.
		startActivity(skip2GoodsInfo);
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_red_packet_order_list;
	}
}
