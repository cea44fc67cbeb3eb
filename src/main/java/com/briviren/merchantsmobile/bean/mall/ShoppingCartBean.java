/*
 * Models a shopping cart as supplier groups, each with a head and its item and gift lists, plus
 * cart-wide counts and totals. clone copies the cart one level down: it rebuilds the group list,
 * and in each group it clones the head and rebuilds the item list. Changes to those parts of a
 * copy do not reach the original.
 */
package com.briviren.merchantsmobile.bean.mall;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCartBean implements Cloneable, Serializable {
	public int shoppingCartCount;
	public int styleCount;
	public int totalCount;
	public double totalAmount;
	public List<ListBean> list;
	public List<ListBean.ItemListBean> invalidList; // 失效宝贝

	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies every field by value. Without the rebuild below, the copy would share
		// its group list with this cart. invalidList stays shared.
		ShoppingCartBean bean = (ShoppingCartBean) super.clone();
		if (list != null) {
			List<ListBean> list = new ArrayList<>(this.list.size());
			for (ListBean listBean : this.list) {
				list.add((ListBean) listBean.clone());
			}
			bean.list = list;
		}
		return bean;
	}

	public static class ListBean implements Cloneable, Serializable {
		public HeadBean head;
		public int styleCount;
		public int totalCount;
		public double totalAmount;
		public List<ItemListBean> itemList;
		public List<ItemListBean> giftList;
		public int shoppingCartCount;


		@Override
		public Object clone() throws CloneNotSupportedException {
			// giftList keeps its original reference after this clone, unlike itemList, which gets
			// fresh ItemListBean copies.
			ListBean bean = (ListBean) super.clone();
			if (head != null) {
				bean.head = (HeadBean) head.clone();
			}
			if (itemList != null) {
				List<ItemListBean> list = new ArrayList<>(itemList.size());
				for (ItemListBean itemListBean : itemList) {
					list.add((ItemListBean) itemListBean.clone());
				}
				bean.itemList = list;
			}
			return bean;
		}

		public static class HeadBean implements Cloneable, Serializable {
			public int promoType;
			public String promoContent;
			public String promoId;
			public String supplierId;
			public String supplierName;
			public String supplierLogoUrl;
			public String supplierPhone;
			public boolean choosed;

			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}

		public static class ItemListBean implements Cloneable, Serializable {
			public String parentId;
			public String promoId;
			public int promoType; // 1:累计满赠；2：单个满赠；6：单个返利；5：满减优惠;
			public String imgUrl;
			public String goodsId;
			public String goodsModel;
			public String goodsName;
			public double price;
			public int count;
			public int inventoryCount;
			public int minOrderCount;
			public boolean choosed;
			public boolean gift;

			@Override
			public Object clone() throws CloneNotSupportedException {
				// The fields are primitives and Strings, so the shallow copy from Object.clone is
				// enough for one item.
				return super.clone();
			}
		}
	}
}
