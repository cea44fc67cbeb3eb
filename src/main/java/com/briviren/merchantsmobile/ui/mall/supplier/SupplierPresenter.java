/*
 * Loads one supplier's details and adds goods to the shopping cart, passing each result to the
 * view. Both requests come from MallManager, are observed on the Android main thread, and reach
 * the view only when checkActive() passes; the loading indicator is hidden on success and on error
 * alike. doFirst triggers the first detail load, and the inherited mSubscription collects every
 * running request.
 */
package com.briviren.merchantsmobile.ui.mall.supplier;

import com.briviren.merchantsmobile.bean.mall.ShoppingCartBean;
import com.briviren.merchantsmobile.bean.mall.SupplierBean;
import com.briviren.merchantsmobile.module.MallManager;
import com.briviren.merchantsmobile.module.impl.MallManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class SupplierPresenter extends BasePresenter<SupplierContract.View> implements SupplierContract.Presenter {
    /**
     * Supplier whose details every loadSupplier call requests; fixed at construction.
     */
    private String mSupplierId;
    private MallManager mMallManager = MallManagerImpl.getInstance();

    public SupplierPresenter(SupplierContract.View view, String supplierId) {
        super(view);
        this.mSupplierId = supplierId;
    }

    @Override
    public void doFirst() {
        loadSupplier();
    }

    @Override
    public void loadSupplier() {
        // Emptying the container before the new request keeps repeated loads from piling up there;
        // addToCart never clears, so several cart requests can be tracked together.
        mSubscription.clear();
        mView.showLoading();
        Subscription subscription = mMallManager.getSupplierDetail(mSupplierId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SupplierBean>() {
                    @Override
                    public void call(SupplierBean supplierBean) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showSupplierDetail(supplierBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // Errors show as the throwable's message text; a Throwable built
                            // without a message yields null here.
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
                            // The view receives only the count field of the returned cart, not the
                            // whole bean.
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
