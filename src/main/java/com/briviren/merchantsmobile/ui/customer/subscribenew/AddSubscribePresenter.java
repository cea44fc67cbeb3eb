/*
 * Submits one new subscription through the CustomerManager singleton and reports back on the main
 * thread. The stream carries Void and onNext does nothing, so onCompleted is the success signal.
 * On success the view hides loading and gets addSuccess; on error it hides loading and shows the
 * message. Both happen only while checkActive() passes.
 */
package com.briviren.merchantsmobile.ui.customer.subscribenew;

import com.briviren.merchantsmobile.module.CustomerManager;
import com.briviren.merchantsmobile.module.impl.CustomerManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class AddSubscribePresenter extends BasePresenter<AddSubscribeContact.View> implements AddSubscribeContact.Presenter {
    private CustomerManager mCustomerManager;

    public AddSubscribePresenter(AddSubscribeContact.View view) {
        super(view);
        mCustomerManager = CustomerManagerImpl.getInstance();
    }

    /**
     * Nothing loads on start; work begins only when addSubscribe is called.
     */
    @Override
    public void doFirst() {

    }

    @Override
    public void addSubscribe(String licensePlate, String username, String phone, String bizTime, String subscribeContent) {
        mView.showLoading();
        // Each call adds its own subscription to mSubscription without clearing earlier ones.
        Subscription s = mCustomerManager.addSubscribeNew(licensePlate, username, phone, bizTime, subscribeContent)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        // Success is reported from onCompleted rather than onNext, because a Void
                        // stream may complete without emitting any item.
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
        mSubscription.add(s);
    }
}
