/*
 * Pairs the view and presenter contracts for loading coupons: the presenter fetches by customer id
 * and hands the resulting bean to showCouponCust.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.cust;

import com.briviren.merchantsmobile.bean.coupon.CouponCustBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

public interface CouponCustContact {
    interface View extends IView {
        void showCouponCust(CouponCustBean couponCust);
    }

    interface Presenter extends IPresenter {
        void getCouponCustInfo(String custId);
    }
}
