/*
 * Drives the order detail screen by loading one order's detail through MallManager and running the
 * order actions on it: add to cart, cancel, confirm receipt and buy again. Every action follows
 * the same pattern: show loading, subscribe to a MallManager observable observed on the Android
 * main thread, then on success or error hide loading and update the view, but only if
 * checkActive() passes. All subscriptions go into the mSubscription container inherited from
 * BasePresenter. doFirst starts with a detail load, and a successful cancel triggers a second load
 * so the view shows the order's new state.
 */
package com.briviren.merchantsmobile.ui.mall.order.purchase;

import com.briviren.merchantsmobile.bean.mall.OrderDetailBean;
import com.briviren.merchantsmobile.bean.mall.ShoppingCartBean;
import com.briviren.merchantsmobile.module.MallManager;
import com.briviren.merchantsmobile.module.impl.MallManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Keeps the order and message ids given at construction. The order id is used by the detail,
 * cancel and confirm calls; the message id is used only by the detail request.
 */
class OrderDetailPresenter extends BasePresenter<OrderDetailContract.View> implements OrderDetailContract.Presenter {

    private final String mOrderId;
    private final String mMessageId;
    /**
     * Taken from MallManagerImpl.getInstance(), so this presenter and any other caller of that
     * method share the same manager object.
     */
    private MallManager mMallManager;

    public OrderDetailPresenter(OrderDetailContract.View view, String mOrderId, String mMessageId) {
        super(view);
        this.mOrderId = mOrderId;
        this.mMessageId = mMessageId;
        mMallManager = MallManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {
        loadDetail();
    }

    @Override
    public void loadDetail() {
        // Clears the shared container before subscribing. Because every other action adds to the
        // same container, this also affects their subscriptions, including the cancel request
        // whose success handler calls this method.
        mSubscription.clear();
        mView.showLoading();
        // Observing on the main thread lets the callbacks call view methods directly. This chain
        // does not choose the thread the request itself runs on.
        Subscription subscription = mMallManager.getOrderDetail(mOrderId, mMessageId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OrderDetailBean>() {
                    @Override
                    public void call(OrderDetailBean orderDetailBean) {
                        // When checkActive() returns false the result is dropped entirely,
                        // including the hideLoading call.
                        if(checkActive()){
                            mView.hideLoading();
                            mView.showDetail(orderDetailBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors from every action are shown the same way: loading is hidden
                        // first, then the throwable's message text is passed to the view.
                        if (checkActive()){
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
                        if(checkActive()){
                            mView.hideLoading();
                            mView.showAddToCartSuccessful(shoppingCartBean.shoppingCartCount);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()){
                            mView.hideLoading();
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });

        mSubscription.add(subscription);
    }

    @Override
    public void cancelOrder() {
        mView.showLoading();
        Subscription subscription = mMallManager.cancelOrder(mOrderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if(checkActive()){
                            mView.hideLoading();
                            // hideLoading runs before loadDetail, which shows loading again at
                            // once for the reload.
                            loadDetail();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()){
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
        Subscription subscription = mMallManager.confirmReceipt(mOrderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if(checkActive()){
                            mView.hideLoading();
                            mView.skip2TradeSuccessful();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()){
                            mView.hideLoading();
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });

        mSubscription.add(subscription);
    }

    @Override
    public void buyAgain(String orderId) {
        mView.showLoading();
        Subscription subscription = mMallManager.buyAgain(orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ShoppingCartBean>() {
                    @Override
                    public void call(ShoppingCartBean shoppingCartBean) {
                        if(checkActive()){
                            mView.hideLoading();
                            mView.skip2ShoppingCart(shoppingCartBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()){
                            mView.hideLoading();
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });

        mSubscription.add(subscription);
    }
}
