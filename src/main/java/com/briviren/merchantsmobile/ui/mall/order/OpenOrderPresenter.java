/*
 * Submits an order through MallManager and reports back to the confirmation screen. Nothing loads
 * at start; openOrder is the only request. Its result is moved to the main thread and passed to
 * skip2Pay only while checkActive() returns true.
 */
package com.briviren.merchantsmobile.ui.mall.order;

import com.briviren.merchantsmobile.bean.mall.GoodsInfoBean;
import com.briviren.merchantsmobile.module.MallManager;
import com.briviren.merchantsmobile.module.impl.MallManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Sends the checked cart goods as a new purchase order.
 */
class OpenOrderPresenter extends BasePresenter<OpenOrderContract.View> implements OpenOrderContract.Presenter {

    private MallManager mMallManager = MallManagerImpl.getInstance();

    public OpenOrderPresenter(OpenOrderContract.View view) {
        super(view);
    }

    /**
     * Empty because nothing needs loading before the user commits.
     */
    @Override
    public void doFirst() {

    }

    @Override
    public void openOrder(List<GoodsInfoBean> goodsList, String consigneeId, String remark) {
        // A second tap while the first request is running drops the first callback.
        mSubscription.clear();
        mView.showLoading();
        // The remark arrives already trimmed and checked for emoji by the screen.
        Subscription subscription = mMallManager.openOrder(goodsList, consigneeId, null, remark)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String orderNo) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // The loading indicator is hidden first, because skip2Pay finishes the
                            // screen.
                            mView.skip2Pay(orderNo);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // On failure the screen stays open with the same input, so the user
                            // can commit again.
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        mSubscription.add(subscription);
    }
}
