/*
 * Loads the coupon list for one order from the shared SaleOrderManager and pushes it to the view.
 * doFirst starts the load. Results arrive on the main thread, and each callback first checks
 * checkActive, so a view that is no longer active gets nothing. The subscription is added to
 * mSubscription, which the base presenter holds.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon;

import com.briviren.merchantsmobile.bean.payorder.CouponBean;
import com.briviren.merchantsmobile.module.SaleOrderManager;
import com.briviren.merchantsmobile.module.impl.SaleOrderManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class CouponListPresenter extends BasePresenter<CouponListContract.View>
        implements CouponListContract.Presenter {

    private SaleOrderManager mSaleOrderManager;
    private final String mOrderId;

    public CouponListPresenter(CouponListContract.View view, String orderId) {
        super(view);
        this.mSaleOrderManager = SaleOrderManagerImpl.getInstance();
        this.mOrderId = orderId;
    }

    @Override
    public void doFirst() {
        loadCouponList();
    }

    @Override
    public void loadCouponList() {
        // Loading is shown here and hidden in both callbacks, so it clears on success and on
        // failure alike.
        mView.showLoading();

        Subscription subscription = mSaleOrderManager.getCouponList(mOrderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<CouponBean>>() {
                    @Override
                    public void call(List<CouponBean> o) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showCouponList(o);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // getMessage can return null, and showMessage then receives null.
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });

        mSubscription.add(subscription);
    }
}
