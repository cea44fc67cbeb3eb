/*
 * Binds search-result rows of ProjectItemBean through the EAdapter base and sends add and minus
 * taps to an OnOrderProjectChooseListener. setView fills the logo, name, price or stock, and the
 * chosen count. Its add handler runs one once-per-order check, then opens a count dialog for
 * chaibao items or a price dialog for custom items, or adds the item directly. The dialogs report
 * back through chooseCustomProject, which adds the bean they return.
 */
package com.briviren.merchantsmobile.ui.vehicle.order;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.UnitBean;
import com.briviren.merchantsmobile.bean.saleorder.ProjectItemBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.ui.common.dialog.CustomerCountDialog;
import com.briviren.merchantsmobile.ui.common.dialog.CustomerPriceDialog;
import com.briviren.merchantsmobile.ui.common.listener.OnOrderProjectChooseListener;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProjectSearchResultAdapter extends EAdapter<ProjectItemBean>
		implements CustomerPriceDialog.OnChooseCustomPriceLister {

	public void setUnitList(List<UnitBean> mUnitList) {
		this.mUnitList = mUnitList;
	}

	private CustomerPriceDialog mDialog;
	private CustomerCountDialog mCountDialog;
	private OnOrderProjectChooseListener mOrderProjectChooseListner;
	private List<UnitBean> mUnitList;

	public void setOrderProjectChooseListner(
			OnOrderProjectChooseListener mOrderProjectChooseListner) {
		this.mOrderProjectChooseListner = mOrderProjectChooseListner;
	}

	public ProjectSearchResultAdapter(List<ProjectItemBean> list,
			Context context, int layoutId) {
		super(list, context, layoutId);
	}

	/**
	 * Binds one row. Listeners are reattached on every bind and capture this row's item, so
	 * recycled views never act on an earlier item.
	 */
	@Override
	public void setView(EViewHolder holder, final ProjectItemBean item, int pos,
			View convertView, ViewGroup parent) {
		ImageView ivLogo = holder.getViewById(R.id.ivLogo);
		ImageLoader.getInstance().displayImage(item.getLogoUrl(), ivLogo);

		final ImageView ivAdd = holder.getViewById(R.id.ivAdd);
		ivAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 只有包含--不延用的才会判定
				boolean bool = item.isModifyQty();
				// Only isModifyQty items skip the once-per-order check. There is no name or
				// choosedMap test here, unlike in ProjectItemNewAdapter.
				if (!bool && item.getChoosedCount() == 1) {
					Prompt.showToast("该项目一单只能做一次！");
					return;
				}
				if (mOrderProjectChooseListner != null) {
					if (item.isChaibao()) {
						// The count dialog is built without a tcMap, so no package total is given
						// to it.
						showCustomCountDialog(item);
					} else if (item.isCustom()) {
						try {
							// The price dialog receives a clone instead of the list item; the
							// dialog's result arrives in chooseCustomProject.
							showCustomPriceDialog(item.clone());
						} catch (CloneNotSupportedException e) {
							e.printStackTrace();
						}
					} else {
						// The result of add is not checked, so onHolderClick runs after every
						// direct add, using this row's own ivAdd.
						mOrderProjectChooseListner.add(item);
						int[] location = new int[2];
						ivAdd.getLocationInWindow(location);
						Drawable dr = ivAdd.getDrawable();
						mOrderProjectChooseListner.onHolderClick(dr, location);
					}
				}
			}
		});
		final ImageView ivMinus = holder.getViewById(R.id.ivMinus);
		ivMinus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOrderProjectChooseListner != null) {
					mOrderProjectChooseListner.minus(item);
				}
			}
		});

		TextView tvName = holder.getViewById(R.id.tvName);
		tvName.setText(item.getName());
		final TextView tvCount = holder.getViewById(R.id.tvCount);
		// Custom and chaibao items show a count but no minus button.
		if (item.getChoosedCount() > 0) {
			if (!item.isCustom() && !item.isChaibao()) {
				ivMinus.setVisibility(View.VISIBLE);
			} else {
				ivMinus.setVisibility(View.GONE);
			}
			tvCount.setVisibility(View.VISIBLE);
			// Whole counts within 0.001 show as integers, for example 2.0 gives "2". Others go
			// through DigitUtils.begdecimalNumber.
			if (Math.abs(item.getChoosedCount()
					- (long) item.getChoosedCount()) < 0.001) {
				tvCount.setText(String.valueOf((long) item.getChoosedCount()));
			} else {
				tvCount.setText(DigitUtils.begdecimalNumber(""
						+ item.getChoosedCount()));
			}
		} else {
			ivMinus.setVisibility(View.GONE);
			tvCount.setVisibility(View.GONE);
		}

		TextView tvMaxCount = holder.getViewById(R.id.tvMaxCount);
		TextView tvPrice = holder.getViewById(R.id.tvPrice);
		if (item.isCustom()) {
			tvPrice.setText("自定义价格");
			// 自定义状态下隐藏库存
			tvMaxCount.setVisibility(View.GONE);
		} else {
			tvPrice.setText("￥" + item.getFullPrice());
			// An empty maxCount hides the stock text.
			if (StringUtils.isEmptyString(item.getMaxCount())) {
				tvMaxCount.setVisibility(View.GONE);
			} else {
				tvMaxCount.setVisibility(View.VISIBLE);
				tvMaxCount.setText("(库存 " + item.getMaxCount() + ")");
			}
		}
	}

	/**
	 * Names containing "自定义" use the Product type and all others use Price; the unit list from
	 * setUnitList is passed along.
	 */
	protected void showCustomPriceDialog(ProjectItemBean bean) {
		CustomerPriceDialog.CustomType priceType = CustomerPriceDialog.CustomType.Price;
		if (bean.getName() != null && bean.getName().contains("自定义")) {
			priceType = CustomerPriceDialog.CustomType.Product;
		}

		mDialog = new CustomerPriceDialog(mContext, bean.getName(), bean,
				priceType, 1, mUnitList);
		mDialog.setChooseCustomPriceLister(this);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	private void showCustomCountDialog(ProjectItemBean bean) {
		mCountDialog = new CustomerCountDialog(mContext, bean.getName(), bean);
		mCountDialog.setChooseCustomPriceLister(this);
		mCountDialog.setCanceledOnTouchOutside(false);
		mCountDialog.show();
	}

	@Override
	public void chooseCustomProject(ProjectItemBean bean) {
		// Reached only from dialogs opened after a non-null listener check; this adds the returned
		// bean with no further checks or animation.
		mOrderProjectChooseListner.add(bean);
	}

}
