/*
 * Fetches one order's detail and a payment URL for the detail screen. Both requests are observed
 * on the Android main thread and check that the view is still active before touching it. Both are
 * added to the shared mSubscription holder from BasePresenter. doFirst starts the first detail
 * load, at most once per presenter instance.
 */
package com.briviren.merchantsmobile.ui.vehicle.insurance.order;

import com.briviren.merchantsmobile.bean.insurance.InsuranceOrderDetailBean;
import com.briviren.merchantsmobile.module.InsuranceManager;
import com.briviren.merchantsmobile.module.impl.InsuranceManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class InsuranceOrderDetailPresenter extends BasePresenter<InsuranceOrderDetailContract.View>
        implements InsuranceOrderDetailContract.Presenter {

    /**
     * Set by the first doFirst call; later calls return early, so the detail loads only once even
     * if doFirst runs again.
     */
    private boolean bReady;
    private final String mOrderId;
    private InsuranceManager mInsuranceManager;

    public InsuranceOrderDetailPresenter(InsuranceOrderDetailContract.View view, String orderId) {
        super(view);
        // Fixed for the presenter's lifetime; loadDetail always asks for this id.
        mOrderId = orderId;
        mInsuranceManager = InsuranceManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {
        if(bReady){
            return;
        }
        bReady = true;

        loadDetail();
    }

    @Override
    public void loadDetail() {
        mView.showLoading();
        Subscription subscription = mInsuranceManager.getOrderDetail(mOrderId)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<InsuranceOrderDetailBean>() {
            @Override
            public void call(InsuranceOrderDetailBean orderDetail) {
                // When the view is no longer active, the result is dropped and hideLoading is not
                // called either.
                if(!checkActive()){
                    return;
                }
                mView.hideLoading();
                mView.showOrderDetail(orderDetail);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                if(!checkActive()){
                    return;
                }
                mView.hideLoading();
                // The throwable's message is shown as is, and an exception without a message
                // passes null.
                mView.showMessage(e.getMessage());
            }
        });

        mSubscription.add(subscription);
    }

    @Override
    public void payOrder(String orderId) {
        mView.showLoading();
        Subscription subscription = mInsuranceManager.getPayUrl(orderId)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String url) {
                if(!checkActive()){
                    return;
                }
                mView.hideLoading();
                mView.skip2Pay(url);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                if(!checkActive()){
                    return;
                }
                mView.hideLoading();
                mView.showMessage(e.getMessage());
            }
        });

        mSubscription.add(subscription);
    }
}
