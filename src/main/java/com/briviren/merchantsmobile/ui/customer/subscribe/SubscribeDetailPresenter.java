/*
 * Sends a new or changed appointment to CustomerManager and reports the outcome to the detail
 * view. The constructor decides the mode: a license plate for adding, or a uid and current status
 * for modifying. Each request clears mSubscription, shows loading and observes its result on the
 * Android main thread. When checkActive allows it, the result hides loading and shows a message,
 * and a successful request also closes the screen.
 */
package com.briviren.merchantsmobile.ui.customer.subscribe;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.module.CustomerManager;
import com.briviren.merchantsmobile.module.impl.CustomerManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

class SubscribeDetailPresenter extends BasePresenter<SubscribeDetailContract.View> implements SubscribeDetailContract.Presenter {

    private CustomerManager mCustomerManager;
    /**
     * Set only in add mode. In modify mode it stays null and is passed to modifySubscribe as null.
     */
    private String mLicensePlate;
    private String mUid;
    /**
     * Status from the launching screen, sent whenever modifySubscribe receives a null status.
     */
    private int mStatus;

    public SubscribeDetailPresenter(SubscribeDetailContract.View view, @NonNull String licensePlate) {
        super(view);
        this.mLicensePlate = licensePlate;
        mCustomerManager = CustomerManagerImpl.getInstance();
    }

    public SubscribeDetailPresenter(SubscribeDetailContract.View view, @NonNull String uid, int status) {
        super(view);
        this.mUid = uid;
        this.mStatus = status;
        mCustomerManager = CustomerManagerImpl.getInstance();
    }


    @Override
    public void doFirst() {
        // Default do nothing.
    }

    @Override
    public void addSubscribe(@NonNull String content, @NonNull String date) {
        // Clears mSubscription first so that it holds only this request.
        mSubscription.clear();
        mView.showLoading();

        Subscription subscription = mCustomerManager.addSubscribe(mLicensePlate, content, date)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    // The stream emits no values, so completion alone signals success.
                    @Override
                    public void onCompleted() {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage("新增成功");
                            mView.close();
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
        mSubscription.add(subscription);
    }

    @Override
    public void modifySubscribe(@NonNull String content, @NonNull String date, @Nullable Integer newStatus) {
        mSubscription.clear();
        mView.showLoading();
        // A null status keeps the original one. The confirm button passes null, so an appointment
        // with status 0 is sent with 0, while the status dialog passes 2 or 1. The variable is
        // final so the callbacks below can use it.
        final int status = newStatus == null ? mStatus : newStatus;
        Subscription subscription = mCustomerManager.modifySubscribe(mUid, mLicensePlate, content, date, status)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage("修改成功");
                            // Order matters here: changeStatus writes the status into the intent
                            // before close returns that intent as the result.
                            mView.onUnEditable();
                            mView.changeStatus(status);
                            mView.close();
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
        mSubscription.add(subscription);
    }
}
