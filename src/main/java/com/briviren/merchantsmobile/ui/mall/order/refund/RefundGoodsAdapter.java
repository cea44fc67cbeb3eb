/*
 * Binds each returned-goods entry of a refund order detail into one list row. The row layout is
 * inflated only when the list supplies no recycled view, and then the image, promotion tag, name,
 * model, price, quantity, gift marker and return reason are filled from the item at that position.
 * Gift items hide the reason block, and every other item shows it, with a fallback word when no
 * reason was given.
 */
package com.briviren.merchantsmobile.ui.mall.order.refund;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.RefundOrderDetailBean;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.ImageOptionUtils;
import com.briviren.merchantsmobile.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Description: 退货商品列表Adapter
 */
class
RefundGoodsAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The list passed to the constructor is kept as is and read on every count and bind, so later
	 * changes to it appear after the list view refreshes.
	 */
	private List<RefundOrderDetailBean.GoodsListBean> mData;

	public RefundGoodsAdapter(Context context, List<RefundOrderDetailBean.GoodsListBean> data) {
		this.mContext = context;
		this.mData = data;
	}


	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public RefundOrderDetailBean.GoodsListBean getItem(int i) {
		return mData.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// A row is inflated only when no recycled view is passed in. Giving the parent with
		// attachToRoot false applies the XML layout params without adding the row to the parent
		// here.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_mall_refund_goods_style_2, viewGroup, false);
		}

		ImageView goodsPic = ViewHolder.get(view, R.id.ivGoodsPic);
		TextView promoType = ViewHolder.get(view, R.id.tvPromoType);
		TextView goodsName = ViewHolder.get(view, R.id.tvGoodsName);
		TextView goodsModel = ViewHolder.get(view, R.id.tvGoodsModel);
		TextView price = ViewHolder.get(view, R.id.tvPrice);
		TextView gift = ViewHolder.get(view, R.id.tvGift);
		TextView count = ViewHolder.get(view, R.id.tvCount);
		TextView refundReason = ViewHolder.get(view, R.id.tvReason);
		ViewGroup reasonVG = ViewHolder.get(view, R.id.llReason);

		RefundOrderDetailBean.GoodsListBean goodsItem = getItem(i);

		ImageLoader.getInstance().displayImage(goodsItem.imgUrl, goodsPic, ImageOptionUtils.getBaseOption());

		// Maps the numeric promotion code to a short tag. Code 0 hides the tag, and codes 1 to 6
		// each show it with their own label.
		switch (goodsItem.promoType) {
			case 0:
				promoType.setVisibility(View.GONE);
				break;
			case 5:
				promoType.setVisibility(View.VISIBLE);
				promoType.setText("满减");
				break;
			case 3:
				promoType.setVisibility(View.VISIBLE);
				promoType.setText("打折");
				break;
			case 4:
				promoType.setVisibility(View.VISIBLE);
				promoType.setText("满赠");
				break;
			case 1:
				promoType.setVisibility(View.VISIBLE);
				promoType.setText("买赠");
				break;
			case 6:
				promoType.setVisibility(View.VISIBLE);
				promoType.setText("满折");
				break;
			case 2:
				promoType.setVisibility(View.VISIBLE);
				promoType.setText("直降");
				break;
			default:
				break;
		}

		goodsName.setText(goodsItem.goodsName);
		goodsModel.setText(goodsItem.model);
		// The currency sign is prepended to the text that DigitUtils.fixDouble returns for the
		// price.
		price.setText(String.format("¥%s", DigitUtils.fixDouble(goodsItem.price)));
		gift.setVisibility(goodsItem.gift ? View.VISIBLE : View.GONE);
		// The quantity is shown after an "x", so a count of 3 reads "x3".
		count.setText("x" + goodsItem.count);

		// Gift items have their reason block hidden. For other items, a null or empty reason shows
		// the fallback word rather than leaving the label blank.
		if (goodsItem.gift) {
			reasonVG.setVisibility(View.GONE);
		} else {
			reasonVG.setVisibility(View.VISIBLE);
			refundReason.setText(String.format("退款理由：%s", TextUtils.isEmpty(goodsItem.returnReason) ? "无" : goodsItem.returnReason));
		}

		return view;
	}
}
