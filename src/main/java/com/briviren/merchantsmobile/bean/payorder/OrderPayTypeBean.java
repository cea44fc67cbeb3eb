/*
 * Public-field model for an order's payment data: amounts, several PrePayBean lists and a
 * PayTypeMethodBean that splits pay types into two lists. Every list is null until assigned.
 * PayTypeBean bases equality on uid, entryId and isSelfTimescard only, so hash-based collections
 * match and deduplicate beans by those three keys.
 */
package com.briviren.merchantsmobile.bean.payorder;

import java.io.Serializable;
import java.util.List;

public class OrderPayTypeBean {
	public double orderAmount;
	public double depositAmount;
	public List<PrePayBean> prePayList;
	public PayTypeMethodBean payTypeMethod;
	public List<PrePayBean> timescardList;
	public List<PrePayBean> refTimescardList;
	public List<PrePayBean> cooperList;
	public List<PrePayBean> couponList;
	public static class PrePayBean{
		public String fid;
		public String name;
		public double amount;
		public String entryId;
		public boolean readOnly;
		public boolean intData;
		public boolean confirm;
		public boolean removed;
		public boolean canRemove;
		public boolean cooper;
		public boolean company;
		public boolean memberRef;
		public boolean repeatGoods;
		public String repeatPayTypeId;
		public String insteadMemberId;
		/**
		 * plist holds further PrePayBean entries of the same type, so entries can nest to any
		 * depth; it is null until assigned.
		 */
		public List<PrePayBean> plist;
		public String cooperId;
		public String cooperName;
		public String goodsId;
	
	}
	public static class PayTypeMethodBean{
		public boolean showReturnDeposit;
		public List<PayTypeBean> normal_pay;
		public List<PayTypeBean> other_pay;
		public static class PayTypeBean implements Serializable{
			public String uid;
			public String name;
			public String entryId;
			public boolean isSelfTimescard;
			public boolean enable;
			/**
			 * editable starts true, while the other booleans in this class start false.
			 */
			public boolean editable = true;
			public PayTypeBean(){}
			/**
			 * Two beans are equal when their classes, isSelfTimescard, uid and entryId all match,
			 * and null matches only null. name, enable and editable are ignored, so beans that
			 * differ only in those fields compare equal.
			 */
			@Override
			public boolean equals(Object o) {
				if (this == o) return true;
				if (o == null || getClass() != o.getClass()) return false;

				PayTypeBean bean = (PayTypeBean) o;

				if (isSelfTimescard != bean.isSelfTimescard) return false;
				if (uid != null ? !uid.equals(bean.uid) : bean.uid != null) return false;
				return entryId != null ? entryId.equals(bean.entryId) : bean.entryId == null;

			}

			/**
			 * Uses the same three fields as equals, so equal beans give equal hashes. For example,
			 * uid null, entryId null and isSelfTimescard true gives 31*(31*0+0)+1 = 1. These
			 * fields are public and mutable, so they must not change while the bean sits in a
			 * hash-based collection.
			 */
			@Override
			public int hashCode() {
				int result = uid != null ? uid.hashCode() : 0;
				result = 31 * result + (entryId != null ? entryId.hashCode() : 0);
				result = 31 * result + (isSelfTimescard ? 1 : 0);
				return result;
			}
		}
	}
}
