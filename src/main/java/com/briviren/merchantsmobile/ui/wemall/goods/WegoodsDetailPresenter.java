/*
 * Loads one goods item's detail and shelves it through the WemallManagerImpl singleton, keyed by
 * the goods id given to the constructor. doFirst starts the detail load. Both requests deliver on
 * the Android main thread, and they touch the view only while checkActive() is true. On failure
 * the stack trace is printed and the error message is shown through showMessage. Each subscription
 * is added to the inherited mSubscription.
 */
package com.briviren.merchantsmobile.ui.wemall.goods;

import com.briviren.merchantsmobile.bean.mall.GoodsDetailBean;
import com.briviren.merchantsmobile.module.WemallManager;
import com.briviren.merchantsmobile.module.impl.WemallManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class WegoodsDetailPresenter extends BasePresenter<WegoodsDetailContact.View> implements WegoodsDetailContact.Presenter {

    private WemallManager mWemallManager = WemallManagerImpl.getInstance();
    /**
     * Fixed for the presenter's lifetime; both requests send this same id.
     */
    private String mGoodsId;

    public WegoodsDetailPresenter(WegoodsDetailContact.View view, String goodsId) {
        super(view);
        mGoodsId = goodsId;
    }

    @Override
    public void doFirst() {
        loadGoodsDetail();
    }

    @Override
    public void loadGoodsDetail() {
        final Subscription subscription = mWemallManager.getGoodsDetail(mGoodsId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GoodsDetailBean>() {
                    @Override
                    public void call(GoodsDetailBean goodsDetail) {
                        // A result that arrives while checkActive() is false is dropped rather
                        // than drawn on the view.
                        if (checkActive()) {
                            mView.showGoodsDetail(goodsDetail);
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
        // Kept with the presenter's other subscriptions instead of being discarded after
        // subscribing.
        mSubscription.add(subscription);
    }

    @Override
    public void goodsShelvesOn() {

        // The Void result carries no data; its arrival alone counts as success.
        Subscription subscription = mWemallManager.getGoodsShelvesOn(mGoodsId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (checkActive()) {
                            mView.goodsShelvesOnSuccess();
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
