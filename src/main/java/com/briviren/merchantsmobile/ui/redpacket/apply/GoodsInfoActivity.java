/*
 * Shows one order's goods details and starts the red-packet QR code flow for it. The order arrives
 * as a serialized extra under "goodsInfo". initialView fills the banner and labels from it. The
 * apply button copies its fields into a RedPacketDetailBean for WarrantyQRCodeActivity, and a
 * successful result from that screen closes this one.
 */
package com.briviren.merchantsmobile.ui.redpacket.apply;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.redpacket.RedPacketDetailBean;
import com.briviren.merchantsmobile.bean.redpacket.RedPacketGoodsBean;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.common.dialog.ImagePreviewDialog;
import com.briviren.merchantsmobile.ui.common.view.BannerView;
import com.briviren.merchantsmobile.ui.redpacket.WarrantyQRCodeActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class GoodsInfoActivity extends BaseCompatActivity {

	@ViewInject(R.id.vBanner)
	private BannerView vBanner;
	@ViewInject(R.id.tvGoodsName)
	private TextView   tvGoodsName;
	@ViewInject(R.id.tvGoodsCode)
	private TextView   tvGoodsCode;
	@ViewInject(R.id.tvGoodsModel)
	private TextView   tvGoodsModel;

	@ViewInject(R.id.btnApply)
	private TextView btnApply;
	@ViewInject(R.id.tvAmount)
	private TextView tvAmount;

	private RedPacketGoodsBean.OrderListBean mRedPacketGoods;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initialView();
	}

	private void initialView() {
		// 找出要处理的商品
		mRedPacketGoods = (RedPacketGoodsBean.OrderListBean) getIntent()
			.getSerializableExtra("goodsInfo");
		// Without an order the views stay unfilled, and the click handler checks the same field
		// and does nothing.
		if (mRedPacketGoods == null) return;

		// 设置图片
		vBanner.initBanner(mRedPacketGoods.imgUrlList, getSupportFragmentManager(),
			ImageView.ScaleType.FIT_XY);
		// Tapping a banner image opens a full preview at that image's position, with saving to the
		// device enabled.
		vBanner.setOnBannerClickedListener(new BannerView.OnBannerClickedListener() {
			@Override
			public void onBannerClicked(int targetPosition) {
				ImagePreviewDialog dialog = new ImagePreviewDialog(GoodsInfoActivity.this,
					mRedPacketGoods.imgUrlList, targetPosition);
				dialog.enableSave2Local();
				dialog.show();
			}
		});

		// 商品名称
		tvGoodsName.setText(mRedPacketGoods.goodsName);
		// 商品编码
		tvGoodsCode.setText(String.format("编码：%s", mRedPacketGoods.goodsCode));
		// 商品型号
		tvGoodsModel.setText(String.format("规格：%s", mRedPacketGoods.goodsModel));
		// 红包金额
		tvAmount.setText(String.format("￥%s", "" + mRedPacketGoods.amount));

		// A checkStatus of 1 marks the red packet as already issued. The button says so and is
		// disabled, so the QR code flow cannot start from it.
		if (mRedPacketGoods.checkStatus == 1) {
			btnApply.setText("此红包已发放");
			btnApply.setEnabled(false);
		}
	}

	@OnClick(R.id.btnApply)
	private void invokeApplyClickEvent(View v) {
		if (mRedPacketGoods == null) return;
		RedPacketDetailBean detailBean = new RedPacketDetailBean();
		detailBean.amount = mRedPacketGoods.amount;
		detailBean.goodsId = mRedPacketGoods.goodsId;
		detailBean.goodsName = mRedPacketGoods.goodsName;
		detailBean.orderNo = mRedPacketGoods.orderNo;
		detailBean.orderEntryId = mRedPacketGoods.orderEntryId;
		detailBean.personId = mRedPacketGoods.personId;
		detailBean.supplierId = mRedPacketGoods.supplierId;
		detailBean.phone = mRedPacketGoods.phone;

		// The price is carried as text, so it is converted by string concatenation.
		detailBean.goodsPrice = "" + mRedPacketGoods.goodsPrice;

		Intent skip2RedPacketQRCode = new Intent(this, WarrantyQRCodeActivity.class);
		skip2RedPacketQRCode.putExtra("detail", detailBean);
		// The type extra is forwarded unchanged; OrderListActivity sets it to "1".
		skip2RedPacketQRCode.putExtra("type", getIntent().getStringExtra("type"));
		// Request code 0 is what onActivityResult matches to close this screen.
		startActivityForResult(skip2RedPacketQRCode, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK for request 0 finishes this activity; any other result goes to the base
		// class.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_red_packet_goods_info;
	}
}
