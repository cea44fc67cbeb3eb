/*
 * Contract between the appraisal screen and its presenter. View receives list pages, total count,
 * refresh state, coupon options and single-item updates. Presenter offers list search and paging
 * by keyword and keyType, plus answer, resolve and coupon actions keyed by item id.
 */
package com.briviren.merchantsmobile.ui.customer.appraise;

import com.briviren.merchantsmobile.bean.cm.AppraiseItemBean;
import com.briviren.merchantsmobile.bean.coupon.CouponCustItemBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

public interface CustomerAppraiseContact
{
	interface View extends IView
	{
		void setRefreshing(boolean refreshing);

		void showCustomerAppraise(List<AppraiseItemBean> appraiseItemList);

		void setTotalCount(int totalCount);

		void appendCustomerAppraise(List<AppraiseItemBean> appraiseItemList);

		void refreshRemark(String content);

		void showCouponList(List<CouponCustItemBean> couponList);

		void refeshStatus(String status);
	}

	interface Presenter extends IPresenter
	{
		void search(String keyword, String keyType);

		void loadMore(String keyword, String keyType);

		/**
		 * The answer content and a coupon id are submitted together with the plate and item id in
		 * one call.
		 */
		void modifyAnswerContent(String licensePlate, String itemId, String content, String coupid);

		void appraiseResovled(String itemId);

		void loadCouponList();

		void sendCoupon(String itemId, String custid, String coupid);
	}
}
