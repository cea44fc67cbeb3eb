/*
 * Pairs a View and a Presenter for shop coupons: the presenter loads pages of CouponCustItemBean
 * and stops or re-prices a coupon, and the view receives the lists, the refreshing state and a
 * success call for each change.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.shop;

import com.briviren.merchantsmobile.bean.coupon.CouponCustItemBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

public interface CouponShopContact {
    interface View extends IView{
        void refreshShopCouponList(List<CouponCustItemBean> list);
        void addShopCouponList(List<CouponCustItemBean> list);
        void setRefreshing(boolean refresh);
        void closeSuccess();
        void modifySuccess();
    }

    interface Presenter extends IPresenter{
        void getShopCouponList(int pageNo,int pageSize,boolean isShopandCustom);
        void closeCoupon(String couponId);
        void modifyCouponAmount(String couponId,String amount);
    }
}
