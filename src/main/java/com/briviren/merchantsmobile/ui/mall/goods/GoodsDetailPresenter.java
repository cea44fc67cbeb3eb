/*
 * Drives the goods detail screen for the goods id given at construction. doFirst starts the detail
 * load, while changeCollection and addToCart run on user action. Each call subscribes to a
 * MallManager observable, moves its callbacks to the main thread and adds the subscription to the
 * mSubscription inherited from BasePresenter. Every callback touches mView only while
 * checkActive() returns true. The two user actions show a loading indicator and hide it again on
 * both success and error.
 */
package com.briviren.merchantsmobile.ui.mall.goods;

import com.briviren.merchantsmobile.bean.mall.GoodsDetailBean;
import com.briviren.merchantsmobile.bean.mall.ShoppingCartBean;
import com.briviren.merchantsmobile.module.MallManager;
import com.briviren.merchantsmobile.module.impl.MallManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Loads one mall goods item by id, adds it to the cart and to or from the favourites.
 */
class GoodsDetailPresenter extends BasePresenter<GoodsDetailContract.View> implements GoodsDetailContract.Presenter {

    private final String mGoodsId;
    /**
     * One shared manager instance serves all three requests.
     */
    private MallManager mMallManager = MallManagerImpl.getInstance();

    public GoodsDetailPresenter(GoodsDetailContract.View view, String goodsId) {
        super(view);
        mGoodsId = goodsId;
    }

    @Override
    public void doFirst() {
        // The detail load is the first step; the other two requests wait for user action.
        loadGoodsDetail();
    }

    @Override
    public void loadGoodsDetail() {
        // Unlike the two user actions, this load shows no loading indicator, and a failure reaches
        // the screen only as the throwable's message.
        Subscription subscription = mMallManager.getGoodsDetail(mGoodsId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GoodsDetailBean>() {
                    @Override
                    public void call(GoodsDetailBean goodsDetail) {
                        if (checkActive()) {
                            mView.showGoodsDetail(goodsDetail);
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
        // Collected together with the other requests' subscriptions in the inherited
        // mSubscription.
        mSubscription.add(subscription);
    }

    @Override
    public void changeCollection(final boolean collection) {
        mView.showLoading();
        // The argument is the wanted new state: true adds the item to favourites and false removes
        // it. The view gets that same value only after the server call succeeds, so on error the
        // screen keeps showing its old state.
        Observable<Void> observable = collection ? mMallManager.addToCollection(mGoodsId)
                : mMallManager.removeFromCollection(mGoodsId);
        Subscription subscription = observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showCollection(collection);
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
    public void addToCart(String goodsId, int count) {
        mView.showLoading();
        Subscription subscription = mMallManager.addToShoppingCart(goodsId, count)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ShoppingCartBean>() {
                    @Override
                    public void call(ShoppingCartBean shoppingCartBean) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // Passes on the cart's total count from the returned ShoppingCartBean,
                            // not the count that was just added.
                            mView.showAddToCartSuccessful(shoppingCartBean.shoppingCartCount);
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
