/*
 * Renders a flat list of project items in a pinned-section list view. Rows with itemType 0 draw a
 * group header, and rows with itemType 1 draw a selectable item with a logo, price or
 * remaining-count text, and add and minus buttons. The caller supplies the list, a map of chosen
 * items keyed by goods id, and a map of consumed package amounts keyed by group name. Both maps
 * are read when add is tapped. A tap checks quotas, then opens a count dialog for split items or a
 * price dialog for custom items, or hands the item straight to the listener. Dialog results return
 * through chooseCustomProject to the same listener.
 */
package com.briviren.merchantsmobile.ui.vehicle.order;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.UnitBean;
import com.briviren.merchantsmobile.bean.saleorder.ProjectItemBean;
import com.briviren.merchantsmobile.ui.common.dialog.CustomerCountDialog;
import com.briviren.merchantsmobile.ui.common.dialog.CustomerPriceDialog;
import com.briviren.merchantsmobile.ui.common.listener.OnOrderProjectChooseListener;
import com.briviren.merchantsmobile.ui.common.view.NestedPinnedSectionListView;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * Also serves as the callback for both dialog types, so their chosen items reach the listener the
 * same way.
 */
public class ProjectItemAdapter extends BaseAdapter implements NestedPinnedSectionListView.PinnedSectionListAdapter,
		CustomerPriceDialog.OnChooseCustomPriceLister {
	// 外部传进来的待显示的全量列表
	private List<ProjectItemBean> srcList;
	private Context mContext;
	/**
	 * Keyed by goods id and used only to test whether an item has already been chosen exactly
	 * once.
	 */
	private Map<String, ProjectItemBean> choosedMap;
	/**
	 * Keyed by a package item's group name. The value is compared against that item's
	 * getLeftTcCount before each add.
	 */
	private Map<String, Double> tcMap;

	/**
	 * Each dialog show replaces this reference with a new dialog.
	 */
	private CustomerPriceDialog mDialog;
	private OnOrderProjectChooseListener mOrderProjectChooseListner;

	private List<UnitBean> mUnitList;
	private CustomerCountDialog mCountDialog;

	/**
	 * Only setList synchronizes on this lock.
	 */
	private Object mLock = new Object();

	public ProjectItemAdapter(List<ProjectItemBean> srcList, Context mContext) {
		super();
		this.srcList = srcList;
		this.mContext = mContext;
	}

	/**
	 * Replaces the list and both maps together and redraws. setTcMap and setChoosedMap do not
	 * redraw, but the click handlers read these fields at tap time, so new maps still take effect
	 * on the next tap.
	 */
	public void setListAndMap(List<ProjectItemBean> srcList, Map<String, ProjectItemBean> choosedMap,
			Map<String, Double> tcMap) {
		this.srcList = srcList;
		this.choosedMap = choosedMap;
		this.tcMap = tcMap;
		notifyDataSetChanged();
	}

	public void setTcMap(Map<String, Double> tcMap) {
		this.tcMap = tcMap;
	}

	/**
	 * 设置计量单位列表
	 * 
	 * @param unitList
	 */
	public void setUnitList(List<UnitBean> unitList) {
		this.mUnitList = unitList;
	}

	/**
	 * 设置已选map
	 * 
	 * @param choosedMap
	 */
	public void setChoosedMap(Map<String, ProjectItemBean> choosedMap) {
		this.choosedMap = choosedMap;
	}

	public void setOrderProjectChooseListner(
			OnOrderProjectChooseListener mOrderProjectChooseListner) {
		this.mOrderProjectChooseListner = mOrderProjectChooseListner;
	}

	/**
	 * 设置适配器内容并刷新
	 * 
	 * @param srcList
	 */
	public void setList(List<ProjectItemBean> srcList) {
		synchronized (mLock) {
			this.srcList = srcList;
			notifyDataSetChanged();
		}
	}

	public int getCount() {
		// A null list counts as empty.
		return srcList == null ? 0 : srcList.size();
	}

	public ProjectItemBean getItem(int position) {
		return srcList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// New rows inflate the layout and inject a holder. Recycled rows reuse the holder stored
		// in their tag.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_project_item,
					null);
			viewHolder = new ViewHolder();
			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ProjectItemBean projectItem = srcList.get(position);

		// itemType: 1 为项目，0 为分组标题
		switch (projectItem.itemType) {
		case 1:
			viewHolder.vgItemLayout.setVisibility(View.VISIBLE);
			viewHolder.vgItemTitle.setVisibility(View.GONE);
			// 根据对应的列表类型，显示不同的样式
			if ("套餐".equals(projectItem
					.getParentGroupName())) {// 套餐价格，且不显示
				viewHolder.tvPrice.setVisibility(View.GONE);
				viewHolder.tvMaxCount.setVisibility(View.VISIBLE);
				viewHolder.tvMaxCount.setText("剩余 " + projectItem.getMaxCount());
			} else {
				viewHolder.tvPrice.setVisibility(View.VISIBLE);
				if (projectItem.isCustom()) {
					viewHolder.tvPrice.setText("自定义价格");
					viewHolder.tvMaxCount.setVisibility(View.GONE);
				} else {
					viewHolder.tvPrice.setText("￥" + projectItem.getFullPrice());
					// The stock label appears only when a max count is present.
					if (StringUtils.isEmptyString(projectItem.getMaxCount())) {
						viewHolder.tvMaxCount.setVisibility(View.GONE);
					} else {
						viewHolder.tvMaxCount.setVisibility(View.VISIBLE);
						viewHolder.tvMaxCount.setText("(库存 "
								+ projectItem.getMaxCount() + ")");
					}
				}
			}
			viewHolder.tvName.setText(projectItem.getName());
			viewHolder.tvItemGroup.setText(projectItem.getGroupName());
			ImageLoader.getInstance().displayImage(projectItem.getLogoUrl(),
					viewHolder.ivLogo);
			break;
		case 0:
			viewHolder.vgItemLayout.setVisibility(View.GONE);
			viewHolder.vgItemTitle.setVisibility(View.VISIBLE);
			// Headers are made non-clickable here and are also disabled through isEnabled.
			viewHolder.vgItemTitle.setClickable(false);
			viewHolder.vgItemTitle.setEnabled(false);
			viewHolder.tvItemGroup.setText(projectItem.getGroupName());
			break;
		}

		final ViewHolder holder = viewHolder;
		viewHolder.ivAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// True when the chosen map holds this goods id with a count of exactly 1.
				boolean isContains = choosedMap != null && choosedMap.get(projectItem.getGoodsId()) != null
						&& choosedMap.get(projectItem.getGoodsId()).getChoosedCount() == 1 ? true
						: false;
				// Adding is allowed when the name contains the custom marker, the quantity is
				// modifiable, or the item is not already chosen once, either on the bean or in the
				// chosen map. Otherwise a one-per-order toast is shown.
				if (projectItem.getName().contains("自定义")
						|| projectItem.isModifyQty()
						|| !(projectItem.getChoosedCount() == 1 || isContains)) {
					// For a count card, adding stops when the integer count plus the suffix equals
					// the max-count text. For example, a count of 3.0 and a max count of "3次"
					// block the add. The unlimited text skips this check.
					if ("套餐".equals(projectItem
							.getParentGroupName())
							&& projectItem.getTcType() == 1 // 次卡
							&& !"无限次".equals(projectItem.getMaxCount())
							&& (((int)projectItem.getChoosedCount()) + "次").equals(projectItem
									.getMaxCount())) {
						// 套餐剩余次数不足
						Prompt.showToast("套餐剩余次数不足！");
						return;
					} else if ("套餐"
							.equals(projectItem.getParentGroupName())
							&& projectItem.getTcType() == 2 // 储值卡
							&& projectItem.getLeftTcCount() != -1
							&& tcMap != null) {
						// 查看已消费的钱数目够不够
						Double tcLeftCount = tcMap.get(projectItem
								.getGroupName());
						double temp = 1;
						
						if(projectItem.isChaibao()) {
							temp = 0.001;
						}
						if (tcLeftCount != null) {
							if (tcLeftCount + temp > projectItem
									.getLeftTcCount()) {
								// 套餐储值剩余次数不足
								Prompt.showToast("套餐剩余次数不足！");
								return;
							}
						}
					}
					// Without a listener, no dialog opens and nothing is added.
					if (mOrderProjectChooseListner != null) {
						if (projectItem.isChaibao()) {
							if ("套餐"
									.equals(projectItem
											.getParentGroupName())) {
								// 套餐拆包项目
								showCustomCountDialog(projectItem, true);
							} else {
								showCustomCountDialog(projectItem, false);
							}
						} else if (projectItem.isCustom()) {
							try {
								// The dialog receives a clone of the row's bean. If cloning
								// throws, the stack trace is printed and no dialog opens.
								showCustomPriceDialog(projectItem.clone());
							} catch (CloneNotSupportedException e) {
								e.printStackTrace();
							}
						} else if (mOrderProjectChooseListner	.add(projectItem)) {
							// 只有正常添加的才有动画
							int[] location = new int[2];
							holder.ivAdd.getLocationInWindow(location);
							Drawable drawable = holder.ivAdd
									.getDrawable();
							mOrderProjectChooseListner.onHolderClick(
									drawable, location);
						}
					}
				} else {
					Prompt.showToast("该项目一单只能做一次！");
				}

			}
		});
		viewHolder.ivMinus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOrderProjectChooseListner != null) {
					mOrderProjectChooseListner.minus(projectItem);
				}
			}
		});

		// Custom and split items never show the minus button, even when chosen.
		if (projectItem.getChoosedCount() > 0) {
			if (projectItem.isCustom()
					|| projectItem.isChaibao()) {
				viewHolder.ivMinus.setVisibility(View.GONE);
			} else {
				viewHolder.ivMinus.setVisibility(View.VISIBLE);
			}
			viewHolder.tvCount.setVisibility(View.VISIBLE);
			// Counts within 0.001 of a whole number show as integers, so 2.0 displays as "2".
			// Other values such as 1.5 go through DigitUtils formatting.
			if(Math.abs(projectItem.getChoosedCount() - (long)projectItem
					.getChoosedCount()) < 0.001) {
				viewHolder.tvCount.setText(String.valueOf((long)projectItem
						.getChoosedCount()));
			} else {
				viewHolder.tvCount.setText(DigitUtils.begdecimalNumber(projectItem
						.getChoosedCount() + ""));
			}
		} else {
			viewHolder.ivMinus.setVisibility(View.GONE);
			viewHolder.tvCount.setVisibility(View.GONE);
		}
		return convertView;
	}

	private void showCustomPriceDialog(ProjectItemBean item) {
		// The dialog type is Product when the name contains the custom marker and Price otherwise.
		// The call also passes 1 and the unit list set through setUnitList.
		CustomerPriceDialog.CustomType type = CustomerPriceDialog.CustomType.Price;
		if (item.getName() != null && item.getName().contains("自定义")) {
			type = CustomerPriceDialog.CustomType.Product;
		}
		mDialog = new CustomerPriceDialog(mContext, item.getName(), item, type,
				1, mUnitList);
		mDialog.setChooseCustomPriceLister(this);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	/**
	 * 弹出数量输入框，套餐项目需传入套餐消费情况
	 */
	private void showCustomCountDialog(ProjectItemBean item, boolean isPackage) {
		// Only package items get the consumption map, so the dialog can check their remaining
		// balance.
		if (isPackage) {
			mCountDialog = new CustomerCountDialog(mContext, item.getName(),
					item, tcMap);
		} else {
			mCountDialog = new CustomerCountDialog(mContext, item.getName(),
					item);
		}
		mCountDialog.setChooseCustomPriceLister(this);
		mCountDialog.setCanceledOnTouchOutside(false);
		mCountDialog.show();
	}

	@Override
	public int getItemViewType(int position) {
		// The view type comes straight from itemType, so it is 0 for headers and 1 for items.
		return getItem(position).itemType;
	}

	public boolean isEnabled(int position) {
		// Only item rows respond to list clicks. Header rows do not.
		return getItem(position).itemType == 1;
	}

	@Override
	public boolean isItemViewTypePinned(int position) {
		// Only the row at position 0 is reported as pinned, whatever its type.
		return position == 0;
	}

	/**
	 * Fields are filled by ViewUtils.inject from the ids in item_project_item.
	 */
	public static class ViewHolder {
		@ViewInject(R.id.vgItemTitle)
		ViewGroup vgItemTitle;
		@ViewInject(R.id.tvItemGroup)
		TextView tvItemGroup;
		@ViewInject(R.id.vgItemLayout)
		ViewGroup vgItemLayout;
		@ViewInject(R.id.ivLogo)
		ImageView ivLogo;
		@ViewInject(R.id.tvName)
		TextView tvName;
		@ViewInject(R.id.tvPrice)
		TextView tvPrice;
		@ViewInject(R.id.tvMaxCount)
		TextView tvMaxCount;
		@ViewInject(R.id.ivMinus)
		ImageView ivMinus;
		@ViewInject(R.id.tvCount)
		TextView tvCount;
		@ViewInject(R.id.ivAdd)
		ImageView ivAdd;
	}

	/**
	 * 正常定制项目 添加到外面的方法
	 */
	@Override
	public void chooseCustomProject(ProjectItemBean mProject) {
		// Called back by both dialogs. The result of add is ignored, so dialog additions play no
		// animation, and a listener is required here.
		mOrderProjectChooseListner.add(mProject);
	}
}
