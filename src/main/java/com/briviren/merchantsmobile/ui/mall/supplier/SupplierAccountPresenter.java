/*
 * Loads a supplier's payment account for one order number and hands it to the view. doFirst starts
 * the load, and the result is delivered on the main thread. View calls happen only while
 * checkActive() holds, and the subscription is tracked in mSubscription.
 */
package com.briviren.merchantsmobile.ui.mall.supplier;

import com.briviren.merchantsmobile.bean.mall.SupplierAccountBean;
import com.briviren.merchantsmobile.module.MallManager;
import com.briviren.merchantsmobile.module.impl.MallManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class SupplierAccountPresenter extends BasePresenter<SupplierAccountContract.View>
        implements SupplierAccountContract.Presenter {

    private MallManager mMallManager;
    private final String mOrderNo;

    public SupplierAccountPresenter(SupplierAccountContract.View view, String orderNo) {
        super(view);
        this.mOrderNo = orderNo;
        mMallManager = MallManagerImpl.getInstance();
    }

    /**
     * The account is fetched as soon as the presenter starts, with no user action needed.
     */
    @Override public void doFirst() {
        loadSupplierAccount();
    }

    /**
     * Unlike a clear-then-add flow, each call adds another subscription to mSubscription, and
     * earlier ones remain.
     */
    @Override public void loadSupplierAccount() {
        mView.showLoading();
        Subscription subscription = mMallManager.getSupplierAccount(mOrderNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SupplierAccountBean>() {
                    @Override public void call(SupplierAccountBean data) {
                        // A result that arrives after the view is inactive is dropped, and loading
                        // is not hidden.
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showSupplierAccount(data);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        mSubscription.add(subscription);
    }
}
