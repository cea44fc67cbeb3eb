/*
 * Binds a pinned-section list of ProjectItemBean rows for choosing order projects, and passes user
 * actions to an OnOrderProjectChooseListener. Each item's itemType is its view type: 0, 1 and 2
 * share one inflated layout and are told apart by which groups are shown; 3 and 4 are handed to
 * their own view holders. Tapping add runs once-per-order and remaining-count checks against
 * choosedMap and tcMap. It then either adds the item straight away or opens a count or price
 * dialog, and the dialog reports back through chooseCustomProject. The list, maps, unit list and
 * listener are all set from outside, and setListAndMap sets the first three together and redraws.
 */
package com.briviren.merchantsmobile.ui.vehicle.order;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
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
import com.briviren.merchantsmobile.ui.common.viewholder.ProjectItemNormalViewHolder;
import com.briviren.merchantsmobile.ui.common.viewholder.ProjectItemUnNormalViewHolder;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class ProjectItemNewAdapter extends BaseAdapter implements
		NestedPinnedSectionListView.PinnedSectionListAdapter,
		CustomerPriceDialog.OnChooseCustomPriceLister {

	/**
	 * Used only by setList; no other method takes this lock.
	 */
	private Object mLock = new Object();
	private List<ProjectItemBean> srcList;

	private Context mContext;
	private OnOrderProjectChooseListener mOrderProjectChooseListner;
	private List<UnitBean> mUnitList;
	/**
	 * Holder of the row most recently bound as type 0 to 2; getView reassigns it on each such
	 * bind, and OnAddClickEvent reads ivAdd from this field when the click happens.
	 */
	private ViewHolder holder;
	/**
	 * Must cover every itemType, because getItemViewType returns itemType unchanged and getView
	 * handles the values 0 to 4.
	 */
	private static final int TYPE_COUNT = 5;

	public ProjectItemNewAdapter(List<ProjectItemBean> srcList, Context context) {
		this.srcList = srcList;
		mContext = context;
	}

	/**
	 * Unlike setTcMap and setChoosedMap, this calls notifyDataSetChanged, so rows are redrawn
	 * against the new maps.
	 */
	public void setListAndMap(List<ProjectItemBean> srcList,
			Map<String, ProjectItemBean> choosedMap, Map<String, Double> tcMap) {
		this.srcList = srcList;
		this.choosedMap = choosedMap;
		this.tcMap = tcMap;
		notifyDataSetChanged();
	}

	public void setTcMap(Map<String, Double> tcMap) {
		this.tcMap = tcMap;
	}

	public void setUnitList(List<UnitBean> mUnitList) {
		this.mUnitList = mUnitList;
	}

	public void setChoosedMap(Map<String, ProjectItemBean> choosedMap) {
		this.choosedMap = choosedMap;
	}

	public void setOrderProjectChooseListner(
			OnOrderProjectChooseListener mOrderProjectChooseListner) {
		this.mOrderProjectChooseListner = mOrderProjectChooseListner;
	}

	public void setList(List<ProjectItemBean> mList) {
		synchronized (mLock) {
			this.srcList = mList;
			notifyDataSetChanged();
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list rather than failing.
		return srcList == null ? 0 : srcList.size();
	}

	@Override
	public ProjectItemBean getItem(int position) {
		// No bounds or null check; getView, getItemViewType and isEnabled all depend on this
		// lookup.
		return srcList.get(position);
	}

	private CustomerPriceDialog mDialog;
	private CustomerCountDialog mCountDialog;
	/**
	 * Looked up both by goods id and by goods id concatenated with coupon bag id; see
	 * OnAddClickEvent.
	 */
	private Map<String, ProjectItemBean> choosedMap;
	/**
	 * Keyed by group name; the stored total is compared with getLeftTcCount when adding a type-2
	 * package item.
	 */
	private Map<String, Double> tcMap;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		final ProjectItemBean projectItem = srcList.get(position);

		// Cases 0 to 2 fall through to the itemType switch below. Cases 3 and 4 return early, so
		// the shared listeners and count display never apply to them.
		int viewType = getItemViewType(position);
		switch (viewType) {
		case 0:
		case 1:
		case 2:
			if (convertView == null) {
				view = View.inflate(mContext, R.layout.item_project_item_new,
						null);
				holder = new ViewHolder();
				ViewUtils.inject(holder, view);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			break;
		case 3:
			ProjectItemNormalViewHolder norHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_project_tc_normal, parent, false);
				norHolder = new ProjectItemNormalViewHolder(mContext,
						convertView, mOrderProjectChooseListner);
				convertView.setTag(norHolder);
			} else {
				norHolder = (ProjectItemNormalViewHolder) convertView.getTag();
			}

			// Both maps are passed so the package row can reflect what is already chosen.
			norHolder.setData(projectItem, choosedMap, tcMap);
			// 套餐行使用自己的 ViewHolder，不走下面的通用绑定
			return convertView;
		case 4:
			ProjectItemUnNormalViewHolder unHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_project_tc_unnormal, parent, false);
				unHolder = new ProjectItemUnNormalViewHolder(convertView);
				convertView.setTag(unHolder);
			} else {
				unHolder = (ProjectItemUnNormalViewHolder) convertView.getTag();
			}
			unHolder.setData(projectItem);
			return convertView;
		}
		// itemType equals the view type here, so only 0, 1 and 2 reach this switch.
		switch (projectItem.itemType) {
		case 0:
			holder.vgItemLayout.setVisibility(View.GONE);
			holder.llQuick.setVisibility(View.GONE);
			holder.vgItemTitle.setVisibility(View.VISIBLE);
			holder.vgItemTitle.setClickable(false);
			holder.vgItemTitle.setEnabled(false);
			holder.tvItemGroup.setText(projectItem.getGroupName());

			// The add-standard button is hidden for these three parent groups. For any other
			// group, its label depends on the parent group name, with "新建标准项目" as the fallback.
			if ("次卡/优惠券".equals(projectItem.getParentGroupName())
					|| "快捷项目".equals(projectItem.getParentGroupName())
					|| "库存配件".equals(projectItem.getParentGroupName())) {
				holder.llAdd.setVisibility(View.GONE);
			} else {
				holder.llAdd.setVisibility(View.VISIBLE);
				if ("机修商品".equals(projectItem.getParentGroupName())) {
					holder.tvAdd.setText("新建标准商品");
				} else if ("汽车精品".equals(projectItem.getParentGroupName())) {
					holder.tvAdd.setText("新建标准精品");
				} else if ("车管业务".equals(projectItem.getParentGroupName())) {
					holder.tvAdd.setText("新建标准业务");
				} else {
					holder.tvAdd.setText("新建标准项目");
				}
			}
			break;
		case 1:
			holder.vgItemLayout.setVisibility(View.VISIBLE);
			holder.vgItemTitle.setVisibility(View.GONE);
			holder.llQuick.setVisibility(View.GONE);

			// Items in the "次卡/优惠券" group show a remaining count in place of a price.
			if ("次卡/优惠券".equals(projectItem.getParentGroupName())) {
				holder.tvPrice.setVisibility(View.GONE);
				holder.tvMaxCount.setVisibility(View.VISIBLE);
				holder.tvMaxCount.setText("剩余 " + projectItem.getMaxCount());
			} else {
				holder.tvPrice.setVisibility(View.VISIBLE);
				if (projectItem.isCustom()) {
					holder.tvPrice.setText("自定义价格");
					holder.tvMaxCount.setVisibility(View.GONE);
				} else {
					holder.tvPrice.setText("￥" + projectItem.getFullPrice());
					// An empty maxCount hides the stock text instead of showing "(库存 )".
					if (StringUtils.isEmptyString(projectItem.getMaxCount())) {
						holder.tvMaxCount.setVisibility(View.GONE);
					} else {
						holder.tvMaxCount.setVisibility(View.VISIBLE);
						holder.tvMaxCount.setText("(库存 "
								+ projectItem.getMaxCount() + ")");
					}
				}
			}
			holder.tvName.setText(projectItem.getName());
			holder.tvItemGroup.setText(projectItem.getGroupName());
			ImageLoader.getInstance().displayImage(projectItem.getLogoUrl(),
					holder.ivLogo);
			break;
		case 2:
			holder.vgItemLayout.setVisibility(View.GONE);
			holder.vgItemTitle.setVisibility(View.GONE);
			holder.llQuick.setVisibility(View.VISIBLE);
			break;
		}

		// Listeners are reattached on every bind because rows are recycled, so each one must
		// capture this row's projectItem and position.
		holder.ivAdd.setOnClickListener(new OnAddClickEvent(projectItem));
		holder.vgItemLayout.setOnClickListener(new OnAddClickEvent(projectItem));
		holder.ivMinus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOrderProjectChooseListner != null) {
					mOrderProjectChooseListner.minus(projectItem);
				}
			}
		});

		holder.llAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOrderProjectChooseListner != null) {
					mOrderProjectChooseListner.addOrModifyStandardGoods(1,
							projectItem);
				}

			}
		});
		holder.ivAddQuick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOrderProjectChooseListner != null) {
					mOrderProjectChooseListner.addQuickGoods(position);
				}
			}
		});
		holder.llQuick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOrderProjectChooseListner != null) {
					mOrderProjectChooseListner.addQuickGoods(position);
				}
			}
		});
		holder.ivModify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Quick items are edited by position and goods id. Everything else goes to
				// addOrModifyStandardGoods with mode 2, while the group header's add button uses
				// mode 1.
				if ("快捷项目".equals(projectItem.getParentGroupName())) {
					if (mOrderProjectChooseListner != null) {
						mOrderProjectChooseListner.modifyQuickGoods(position,
								projectItem.getGoodsId());
					}
				} else {
					if (mOrderProjectChooseListner != null) {
						mOrderProjectChooseListner.addOrModifyStandardGoods(2,
								projectItem);
					}
				}
			}
		});

		// Custom and chaibao items show their count but no minus button, so they can only be
		// changed through their dialogs.
		if (projectItem.getChoosedCount() > 0) {
			if (!projectItem.isCustom() && !projectItem.isChaibao()) {
				holder.ivMinus.setVisibility(View.VISIBLE);
			} else {
				holder.ivMinus.setVisibility(View.GONE);
			}
			holder.tvCount.setVisibility(View.VISIBLE);
			// Counts within 0.001 of a whole number show as integers, for example 3.0 gives "3".
			// Otherwise the count is formatted by DigitUtils.begdecimalNumber, for example 2.5
			// becomes begdecimalNumber("2.5").
			if (Math.abs(projectItem.getChoosedCount()
					- (long) projectItem.getChoosedCount()) < 0.001) {
				holder.tvCount.setText(String.valueOf((long) projectItem
						.getChoosedCount()));
			} else {
				holder.tvCount.setText(DigitUtils
						.begdecimalNumber(""
								+ projectItem.getChoosedCount()));
			}
		} else {
			holder.ivMinus.setVisibility(View.GONE);
			holder.tvCount.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * Runs its checks in order and stops with a toast at the first failure: once per order, then
	 * the count limit for tcType 1, then the group total for tcType 2. Only after that does it
	 * dispatch to a dialog or a direct add.
	 */
	private class OnAddClickEvent implements View.OnClickListener {

		private ProjectItemBean projectItem;

		public OnAddClickEvent(ProjectItemBean projectItem) {
			super();
			this.projectItem = projectItem;
		}

		@Override
		public void onClick(View v) {
			// Names containing "自定义" and items where isModifyQty is true skip the once-per-order
			// check below.
			boolean jumpNum = projectItem.getName().contains("自定义");// 为自定义项目的不受这个限制
			boolean iRefundItem = projectItem.isModifyQty();// 为退款退货项目的不受次数的限制
			// Looks up the goods id first, then reads the count under goodsId + couponBagId when
			// that key is present too.
			boolean isOrder = choosedMap != null
					&& choosedMap.get(projectItem.getGoodsId()) != null
					&& choosedMap.get(
							projectItem.getGoodsId() + projectItem.getCouponBagId()) != null
					&& choosedMap.get(
							projectItem.getGoodsId() + projectItem.getCouponBagId())
							.getChoosedCount() == 1; // 为正单的退款项目已经点击过一次，不给点击
			// 若为退款商品，不判定数量和是否延用
			if (!jumpNum && !iRefundItem && (projectItem.getChoosedCount() == 1 || isOrder)) {
				// 只有包含--不延用，且不为退款项目的才会判定
				Prompt.showToast("该项目一单只能做一次！");
				return;
			}
			// 判断次卡的使用次数
			if ("次卡/优惠券".equals(projectItem.getParentGroupName())
					&& projectItem.getTcType() == 1) {
				// maxCount is compared as text: with 3 chosen and maxCount "3次", the strings match
				// and the add is blocked. A value of "无限次" never blocks.
				if (!"无限次".equals(projectItem.getMaxCount())
						&& ((int) projectItem.getChoosedCount()+"次").equals(projectItem.getMaxCount())) {
					Prompt.showToast("套餐剩余次数不足！");
					return;
				}
			}
			// A leftTcCount of -1 skips this check, and so does a missing tcMap or a missing entry
			// for the group.
			if ("次卡/优惠券".equals(projectItem.getParentGroupName())
					&& projectItem.getTcType() == 2
					&& projectItem.getLeftTcCount() != -1) {
				Double count = null;
				if (tcMap != null) {
					count = tcMap.get(projectItem.getGroupName());
				}
				// Example: the group total is 4.5 and leftTcCount is 5. A chaibao add checks 4.501
				// and passes, while a normal add checks 5.5 and is blocked.
				double addCount = 1;
				// 拆包单位添加时数量增加值为0.001
				if (projectItem.isChaibao()) {
					addCount = 0.001;
				}
				if(count != null && (count + addCount > projectItem.getLeftTcCount())) {
					Prompt.showToast("套餐剩余次数不足！");
					return;
				}
			}
			// With no listener set, a click that passes the checks does nothing.
			if (mOrderProjectChooseListner != null) {
				// Only "次卡/优惠券" items give tcMap to the count dialog.
				if (projectItem.isChaibao()) {// 如果是拆包项目先弹出输入数量的对话框
					if("次卡/优惠券".equals(projectItem.getParentGroupName()))
						showCustomCountDialog(projectItem, true);
					else
						showCustomCountDialog(projectItem, false);
					return;
				} else if (projectItem.isCustom()) {
					try {
						// The dialog gets a clone instead of the list's own bean; its result comes
						// back through chooseCustomProject.
						showCustomPriceDialog(projectItem.clone());
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
					}
					return;
				} else {
					// The add animation data is sent only when add returns true: the drawable and
					// window position of the last-bound holder's ivAdd.
					if (mOrderProjectChooseListner.add(projectItem)) {
						int[] location = new int[2];
						holder.ivAdd.getLocationInWindow(location);
						Drawable dr = holder.ivAdd.getDrawable();
						mOrderProjectChooseListner.onHolderClick(dr, location);
					}
				}
			}
		}
	}

	/**
	 * Names containing "自定义" open the dialog as Product; all others open it as Price.
	 */
	private void showCustomPriceDialog(ProjectItemBean bean) {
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

	private void showCustomCountDialog(ProjectItemBean bean, boolean flag) {
		if(flag)
			mCountDialog = new CustomerCountDialog(mContext, bean.getName(),
					bean, tcMap);
		else
			mCountDialog = new CustomerCountDialog(mContext, bean.getName(),
				bean);
		mCountDialog.setChooseCustomPriceLister(this);
		mCountDialog.setCanceledOnTouchOutside(false);
		mCountDialog.show();
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).itemType;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only group title rows stick at the top while scrolling.
		return viewType == 0;
	}

	@Override
	public boolean isEnabled(int position) {
		// Only ordinary item rows are enabled for list clicks; the other types react only through
		// their own child listeners.
		return getItem(position).itemType == 1;
	}

	@Override
	public void chooseCustomProject(ProjectItemBean bean) {
		// Both dialogs report here. The listener is non-null at this point because the dialogs are
		// opened only after that check. This add skips the click checks and the onHolderClick
		// animation.
		mOrderProjectChooseListner.add(bean);

	}

	public static class ViewHolder {

		@ViewInject(R.id.tvItemGroup)
		TextView tvItemGroup;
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

		@ViewInject(R.id.vgItemTitle)
		ViewGroup vgItemTitle;
		@ViewInject(R.id.vgItemLayout)
		ViewGroup vgItemLayout;
		@ViewInject(R.id.llQuick)
		ViewGroup llQuick;
		@ViewInject(R.id.llAdd)
		ViewGroup llAdd;
		@ViewInject(R.id.ivAddQuick)
		ImageView ivAddQuick;
		@ViewInject(R.id.ivModify)
		ImageView ivModify;
		@ViewInject(R.id.tvAdd)
		TextView tvAdd;
	}
}
