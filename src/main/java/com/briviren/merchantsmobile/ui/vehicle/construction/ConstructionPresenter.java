/*
 * Runs the upload and delete requests for the photo screen through the vehicle manager and reports
 * back to the view on the main thread. Each call shows a progress indicator, then on success calls
 * uploadSuccess or deleteSuccess. It hides the indicator on completion or error and shows the
 * error message. Every callback is skipped once checkActive fails. Subscriptions are collected in
 * mSubscription.
 */
package com.briviren.merchantsmobile.ui.vehicle.construction;

import com.briviren.merchantsmobile.module.VehicleManager;
import com.briviren.merchantsmobile.module.impl.VehicleManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ConstructionPresenter extends BasePresenter<ConstructionContact.View>
        implements ConstructionContact.Presenter {

    private VehicleManager mVehicleManager;

    public ConstructionPresenter(ConstructionContact.View view) {
        super(view);
        mVehicleManager = VehicleManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {

    }

    @Override
    public void uploadLocImage(String orderId, String destPath, String uploadPath, boolean isTakePhoto, String type, String index) {
        // The indicator is shown before subscribing and hidden in both onCompleted and onError, so
        // it clears whichever way the stream ends.
        mView.showCompressTip();
        Subscription subscription = mVehicleManager
                .uploadLocImage(orderId, destPath, uploadPath, isTakePhoto, type, index)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        if (checkActive()) {
                            mView.hideCompressTip();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (checkActive()) {
                            mView.hideCompressTip();
                            mView.showMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(String imgUrl) {
                        if (checkActive()) {
                            mView.uploadSuccess(imgUrl);
                        }
                    }
                });
        // Keeping the subscription in the shared collection lets it be released together with the
        // others.
        mSubscription.add(subscription);
    }

    @Override
    public void deleteLocImage(final String orderId, String type, String index) {
        // Deletes use the generic loading indicator rather than the upload tip.
        mView.showLoading();
        Subscription subscription = mVehicleManager
                .deleteLocImage(orderId, type, index)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        if (checkActive()) {
                            mView.hideLoading();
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
                        if (checkActive()) {
                            // deleteSuccess is called for each emission, and the view removes the
                            // index it recorded before the request.
                            mView.deleteSuccess();
                        }
                    }
                });
        mSubscription.add(subscription);
    }
}
