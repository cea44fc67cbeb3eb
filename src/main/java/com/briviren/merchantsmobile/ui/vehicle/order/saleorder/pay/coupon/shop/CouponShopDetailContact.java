/*
 * Pairs the coupon customer detail screen with its presenter: the presenter fetches the customers
 * for a coupon id and hands the list back through showCouponShopCustomerList.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.shop;

import com.briviren.merchantsmobile.bean.cm.CustomerItemBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

public interface CouponShopDetailContact {
    interface View extends IView {
        void showCouponShopCustomerList(List<CustomerItemBean> result);
    }
    
    interface Presenter extends IPresenter {
        void getCouponShopCustomerList(String couponId);
    }
}
