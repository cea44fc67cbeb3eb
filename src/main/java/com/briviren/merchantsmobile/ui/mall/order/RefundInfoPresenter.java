/*
 * Fetches refund details through the shared MallManager, then hands either the result or the error
 * message to the attached view on the main thread.
 */
package com.briviren.merchantsmobile.ui.mall.order;

import com.briviren.merchantsmobile.bean.mall.RefundInfoBean;
import com.briviren.merchantsmobile.module.MallManager;
import com.briviren.merchantsmobile.module.impl.MallManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class RefundInfoPresenter extends BasePresenter<RefundInfoContract.View> implements RefundInfoContract.Presenter {

    private MallManager mMallManger = MallManagerImpl.getInstance();

    @Override
    public void doFirst() { }

    public RefundInfoPresenter(RefundInfoContract.View view) {
        super(view);
    }

    @Override
    public void loadRefundInfo(String orderNo) {
        // Results are delivered on the main thread so the view can update widgets. Each callback
        // does nothing when checkActive fails.
        Subscription subscription = mMallManger.getRefundInfo(orderNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RefundInfoBean>() {
                    @Override
                    public void call(RefundInfoBean data) {
                        if (checkActive()) {
                            mView.showRefundInfo(data);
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
        // The subscription is kept in the inherited mSubscription rather than discarded, so it
        // stays reachable for later cleanup.
        mSubscription.add(subscription);
    }
}
