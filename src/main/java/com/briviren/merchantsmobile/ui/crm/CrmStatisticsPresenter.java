/*
 * Fetches CRM statistics from the CustomerManager singleton and delivers them to the view on the
 * Android main thread. Results and errors reach the view only while checkActive() allows; errors
 * arrive as the throwable's message via showMessage. Each request's Subscription is added to the
 * inherited mSubscription.
 */
package com.briviren.merchantsmobile.ui.crm;

import com.briviren.merchantsmobile.bean.crm.CrmStatisticsBean;
import com.briviren.merchantsmobile.module.CustomerManager;
import com.briviren.merchantsmobile.module.impl.CustomerManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class CrmStatisticsPresenter extends BasePresenter<CrmStatisticsContract.View>
        implements CrmStatisticsContract.Presenter {
    private CustomerManager mCustomerManager;

    public CrmStatisticsPresenter(CrmStatisticsContract.View view) {
        super(view);
        mCustomerManager = CustomerManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {
        // The first load starts here; the activity never requests it itself.
        loadCrmStatistics();
    }

    @Override
    public void loadCrmStatistics() {
        Subscription subscription = mCustomerManager.getCrmStatisticsInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CrmStatisticsBean>() {
                    @Override
                    public void call(CrmStatisticsBean bean) {
                        // A result arriving after the view is no longer active is dropped, not
                        // shown.
                        if (checkActive()) {
                            mView.showCrmStatistics(bean);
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
        // Each call to loadCrmStatistics adds one more subscription to the inherited
        // mSubscription.
        mSubscription.add(subscription);
    }
}
