/*
 * Loads the customers of one coupon for CouponShopDetailContact.View. The coupon id is fixed at
 * construction, doFirst starts the single load, and the result or the error is delivered on the
 * Android main thread.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.shop;

import com.briviren.merchantsmobile.bean.cm.CustomerItemBean;
import com.briviren.merchantsmobile.module.CouponManager;
import com.briviren.merchantsmobile.module.impl.CouponManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CouponShopDetailPresenter extends BasePresenter<CouponShopDetailContact.View> implements CouponShopDetailContact.Presenter {
    private CouponManager mCouponManager;
    private String mCouponId;

    public CouponShopDetailPresenter(CouponShopDetailContact.View view, String couponId) {
        super(view);
        this.mCouponManager = CouponManagerImpl.getInstance();
        this.mCouponId = couponId;
    }

    @Override
    public void doFirst() {
        getCouponShopCustomerList(mCouponId);
    }

    @Override
    public void getCouponShopCustomerList(String couponId) {
        // Both callbacks check checkActive before touching mView, so a result that arrives after
        // the view is gone is dropped. An error is shown as its message text.
        Subscription subscription = mCouponManager.getCouponShopCustomerList(couponId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<CustomerItemBean>>() {
            @Override
            public void call(List<CustomerItemBean> result) {
                if (checkActive()) {
                    mView.showCouponShopCustomerList(result);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (checkActive()) {
                    mView.showMessage(throwable.getMessage());
                }
            }
        });
        // The subscription is kept in the base class's mSubscription along with any others.
        mSubscription.add(subscription);
    }
}
