/*
 * Fetches customers for the search screen through the CustomerManager singleton. An empty keyword
 * selects the recent service history; any other keyword runs a customer search. Each search clears
 * mSubscription and shows loading. On the main thread it then hides loading and delivers either
 * the list or the error message, but only while checkActive() passes.
 */
package com.briviren.merchantsmobile.ui.customer;

import android.text.TextUtils;

import com.briviren.merchantsmobile.bean.cm.CustomerInfoBean;
import com.briviren.merchantsmobile.module.CustomerManager;
import com.briviren.merchantsmobile.module.impl.CustomerManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class CustomerServicePresenter extends BasePresenter<CustomerServiceContract.View> implements CustomerServiceContract.Presenter {

    private CustomerManager mCustomerManager;
    /**
     * This flag makes doFirst run the initial history load once per presenter, even if doFirst is
     * called again.
     */
    private boolean mAlreadyLoad;

    public CustomerServicePresenter(CustomerServiceContract.View view) {
        super(view);
        mCustomerManager = CustomerManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {
        if (mAlreadyLoad) {
            return;
        }
        mAlreadyLoad = true;
        search(null);
    }

    @Override
    public void search(String keyword) {
        mSubscription.clear();
        mView.showLoading();
        // TextUtils.isEmpty treats both null and "" as empty. Both doFirst's null and a blank
        // trimmed input therefore take the history branch.
        Observable<List<CustomerInfoBean>> observable = TextUtils.isEmpty(keyword)
                ? mCustomerManager.searchMyServiceHistory(null)
                : mCustomerManager.searchCustomer(keyword);
        // Callbacks are moved to the main thread because both of them call methods on the view.
        Subscription s = observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<CustomerInfoBean>>() {
                    @Override
                    public void call(List<CustomerInfoBean> list) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showCustomer(list);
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
        mSubscription.add(s);
    }
}
