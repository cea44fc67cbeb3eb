/*
 * Lists after-sale refund orders with one row per order, built in getView. The status code picks
 * the status label and which footer buttons show, and the goods area shows either one image with
 * its name or a horizontal strip of images. Button, header and row taps go to two optional
 * listeners that callers register through the setters. Each listener is checked for null at click
 * time, so rows can be bound before any listener is set. Because rows are recycled, each bind
 * resets the footer and buttons to a default state before the status switch changes them.
 */
package com.briviren.merchantsmobile.ui.mall.order.refund;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.OrderBean;
import com.briviren.merchantsmobile.ui.mall.ShortcutAdapter;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.ImageOptionUtils;
import com.briviren.merchantsmobile.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Description: 售后订单Adapter
 *               逻辑说明：
 *               1.售后订单状态分配：待审核 待退款 待收款 已完成 已取消
 *               <br/>
 *               2、订单单商品时，显示商品图片和商品名称，订单多个商品时，不显示商品名称。
 */
public class RefundOrderAdapter extends BaseAdapter {
	private Context mContext;
	private OnOrderOperateListener mOnOrderOperateListener;
	private OnItemClickListener mOnItemClickListener;
	private List<OrderBean> mData;

	/**
	 * This is the distance in pixels, scaled to screen density, that a finger may travel before a
	 * gesture counts as a drag. The image strip's touch handler compares horizontal movement
	 * against it.
	 */
	private int mTouchSlop;

	public RefundOrderAdapter(Context context, List<OrderBean> data) {
		this.mContext = context;
		this.mData = data;

		this.mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public OrderBean getItem(int i) {
		return mData.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_mall_order, viewGroup, false);
		}

		ViewGroup supplierView  = ViewHolder.get(view, R.id.llSupplier);
		CheckBox selectedCB = ViewHolder.get(view, R.id.cbSelected);
		ImageView logoIV = ViewHolder.get(view, R.id.ivSupplierLogo);
		TextView supplierNameTV = ViewHolder.get(view, R.id.tvSupplierName);
		TextView statusTV = ViewHolder.get(view, R.id.tvStatus);
		View refundFlag = ViewHolder.get(view, R.id.tvRefundFlag);


		ViewGroup singleGoodsVG = ViewHolder.get(view, R.id.llSingle);
		RecyclerView shortcutRV = ViewHolder.get(view, R.id.lvShortcut);

		ImageView singleIV = ViewHolder.get(view, R.id.ivGoodsPic);
		TextView goodsNameTV = ViewHolder.get(view, R.id.tvGoodsName);
		TextView statisticsTV = ViewHolder.get(view, R.id.tvStatistics);
		TextView amountTV = ViewHolder.get(view, R.id.tvTotalAmount);

		final ViewGroup footerVG = ViewHolder.get(view, R.id.vgFooter);
		final View buyAgainBtn = ViewHolder.get(view, R.id.btnBuyAgain);// 再次购买
		final View layoutBtn = ViewHolder.get(view, R.id.btnCheckLogistics);// 查看物流
		final View payBtn = ViewHolder.get(view, R.id.btnPay);// 立即付款
		final TextView confirmReceiptBtn = ViewHolder.get(view, R.id.btnConfirmReceipt);// 确认收货
		confirmReceiptBtn.setText("确认收货");
		final View commentBtn = ViewHolder.get(view, R.id.btnComment);// 立即评价
		final View returnInfoBtn = ViewHolder.get(view, R.id.btnReturnInfo);// 退货信息

		final OrderBean orderBean = getItem(i);

		// Rows are recycled, so every visibility and label the status switch may change is reset
		// here first. Without this, a row would keep buttons left over from the order it showed
		// before.
		selectedCB.setVisibility(View.GONE);
		if (orderBean.supplierLogoUrl == null) {
			logoIV.setImageResource(R.drawable.icon_avatar_style_2);
		} else {
			ImageLoader.getInstance().displayImage(orderBean.supplierLogoUrl, logoIV, ImageOptionUtils.getHeaderOption());
		}
		supplierNameTV.setText(orderBean.supplierName);

		footerVG.setVisibility(View.VISIBLE);
		buyAgainBtn.setVisibility(View.GONE);
		layoutBtn.setVisibility(View.GONE);
		payBtn.setVisibility(View.GONE);
		confirmReceiptBtn.setVisibility(View.GONE);
		confirmReceiptBtn.setText("确认收款");
		commentBtn.setVisibility(View.GONE);
		returnInfoBtn.setVisibility(View.GONE);
		statusTV.setVisibility(View.VISIBLE);

		// Status 40 shows the confirm button. Status 30 shows the return-info button only when
		// returnType is 2 and returnLogisticsStatus is 0; for example, status 30 with returnType 1
		// hides the footer. The other listed statuses hide the whole footer.
		switch (orderBean.orderStatus) {
			case 10:// 待审核
				statusTV.setText("待审核");
				footerVG.setVisibility(View.GONE);
				break;
			case 20:// 已取消
				statusTV.setText("已取消");
				footerVG.setVisibility(View.GONE);
				break;
			case 30:// 待退款
				statusTV.setText("待退款");
				if (orderBean.returnType == 2
						&& orderBean.returnLogisticsStatus == 0) {
					returnInfoBtn.setVisibility(View.VISIBLE);
				} else {
					footerVG.setVisibility(View.GONE);
				}
				break;
			case 40:// 待收款
				statusTV.setText("待收款");
				confirmReceiptBtn.setVisibility(View.VISIBLE);
				break;
			case 50:// 已完成
				statusTV.setText("已完成");
				footerVG.setVisibility(View.GONE);
				break;
			case 60:// 已取消
				statusTV.setText("已取消");
				footerVG.setVisibility(View.GONE);
				break;
		}

		refundFlag.setVisibility(View.GONE);

		// Exactly one image selects the single-goods layout with the goods name. Zero or several
		// images go to the horizontal strip, where no goods name is shown.
		if (orderBean.imgList.size() == 1) {// 订单只有一个商品
			singleGoodsVG.setVisibility(View.VISIBLE);
			shortcutRV.setVisibility(View.GONE);

			ImageLoader.getInstance().displayImage(orderBean.imgList.get(0), singleIV, ImageOptionUtils.getBaseOption());
			goodsNameTV.setText(orderBean.goodsName);
		} else {
			singleGoodsVG.setVisibility(View.GONE);
			shortcutRV.setVisibility(View.VISIBLE);

			// Turns a tap on the strip into an item click, and treats it as a drag only when
			// horizontal movement exceeds the touch slop and is larger than vertical movement.
			// With a slop of 16 px, moving 20 px across and 5 px down marks a drag and skips the
			// click, while moving 10 px across still clicks on release. Returning false leaves the
			// events to the strip, so it can still scroll.
			shortcutRV.setOnTouchListener(new View.OnTouchListener() {
				private float downX;
				private float downY;
				private boolean hasMove;

				@Override
				public boolean onTouch(View view, MotionEvent event) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							downX = event.getX();
							downY = event.getY();
							hasMove = false;
							break;
						case MotionEvent.ACTION_MOVE:
							float moveX = downX - event.getX();
							float moveY = downY - event.getY();
							//如果touch事件是滑动的，则不触发点击事件
							if (Math.abs(moveX) > mTouchSlop && Math.abs(moveX) > Math.abs(moveY)) {
								hasMove = true;
							}
							break;
						case MotionEvent.ACTION_UP:
							if (!hasMove) {
								if (mOnItemClickListener != null) {
									mOnItemClickListener.onItemClick(i, orderBean);
								}
							}
							break;
					}

					return false;
				}
			});

			// A recycled strip keeps its layout manager, so one is created only the first time.
			// The adapter is replaced on every bind because the image list belongs to the current
			// order.
			if (shortcutRV.getLayoutManager() == null) {
				shortcutRV.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
			}
			shortcutRV.setAdapter(new ShortcutAdapter(mContext, orderBean.imgList, true));
		}

		statisticsTV.setText(String.format("共%d件商品，合计", orderBean.count));
		amountTV.setText(String.format("¥%s", DigitUtils.fixDouble(orderBean.amount)));


		// 确认收货
		confirmReceiptBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mOnOrderOperateListener != null) {
					mOnOrderOperateListener.onConfirmReceipt(orderBean);
				}
			}
		});
		// 退货信息
		returnInfoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mOnOrderOperateListener != null) {
					mOnOrderOperateListener.onReturnInfo(orderBean);
				}
			}
		});
		// Taps on the supplier header go to onHeaderClick, and taps elsewhere on the row go to
		// onItemClick.
		supplierView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onHeaderClick(i, orderBean);
				}
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(i, orderBean);
				}
			}
		});


		return view;
	}

	/** 订单按钮操作监听器 */
	public interface OnOrderOperateListener {
		/**
		 * Called when the confirm button (status 40) or the return-info button (status 30 under
		 * the returnType and logistics condition) is tapped, with the order of that row.
		 */
		void onConfirmReceipt(OrderBean orderBean);
		void onReturnInfo(OrderBean info);
	}

	/**
	 * Replaces any earlier listener. Passing null turns these callbacks off, because every click
	 * checks for null before calling.
	 */
	public void setOnOrderOperateListener(OnOrderOperateListener listener) {
		mOnOrderOperateListener = listener;
	}

	public interface OnItemClickListener {
		/**
		 * Receives taps on the row body, including taps on the image strip that did not become
		 * drags; header taps arrive through onHeaderClick.
		 */
		void onItemClick(int i, OrderBean orderBean);
		void onHeaderClick(int i, OrderBean orderBean);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	/**
	 * Gives both callbacks empty bodies, so a caller can extend it and override only the one it
	 * needs.
	 */
	public static abstract class SampleOrderOperateAdapter implements OnOrderOperateListener {

		@Override
		public void onConfirmReceipt(OrderBean orderBean) {
		}

		@Override
		public void onReturnInfo(OrderBean info) {
		}
	}
}
