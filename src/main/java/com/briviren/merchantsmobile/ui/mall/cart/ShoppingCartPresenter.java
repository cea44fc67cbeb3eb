/*
 * Drives the shopping cart screen by sending each user action to the mall manager and pushing the
 * returned cart back to the view. Every action follows the same path: an observable from
 * MallManager is observed on the Android main thread, success hands a fresh ShoppingCartBean to
 * showShoppingCart, and failure shows the throwable's message. Every subscription goes into the
 * inherited mSubscription collection, and every callback touches the view only when checkActive()
 * passes. The order button works differently: it fetches the default consignee and then moves the
 * view on to order creation.
 */
package com.briviren.merchantsmobile.ui.mall.cart;

import com.briviren.merchantsmobile.bean.mall.ConsigneeBean;
import com.briviren.merchantsmobile.bean.mall.ShoppingCartBean;
import com.briviren.merchantsmobile.module.MallManager;
import com.briviren.merchantsmobile.module.impl.MallManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.Collections;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Description:购物车列表
 */

class ShoppingCartPresenter extends BasePresenter<ShoppingCartContract.View> implements ShoppingCartContract.Presenter {

    /**
     * Taken from MallManagerImpl.getInstance() in the constructor, so all presenters that use that
     * accessor share the same manager.
     */
    private MallManager mMallManager;

    /**
     * The view goes to BasePresenter, which exposes it as mView to all the callbacks below.
     */
    public ShoppingCartPresenter(ShoppingCartContract.View view) {
        super(view);
        mMallManager = MallManagerImpl.getInstance();
    }

    /**
     * The first load calls loadShoppingCart directly, so no loading indicator is shown for the
     * initial fetch.
     */
    @Override
    public void doFirst() {
        loadShoppingCart();
    }

    @Override
    public void loadShoppingCart() {
        // Unlike the modify and delete methods, this one never calls showLoading or hideLoading,
        // so it can run silently as a refresh.
        Subscription subscription = mMallManager.getShoppingCartList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ShoppingCartBean>() {
                    @Override
                    public void call(ShoppingCartBean shoppingCartBean) {
                        if (checkActive()) {
                            mView.showShoppingCart(shoppingCartBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()){
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * Each modify method calls modifyShoppingCart(cartId, groupId, count, code) with a fixed code:
     * here code 1, no item or group id, and a count of 0.
     */
    @Override
    public void checkAll() {
        // Called before the request so the indicator covers the whole round trip; both the success
        // and error callbacks call hideLoading, but only when checkActive() passes.
        mView.showLoading();
        Subscription subscription = mMallManager.modifyShoppingCart(null,null,0, 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ShoppingCartBean>() {
                    @Override
                    public void call(ShoppingCartBean shoppingCartBean) {
                        if (checkActive()){
                            mView.hideLoading();
                            mView.showShoppingCart(shoppingCartBean);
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

    /**
     * Same shape as checkAll, but sends code 2 with no item or group id.
     */
    @Override
    public void inverseAll() {
        mView.showLoading();
        Subscription subscription = mMallManager.modifyShoppingCart(null,null,0, 2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ShoppingCartBean>() {
                    @Override
                    public void call(ShoppingCartBean shoppingCartBean) {
                        if (checkActive()){
                            mView.hideLoading();
                            mView.showShoppingCart(shoppingCartBean);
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

    /**
     * Sends code 4 with the single cart item id and no group id, so the server acts on one row.
     * The view is then redrawn from the whole returned cart, not patched locally.
     */
    @Override
    public void checkIt(String shoppingCartId) {
        mView.showLoading();
        Subscription subscription = mMallManager.modifyShoppingCart(shoppingCartId,null,0, 4)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ShoppingCartBean>() {
                    @Override
                    public void call(ShoppingCartBean shoppingCartBean) {
                        if (checkActive()){
                            mView.hideLoading();
                            mView.showShoppingCart(shoppingCartBean);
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

    /**
     * Sends code 5 with the cart item id; otherwise identical to checkIt.
     */
    @Override
    public void inverseIt(String shoppingCartId) {
        mView.showLoading();
        Subscription subscription = mMallManager.modifyShoppingCart(shoppingCartId,null,0, 5)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ShoppingCartBean>() {
                    @Override
                    public void call(ShoppingCartBean shoppingCartBean) {
                        if (checkActive()){
                            mView.hideLoading();
                            mView.showShoppingCart(shoppingCartBean);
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

    /**
     * Passes the id in the second (group) slot with a null item id and code 6, so one call covers
     * every item in that group.
     */
    @Override
    public void checkGroup(String shoppingCartGroupId) {
        mView.showLoading();
        Subscription subscription = mMallManager.modifyShoppingCart(null,shoppingCartGroupId,0, 6)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ShoppingCartBean>() {
                    @Override
                    public void call(ShoppingCartBean shoppingCartBean) {
                        if (checkActive()){
                            mView.hideLoading();
                            mView.showShoppingCart(shoppingCartBean);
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

    /**
     * Sends code 7 with the group id in the second slot; otherwise identical to checkGroup.
     */
    @Override
    public void inverseGroup(String shoppingCartGroupId) {
        mView.showLoading();
        Subscription subscription = mMallManager.modifyShoppingCart(null,shoppingCartGroupId,0, 7)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ShoppingCartBean>() {
                    @Override
                    public void call(ShoppingCartBean shoppingCartBean) {
                        if (checkActive()){
                            mView.hideLoading();
                            mView.showShoppingCart(shoppingCartBean);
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

    /**
     * The only modify call with a non-zero third argument: modifyCount goes through unchanged with
     * code 3. The presenter does no range check on it, so any limits are left to the manager or
     * server.
     */
    @Override
    public void modifyCount(String shoppingCartId, int modifyCount) {
        mView.showLoading();
        Subscription subscription = mMallManager.modifyShoppingCart(shoppingCartId,null,modifyCount, 3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ShoppingCartBean>() {
                    @Override
                    public void call(ShoppingCartBean shoppingCartBean) {
                        if (checkActive()){
                            mView.hideLoading();
                            mView.showShoppingCart(shoppingCartBean);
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

    /**
     * Wraps the single id in an immutable one-element list so single and batch deletes share one
     * request path.
     */
    @Override
    public void deleteIt(String shoppingCartId) {
        deleteIt(Collections.singletonList(shoppingCartId));
    }

    /**
     * Sends all ids in one deleteShoppingCart request and shows the cart that comes back.
     */
    @Override
    public void deleteIt(List<String> shoppingCartIds) {
        mView.showLoading();
        // Builds a comma-separated id string for the manager, e.g. ["a","b","c"] becomes "a,b,c".
        StringBuilder ids = new StringBuilder();
        int size = shoppingCartIds.size();
        for (int i = 0; i < size; i++) {
            ids.append(shoppingCartIds.get(i));
            // The separator goes only between entries, so a single id such as ["x"] gives "x" with
            // no trailing comma.
            if (i != size-1){
                ids.append(",");
            }
        }
        // The delete result is also a full ShoppingCartBean, so the view refreshes from the
        // response without a separate loadShoppingCart call.
        Subscription subscription = mMallManager.deleteShoppingCart(ids.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ShoppingCartBean>() {
                    @Override
                    public void call(ShoppingCartBean shoppingCartBean) {
                        if (checkActive()){
                            mView.hideLoading();
                            mView.showShoppingCart(shoppingCartBean);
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

    /**
     * Opening an order first needs a consignee, so this only delegates to checkDefaultConsignee.
     */
    @Override
    public void openOrder() {
        checkDefaultConsignee();
    }

    /**
     * Fetches the default consignee and passes it on to the order screen; the cart itself is not
     * reloaded here.
     */
    @Override
    public void checkDefaultConsignee() {
        mView.showLoading();
        Subscription subscription = mMallManager.getDefaultConsignee()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ConsigneeBean>() {
                    @Override
                    public void call(ConsigneeBean consigneeBean) {
                        if (checkActive()){
                            mView.hideLoading();
                            // The consignee bean is forwarded exactly as the manager emitted it;
                            // checking whether one exists is left to the view.
                            mView.skip2OpenOrder(consigneeBean);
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
