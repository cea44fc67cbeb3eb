/*
 * Publishes a coupon activity in two steps: sendVerifyCode asks VerifyCodeManager for a code and
 * keeps the returned mark code, then publishActivity sends the coupon, that stored mark code and
 * the code the user typed to CustomerManager. Success makes the view call skip2Share; failure
 * shows the error message. The two publish overloads build the same request and differ only in
 * which coupon slot carries the bean, with the other slot null. A publish before any successful
 * send passes a null mark code.
 */
package com.briviren.merchantsmobile.ui.crm.event;

import android.support.annotation.NonNull;

import com.briviren.merchantsmobile.bean.crm.ActivityInfoBean;
import com.briviren.merchantsmobile.bean.crm.CouponInfoBean;
import com.briviren.merchantsmobile.module.CustomerManager;
import com.briviren.merchantsmobile.module.VerifyCodeManager;
import com.briviren.merchantsmobile.module.impl.CustomerManagerImpl;
import com.briviren.merchantsmobile.module.impl.VerifyCodeManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class CouponPresenter extends BasePresenter<CouponContract.View> implements CouponContract.Presenter {

    /**
     * Sent unchanged, together with mCouponType, on every publish request.
     */
    private final String mCategoryId;
    private final int mCouponType;

    /**
     * 最近一次发送的短信验证码标识码
     */
    private String mLastMarkCode;

    private CustomerManager mCustomerManager;
    private VerifyCodeManager mVerifyCodeManager;

    public CouponPresenter(CouponContract.View view, @NonNull String categoryId, int couponType) {
        super(view);
        mCategoryId = categoryId;
        mCouponType = couponType;
        mCustomerManager = CustomerManagerImpl.getInstance();
        mVerifyCodeManager = VerifyCodeManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {

    }

    @Override
    public void sendVerifyCode() {
        // The loading state stays until the code request ends, whether it succeeds or fails.
        mView.showLoading();
        Subscription subscription = mVerifyCodeManager.sendCrmVerifyCode()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String maskCode) {
                        // Stored before the checkActive() test so the mark code is kept even when
                        // the view cannot be updated; each send replaces the previous one, and
                        // both publish overloads send the latest.
                        mLastMarkCode = maskCode;
                        if (checkActive()) {
                            mView.hideLoading();
                            // The code dialog appears only after a successful send, so the user
                            // enters a code that has actually been sent.
                            mView.showVerifyCodeDialog();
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
    public void publishActivity(CouponInfoBean.CashCouponBean coupon, String verifyCode) {
        mView.showLoading();
        // The cash coupon goes in the first coupon slot with null in the second; the real-price
        // overload does the reverse.
        Subscription subscription = mCustomerManager.publishActivity(
                mCategoryId, mCouponType, coupon, null,
                mLastMarkCode, verifyCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ActivityInfoBean>() {
                    @Override
                    public void call(ActivityInfoBean activityInfoBean) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // The returned activity is handed to the view, which opens the share
                            // screen.
                            mView.skip2Share(activityInfoBean);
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
        // Added to the inherited mSubscription like every request in this presenter.
        mSubscription.add(subscription);
    }

    @Override
    public void publishActivity(CouponInfoBean.RealPriceCouponBean coupon, String verifyCode) {
        mView.showLoading();
        // Same request as the cash overload, with the coupon in the second slot and null in the
        // first.
        Subscription subscription = mCustomerManager.publishActivity(
                mCategoryId, mCouponType, null, coupon,
                mLastMarkCode, verifyCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ActivityInfoBean>() {
                    @Override
                    public void call(ActivityInfoBean activityInfoBean) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.skip2Share(activityInfoBean);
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
