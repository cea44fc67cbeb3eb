/*
 * Renders quote line items, showing name, original price, current price and chosen count, and
 * turns add, minus and price taps into calls on an OnQuotationOrderListener. For items in the
 * package group that have tcType 2 and a limited remaining count, it also updates tcMap. That map
 * is shared with the caller and records, per group name, how many uses have been consumed: it goes
 * up by 1 on add, and down on minus or on removal of a chaibao item. Items whose isChaibao is true
 * show a remove icon and hide minus, so their add button deletes them. Taps do nothing while no
 * listener is set.
 */
package com.briviren.merchantsmobile.ui.common.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.saleorder.ProjectItemBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.ui.common.dialog.ModifyQuotationPriceDialog;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.StringUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class QuotationOrderAdapter extends EAdapter<ProjectItemBean>{

	private OnQuotationOrderListener mOnQuotationOrderListener;
	/**
	 * Held as the caller passed it. When it is null, no package usage is counted or checked
	 * against limits.
	 */
	private Map<String, Double> tcMap;
	
	public OnQuotationOrderListener getOnQuotationOrderListener() {
		return mOnQuotationOrderListener;
	}

	public void setOnQuotationOrderListener(
			OnQuotationOrderListener onQuotationOrderListener) {
		this.mOnQuotationOrderListener = onQuotationOrderListener;
	}

	public QuotationOrderAdapter(List<ProjectItemBean> list, Map<String, Double> tcMap, Context context,
			int layoutId) {
		super(list, context, layoutId);
		this.tcMap = tcMap;
	}
	
	/**
	 * Replaces the list without notifyDataSetChanged, so the caller must refresh the view itself.
	 */
	public void setData(List<ProjectItemBean> mList){
		this.mList = mList;
	}


	@Override
	public void setView(EViewHolder holder, final ProjectItemBean item, int index,
			View parentView, ViewGroup parentGroup) {

		TextView tvName = (TextView) holder.getViewById(R.id.tvName);
		if (item.isCustom()) {
			tvName.setText(item.getCustomName());
		} else{
			tvName.setText(item.getName());
		}
		
		TextView tvFullPrice = (TextView) holder.getViewById(R.id.tvFullPrice);
		if (item.isCustom()) {
			// A custom item with an empty or zero full price falls back to its current price: with
			// fullPrice "0" and price "25", the original-price label uses 25.
			if (StringUtils.isEmptyString(item.getFullPrice())
					|| Double.parseDouble(item.getFullPrice()) == 0) {
				tvFullPrice.setText("原价 ￥" + DigitUtils.begdecimalNumber(item.getPrice()));
			} else{
				tvFullPrice.setText("原价 ￥" + DigitUtils.begdecimalNumber(item.getFullPrice()));
			}
		} else{
			tvFullPrice.setText("原价 ￥" + DigitUtils.begdecimalNumber(item.getFullPrice()));
		}
		
		TextView tvPrice = (TextView) holder.getViewById(R.id.tvPrice);
		tvPrice.setText("￥" + DigitUtils.begdecimalNumber(item.getPrice()));
		// setFlags replaces all paint flags with the underline flag alone, so anti-aliasing is
		// switched back on in the next line.
		tvPrice.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvPrice.getPaint().setAntiAlias(true);
		
		tvPrice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showModifyQuotationPrice(item);
			}
		});
		
		TextView tvCount = (TextView) holder.getViewById(R.id.tvCount);
		// A whole-number count prints without decimals, so 3.0 shows "3". A count like 2.5 differs
		// from its truncation by 0.5, which is above the 0.001 tolerance, so it is formatted
		// through DigitUtils instead.
		if (Math.abs(item.getChoosedCount() - (long) item.getChoosedCount()) < 0.001) {
			tvCount.setText(new BigDecimal((long)item.getChoosedCount()).toString());
		} else{
			tvCount.setText(DigitUtils.begdecimalNumber("" + item.getChoosedCount()));
		}
		
		ImageView ivAdd = (ImageView) holder.getViewById(R.id.ivAdd);
		ivAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (null != mOnQuotationOrderListener) {
					// Captured before deleteSaleOrder, so the group total drops by the count the
					// item had: with 2 chosen, the group's consumed total goes down by 2.
					double choosedCount = item.getChoosedCount();
					if (item.isChaibao()) {
						mOnQuotationOrderListener.deleteSaleOrder(item);
						// 如果是套餐的拆包需要减去套餐消耗次数
						if ("套餐".equals(item.getParentGroupName())
								&& item.getTcType() == 2
								&& item.getLeftTcCount() != -1
								&& tcMap != null) {
							tcMap.put(item.getGroupName(), tcMap.get(item.getGroupName()) - choosedCount);
						}
					} else{
						// 一单只能点一次物品不能增加
						if (!item.isModifyQty() && item.getChoosedCount() == 1){
							Prompt.showToast("该项目一单只能做一次！");
							return;
						}
						// 套餐验证
						if ("套餐".equals(item.getParentGroupName())) {
						// 是否可添加
							if (!"无限次".equals(item.getMaxCount())) {
								// maxCount is text made of a number plus the same suffix used
								// here. When the truncated chosen count with that suffix equals
								// it, the limit has been reached. The unlimited value skips this
								// check.
								if (((int)item.getChoosedCount() + "次")
										.equals(item.getMaxCount())) {
									Prompt.showToast("套餐剩余次数不足！");
									return;
								}
							}
							if (item.getTcType() == 2
									&& item.getLeftTcCount() != -1
									&& tcMap != null) {
								// 消耗次数
								Double lastTcCount = tcMap.get(item.getGroupName());
								// The group's running total must stay within the item's remaining
								// count. With 4 consumed and 4 left, 4 + 1 > 4 blocks the add. A
								// group not yet in the map starts from 0 and is stored as 1.
								if (lastTcCount != null && lastTcCount + 1 > item.getLeftTcCount()) {
									Prompt.showToast("套餐剩余次数不足！");
									return;
								} else{
									tcMap.put(item.getGroupName(), (lastTcCount == null ? 0d : lastTcCount) + 1);
								}
							}
						}
						
						item.setSource(1);
						mOnQuotationOrderListener.addSaleOrder(item);
						
					}
                }
			}
		});
		
		ImageView ivMinus = (ImageView) holder.getViewById(R.id.ivMinus);
		ivMinus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (null != mOnQuotationOrderListener) {
					item.setSource(1);
					mOnQuotationOrderListener.minusSaleOrder(item);
					// 如果是套餐需要减去套餐消耗次数
					if ("套餐".equals(item.getParentGroupName())
							&& item.getTcType() == 2
							&& item.getLeftTcCount() != -1
							&& tcMap != null) {
						// Runs after the minus callback and lowers the group's consumed total by
						// one, undoing the +1 from the add path.
						tcMap.put(item.getGroupName(), tcMap.get(item.getGroupName()) - 1);
					}
				}
			}
		});
		// Set on every bind so a recycled row does not keep the other mode's icon or minus
		// visibility.
		if (item.isChaibao()) {
			ivAdd.setImageResource(R.drawable.icon_remove_red);
			ivMinus.setVisibility(View.INVISIBLE);
		} else{
			ivAdd.setImageResource(R.drawable.add);
			ivMinus.setVisibility(View.VISIBLE);
		}
		
	}

	/**弹出改价对话框*/
	protected void showModifyQuotationPrice(ProjectItemBean item) {
		// Only one price dialog at a time: a tap while one is showing is ignored.
		if (null != mDialog && mDialog.isShowing()) {
			return;
		}
		mDialog = new ModifyQuotationPriceDialog(mContext, "修改报价", item);
		// The edited bean goes straight to the listener. With no listener set, the edit is
		// dropped.
		mDialog.setOnModifyQuotationPriceListner(new ModifyQuotationPriceDialog.OnModifyQuotationPriceListner() {
			
			@Override
			public void modifyPrice(ProjectItemBean bean) {
				if (null != mOnQuotationOrderListener) {
					mOnQuotationOrderListener.modifyPrice(bean);
				}
			}
		});
		mDialog.show();
	}
	
	private ModifyQuotationPriceDialog mDialog;

	/**
	 * Callbacks through which the adapter hands quantity and price changes to its host. The
	 * adapter itself only updates tcMap and the item's source, never its count or price.
	 */
	public interface OnQuotationOrderListener{
		public void addSaleOrder(ProjectItemBean bean);
		public void minusSaleOrder(ProjectItemBean bean);
		public void deleteSaleOrder(ProjectItemBean bean);
		public void modifyPrice(ProjectItemBean bean);
	}
}
