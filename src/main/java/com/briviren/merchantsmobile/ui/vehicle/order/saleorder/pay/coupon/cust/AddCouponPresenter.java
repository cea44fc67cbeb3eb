/*
 * Connects the add-coupon view to the CouponManager singleton. Each add method shows loading,
 * subscribes to the manager's observable, switches delivery to the Android main thread, and then
 * reports either the created coupon or the error message. Both callbacks touch the view only when
 * checkActive passes. Each subscription is stored in the inherited mSubscription collection.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.cust;

import com.briviren.merchantsmobile.bean.coupon.CouponCustItemBean;
import com.briviren.merchantsmobile.module.CouponManager;
import com.briviren.merchantsmobile.module.impl.CouponManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 添加优惠券业务类
 */
public class AddCouponPresenter extends BasePresenter<AddCouponContact.View> implements AddCouponContact.Presenter {

    /**
     * This phone is passed only to createDisposableCoupon; the standard coupon call does not take
     * it.
     */
    private String mUserPhone;
    private CouponManager mCouponManager;

    public AddCouponPresenter(AddCouponContact.View view, String userPhone) {
        super(view);

        mUserPhone = userPhone;
        mCouponManager = CouponManagerImpl.getInstance();
    }

    /**
     * Left empty, so the screen loads nothing on start and the presenter acts only on submit.
     */
    @Override
    public void doFirst() {
    }

    @Override
    public void addDisposableCoupon(String couponName, String amount, String days, String remark, String goods, String type) {
        mView.showLoading();
        // observeOn moves delivery to the main thread, which is what lets the callbacks update
        // views. The thread the request itself runs on is whatever the manager's observable uses.
        Subscription subscription = mCouponManager.createDisposableCoupon(mUserPhone, couponName, amount, days, remark, goods, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CouponCustItemBean>() {
                    @Override
                    public void call(CouponCustItemBean couponCustItemBean) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.addSuccess(couponCustItemBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // The throwable's message is shown as it is, and it may be null.
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });

        mSubscription.add(subscription);
    }

    @Override
    public void addStandardCoupon(String couponName, String amount, String days, String remark, String goods, String type, String personIds) {
        mView.showLoading();
        // Follows the same flow as addDisposableCoupon, except that it sends personIds and no
        // phone.
        Subscription subscription = mCouponManager.createStandardCoupon(couponName, amount, days, remark, goods, type, personIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CouponCustItemBean>() {
                    @Override
                    public void call(CouponCustItemBean couponCustItemBean) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.addSuccess(couponCustItemBean);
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
