/*
 * Serves the order-detail screen for one order id fixed at construction. The first load and every
 * reload fetch the order through WemallManager, and a confirmation sends the receipt for the same
 * id. Each result is handled on the Android main thread, and the view is called only when
 * checkActive() passes. Every subscription is added to mSubscription.
 */
package com.briviren.merchantsmobile.ui.wemall.order;

import com.briviren.merchantsmobile.bean.wechatmall.WesupOrderDetailBean;
import com.briviren.merchantsmobile.module.WemallManager;
import com.briviren.merchantsmobile.module.impl.WemallManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class WeOrderDetailPresenter extends BasePresenter<WeOrderDetailContact.View> implements WeOrderDetailContact.Presenter{
    private WemallManager mWemallManager = WemallManagerImpl.getInstance();
    private String mOrderId;
    public WeOrderDetailPresenter(WeOrderDetailContact.View view, String orderId) {
        super(view);
        mOrderId = orderId;
    }

    @Override
    public void doFirst() {
        // Starts the first detail load for the stored order id.
        loadOrderDetail();
    }

    @Override
    public void loadOrderDetail() {
        // On success the loaded bean goes to showOrderDetail. On failure the stack trace is
        // printed and the exception message is passed to showMessage.
        Subscription subscription = mWemallManager.getOrderDetail(mOrderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WesupOrderDetailBean>() {
                    @Override
                    public void call(WesupOrderDetailBean wesupOrderDetailBean) {
                        if (checkActive()) {
                            mView.showOrderDetail(wesupOrderDetailBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        if (checkActive()) {
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });

        mSubscription.add(subscription);
    }

    @Override
    public void confirmReceiptGoods() {
        // Uses the same stored id as loadOrderDetail; a success reaches the view through
        // confirmReceiptSuccess, which reloads the detail.
        Subscription subscription = mWemallManager.confirmReceiptGoods(mOrderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (checkActive()) {
                            mView.confirmReceiptSuccess();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        if (checkActive()) {
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });

        mSubscription.add(subscription);
    }
}
