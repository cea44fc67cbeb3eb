/*
 * Talks to MallManager for one refund order and drives the view. Each request shows the loading
 * indicator and observes its result on the Android main thread. It touches the view only when
 * checkActive() passes, hiding the indicator and then either rendering the detail or showing the
 * error message. Cancel and confirm-receipt both end, on success, by calling loadDetail so the
 * screen reflects the new state. All subscriptions go into the inherited mSubscription set, which
 * loadDetail clears before each load.
 */
package com.briviren.merchantsmobile.ui.mall.order.refund;

import com.briviren.merchantsmobile.bean.mall.RefundOrderDetailBean;
import com.briviren.merchantsmobile.module.MallManager;
import com.briviren.merchantsmobile.module.impl.MallManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class RefundOrderDetailPresenter extends BasePresenter<RefundOrderDetailContract.View> implements RefundOrderDetailContract.Presenter {
    /**
     * Shared MallManagerImpl instance used for all three requests.
     */
    private MallManager mMallManager = MallManagerImpl.getInstance();

    /**
     * Order number and message id from the launching intent; mMessageId is only sent with the
     * detail query, while cancel and confirm use mOrderNo alone.
     */
    private final String mOrderNo, mMessageId;

    public RefundOrderDetailPresenter(RefundOrderDetailContract.View view, String orderNo, String messageId) {
        super(view);
        mOrderNo = orderNo;
        mMessageId = messageId;
    }

    @Override
    public void doFirst() {
        loadDetail();
    }

    @Override
    public void loadDetail() {
        // Clearing first drops the earlier requests tracked in the set before the new one is
        // added; when reached from the cancel or confirm success callback, that finished
        // subscription is dropped too.
        mSubscription.clear();

        mView.showLoading();

        Subscription subscription = mMallManager.getReturnOrderDetail(mOrderNo, mMessageId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RefundOrderDetailBean>() {
                    @Override
                    public void call(RefundOrderDetailBean refundOrderDetailBean) {
                        // The view is touched only when checkActive() passes; otherwise the result
                        // is discarded and the loading indicator is left as it is.
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showDetail(refundOrderDetailBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // Errors surface as the throwable's message; the last shown detail, if
                            // any, stays on screen.
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void cancelOrder() {
        mView.showLoading();

        Subscription subscription = mMallManager.cancelReturnOrder(mOrderNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // Success reloads the detail rather than editing the view locally, so
                            // the status text and buttons come from the server's updated record.
                            loadDetail();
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
    public void confirmReceipt() {
        mView.showLoading();

        Subscription subscription = mMallManager.confirmReturnOrderReceivables(mOrderNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // Same reload as after cancelling; a failure leaves the old detail in
                            // place and only shows the error.
                            loadDetail();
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
