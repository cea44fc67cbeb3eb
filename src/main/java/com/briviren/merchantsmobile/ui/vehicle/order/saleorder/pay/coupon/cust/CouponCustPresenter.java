/*
 * Loads a customer's coupons for the coupon view. getCouponCustInfo shows loading, requests the
 * data from the shared CouponManager, moves delivery onto the Android main thread, then hides
 * loading and passes either the bean or the error message to the view.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.cust;

import com.briviren.merchantsmobile.bean.coupon.CouponCustBean;
import com.briviren.merchantsmobile.module.CouponManager;
import com.briviren.merchantsmobile.module.impl.CouponManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CouponCustPresenter extends BasePresenter<CouponCustContact.View>
        implements CouponCustContact.Presenter {

    private CouponManager mCouponManager = CouponManagerImpl.getInstance();

    public CouponCustPresenter(CouponCustContact.View view) {
        super(view);
    }

    /**
     * No work is done at start; loading begins only when getCouponCustInfo is called.
     */
    @Override
    public void doFirst() {

    }

    @Override
    public void getCouponCustInfo(String custId) {
        // Shown before subscribing, so each result or error path below must hide it again.
        mView.showLoading();
        Subscription subscription = mCouponManager.getCouponCustInfo(custId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CouponCustBean>() {
                    @Override
                    public void call(CouponCustBean couponCustBean) {
                        // When checkActive returns false, the result is dropped without touching
                        // the view, loading included.
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showCouponCust(couponCustBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // The view gets only the throwable's message, which may be null.
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        // Kept in the base class's mSubscription so this request can be cancelled together with
        // the presenter's others.
        mSubscription.add(subscription);
    }
}
