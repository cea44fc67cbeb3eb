/*
 * Links the paid-order screen and its presenter: the presenter calls View to report a successful
 * save or send and to pass the loaded coupons, and the screen calls Presenter to start each
 * request.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay;

import com.briviren.merchantsmobile.bean.coupon.CouponCustItemBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface PayOrderSuccessContract {

    interface View extends IView {
        
        void setAlertTimeSuccess();

        void setVisitTimeSuccess();

        void showCouponList(List<CouponCustItemBean> coupList);

        void sendCouponSuccess();
        
    }

    interface Presenter extends IPresenter {

		/**
		 * Every argument is text; the activity passes its int fields as decimal strings, such as
		 * "1", "3" and "0".
		 */
		void setOrderAlertTime(String type, String typeAfter, String alertStatus, String alertContent);

		void setOrderVisitTime(String type, String typeAfter, String alertStatus);

		void loadCouponList();

		void sendCoupon(String couponList, String phone);
    }
}
