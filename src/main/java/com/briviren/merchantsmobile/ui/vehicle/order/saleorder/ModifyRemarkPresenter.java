/*
 * Saves a remark for the order id the presenter was built with. It takes the text from the view
 * and reports either success or the error message back to it.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder;

import com.briviren.merchantsmobile.module.SaleOrderManager;
import com.briviren.merchantsmobile.module.impl.SaleOrderManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

class ModifyRemarkPresenter extends BasePresenter<ModifyRemarkContract.View> implements ModifyRemarkContract.Presenter {

    private String mOrderId;
    private SaleOrderManager mSaleOrderManager;

    ModifyRemarkPresenter(ModifyRemarkContract.View view, String orderId) {
        super(view);
        mOrderId = orderId;
        mSaleOrderManager = SaleOrderManagerImpl.getInstance();
    }

    @Override
    public void save() {
        // Loading is shown before the request and hidden on both completion and error. View calls
        // run on the main thread through observeOn, and only while checkActive() returns true.
        mView.showLoading();
        Subscription s = mSaleOrderManager.modifyOrderRemark(mOrderId, mView.getRemark())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {

                    @Override
                    public void onCompleted() {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showModifySucc();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(Void t) {

                    }
                });
        // The subscription is added to the inherited mSubscription.
        mSubscription.add(s);
    }

    @Override
    public void doFirst() {

    }
}
