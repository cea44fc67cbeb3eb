/*
 * Uploads a local image for the certificates screen through the shared customer manager and
 * reports progress and results back to the view. The progress tip is shown before the request and
 * hidden on completion or on error, and each emitted URL goes to uploadSuccess. All callbacks run
 * on the main thread and do nothing when checkActive fails.
 */
package com.briviren.merchantsmobile.ui.vehicle.info;

import com.briviren.merchantsmobile.module.CustomerManager;
import com.briviren.merchantsmobile.module.impl.CustomerManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class VehicleCertificatesPresenter extends BasePresenter<VehicleCertificatesContract.View> implements VehicleCertificatesContract.Presenter {

    private CustomerManager mCustomerManager;

    private String mCustId;

    public VehicleCertificatesPresenter(VehicleCertificatesContract.View view, String custId) {
        super(view);
        mCustomerManager = CustomerManagerImpl.getInstance();
        mCustId = custId;
    }

    @Override
    public void doFirst() {

    }

    @Override
    public void uploadLocImage(String tempPath, String originPath, boolean source) {
        // Shown before subscribing so that the tip stays up for the whole request.
        mView.showCompressTip();
        Subscription s = mCustomerManager.uploadLocImage(tempPath, originPath, source)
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
                        // An error hides the tip and shows the exception message, and no image is
                        // added.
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
        // The subscription is kept in the inherited mSubscription together with the others this
        // presenter starts.
        mSubscription.add(s);
    }
}
