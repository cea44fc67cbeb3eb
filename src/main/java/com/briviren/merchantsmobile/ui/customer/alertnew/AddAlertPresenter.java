/*
 * Submits a new alert for AddAlertActivity. addAlert shows loading, passes the form strings to
 * addAlertNew and handles the result on the main thread. The Void stream carries no items, so
 * onCompleted signals success and calls addSuccess, while onError shows the error message.
 */
package com.briviren.merchantsmobile.ui.customer.alertnew;

import com.briviren.merchantsmobile.module.CustomerManager;
import com.briviren.merchantsmobile.module.impl.CustomerManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class AddAlertPresenter extends BasePresenter<AddAlertContact.View> implements AddAlertContact.Presenter{
    private CustomerManager mCustomerManager;

    public AddAlertPresenter(AddAlertContact.View view) {
        super(view);
        mCustomerManager = CustomerManagerImpl.getInstance();
    }

    /**
     * Does nothing here; this screen loads no data when it opens.
     */
    @Override
    public void doFirst() {

    }

    @Override
    public void addAlert(String licensePlate, String username, String phone, String kilometre, String type, String otherType, String month, String otherTime) {
        mView.showLoading();
        Subscription s = mCustomerManager.addAlertNew(licensePlate,username,phone,kilometre,type,otherType,month,otherTime)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    // Completion, not onNext, means the alert was saved.
                    @Override
                    public void onCompleted() {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.addSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
        // Added to mSubscription with the presenter's other requests.
        mSubscription.add(s);
    }
}
