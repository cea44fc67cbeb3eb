/*
 * Drives a coupon list screen through CouponShopContact.View. It pages coupons of a given type
 * from CouponManager, closes a coupon, and changes a coupon's amount through CrmManager. Every
 * request observes on the Android main thread, checks checkActive before calling back into the
 * view, and stores its subscription in mSubscription. doFirst does nothing, so the view must start
 * the first page load itself.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.shop;

import com.briviren.merchantsmobile.bean.coupon.CouponCustItemBean;
import com.briviren.merchantsmobile.module.CouponManager;
import com.briviren.merchantsmobile.module.CrmManager;
import com.briviren.merchantsmobile.module.impl.CouponManagerImpl;
import com.briviren.merchantsmobile.module.impl.CrmManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CouponShopPresenter extends BasePresenter<CouponShopContact.View> implements CouponShopContact.Presenter {
    private CouponManager mCouponManager;
    private CrmManager mCrmManager;

    public CouponShopPresenter(CouponShopContact.View view) {
        super(view);
        this.mCouponManager = CouponManagerImpl.getInstance();
        this.mCrmManager = CrmManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {

    }

    @Override
    public void getShopCouponList(int pageIndex, int type, final boolean isLoadMore) {
       // Only a full refresh turns the refresh indicator on here; both outcomes below turn it off
       // for either kind of request.
       if(!isLoadMore){
           mView.setRefreshing(true);
       }
        Subscription subscription = mCouponManager.getShopCouponList(pageIndex, type).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<CouponCustItemBean>>() {
            @Override
            public void call(List<CouponCustItemBean> result) {
                if (checkActive()) {
                    mView.setRefreshing(false);
                    // isLoadMore decides between append and replace, so a page after the first
                    // must be requested with true, or it replaces the list already shown.
                    if(isLoadMore){
                        mView.addShopCouponList(result);
                    }else{
                        mView.refreshShopCouponList(result);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (checkActive()) {
                    mView.setRefreshing(false);
                    mView.showMessage(throwable.getMessage());
                }
            }
        });
        mSubscription.add(subscription);
    }

    @Override
    public void closeCoupon(String couponId) {
        // The loading state is hidden on both success and failure; success is reported through
        // closeSuccess, which carries no data.
        mView.showLoading();
        Subscription subscription = mCouponManager.closeCoupon(couponId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (checkActive()) {
                    mView.hideLoading();
                    mView.closeSuccess();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (checkActive()) {
                    mView.hideLoading();
                    mView.showMessage(throwable.getMessage());
                }
            }
        });
        mSubscription.add(subscription);
    }

    @Override
    public void modifyCouponAmount(String couponId, String amount) {
        mView.showLoading();
        // Unlike the other calls, this one goes through mCrmManager, and the amount is passed on
        // as the given string.
        Subscription subscription = mCrmManager.modifyCouponAmount(couponId, amount).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (checkActive()) {
                    mView.hideLoading();
                    mView.modifySuccess();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (checkActive()) {
                    mView.hideLoading();
                    mView.showMessage(throwable.getMessage());
                }
            }
        });
        mSubscription.add(subscription);
    }
}
