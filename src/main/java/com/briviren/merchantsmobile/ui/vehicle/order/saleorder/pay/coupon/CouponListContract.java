/*
 * Pairs the coupon list screen with its presenter: the presenter loads coupons and hands them to
 * the view through showCouponList.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon;

import com.briviren.merchantsmobile.bean.payorder.CouponBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface CouponListContract {

    interface View extends IView {

        void showCouponList(List<CouponBean> data);
    }

    interface Presenter extends IPresenter {

        void loadCouponList();
    }
}
