/*
 * Sends add and modify requests for one alert through the CustomerManager singleton and reports
 * results back to the view on the main thread. The constructor fixes the mode: the plate one for
 * adding, the uid and status one for modifying. Each request clears mSubscription, shows loading
 * and adds the new subscription. On completion the view hides loading, shows a message and closes;
 * a modify also locks the view and records the status first. On error the exception message is
 * shown and the screen stays open. Callbacks act only while checkActive holds.
 */
package com.briviren.merchantsmobile.ui.customer.alert;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.module.CustomerManager;
import com.briviren.merchantsmobile.module.impl.CustomerManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

class AlertDetailPresenter extends BasePresenter<AlertDetailContract.View> implements AlertDetailContract.Presenter {
    private CustomerManager mCustomerManager;
    private String mUid;
    private String mLicensePlate;
    /**
     * The status given at construction. It is what a null done sends, and a successful request
     * does not update it.
     */
    private int mStatus;

    public AlertDetailPresenter(AlertDetailContract.View view, @NonNull String licensePlate) {
        super(view);
        mLicensePlate = licensePlate;
        mCustomerManager = CustomerManagerImpl.getInstance();
    }

    public AlertDetailPresenter(AlertDetailContract.View view, @NonNull String uid, int status) {
        super(view);
        mUid = uid;
        mStatus = status;
        mCustomerManager = CustomerManagerImpl.getInstance();
    }

    /**
     * Nothing is fetched at start, because the activity fills itself from its intent.
     */
    @Override
    public void doFirst() {
    }

    @Override
    public void addAlert(@NonNull String alertType, @NonNull String alertTime) {
        // Clearing first leaves mSubscription holding only the newest request.
        mSubscription.clear();
        mView.showLoading();
        Subscription subscription = mCustomerManager.addAlert(mLicensePlate, alertType, alertTime)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Void>() {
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
                        // The error text comes straight from the exception's message.
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage(e.getMessage());
                        }
                    }

                    // The stream carries Void, so only completion and error matter.
                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void modifyAlert(final int done) {
        // Sends only the uid and the new status, used for preset alerts.
        mSubscription.clear();
        mView.showLoading();
        Subscription subscription = mCustomerManager.modifyAlert(mUid, done)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage("修改成功");
                            mView.onUnEditable();
                            // The status is recorded before close so it goes into the returned
                            // intent.
                            mView.changeStatus(done);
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
    public void modifyAlert(@NonNull String alertType, @NonNull String alertTime, @Nullable Integer done) {
        mSubscription.clear();
        mView.showLoading();
        // Null keeps the status from construction. For example, built with 0: confirm passes null
        // and sends 0, while the picker passes 2 and sends 2.
        int status = done == null ? mStatus : done;
        Subscription subscription = mCustomerManager.modifyAlert(mUid, status, alertType, alertTime)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage("修改成功");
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
