/*
 * Presenter that fetches the combined online vehicle data from the VehicleManager singleton
 * through RxJava. It decides whether the view shows the vehicles or the empty state. doFirst,
 * requestSearch and loadVehicleInfos all go through one private requestSearch, which differs only
 * in whether the loading indicator is shown. Results are delivered on the Android main thread, and
 * every view call first passes checkActive. Each request's subscription goes into the base class's
 * mSubscription.
 */
package com.briviren.merchantsmobile.ui.vehicle.online;

import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.vehicle.VehicleOnlineInfoBean;
import com.briviren.merchantsmobile.module.VehicleManager;
import com.briviren.merchantsmobile.module.impl.VehicleManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class OnlineVehiclePresenter extends BasePresenter<OnlineVehicleContract.View> implements OnlineVehicleContract.Presenter {

    private VehicleManager mVehicleManager;

    /**
     * null until the first request, so the first load in doFirst passes a null keyword. Each
     * request overwrites it.
     */
    private String mLastKeyword;

    OnlineVehiclePresenter(OnlineVehicleContract.View view) {
        super(view);
        mVehicleManager = VehicleManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {
        requestSearch(mLastKeyword, false);
    }

    private void requestSearch(@Nullable String lp, boolean showLoading) {
        mLastKeyword = lp;
        if (showLoading) {
            mView.showLoading();
        }
        // The second observeOn decides where callbacks run, so onNext, onError and onCompleted
        // reach the view on the main thread.
        Subscription subscription = mVehicleManager.getCompleteVehicleList(lp).observeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VehicleOnlineInfoBean>() {
                    @Override
                    public void onCompleted() {
                        // Both onCompleted and onError end the loading and refresh indicators, so
                        // either way of finishing clears them.
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error's message is shown to the user as is.
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.setRefreshing(false);
                            mView.showMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(VehicleOnlineInfoBean vehicleOnlineInfoBeanList) {
                        if (checkActive()) {
                            // Empty means a null bean or all four lists null or empty. One
                            // non-empty list, even bylist alone, is enough to take the
                            // showVehicleInfos branch.
                            if (vehicleOnlineInfoBeanList == null || (!((vehicleOnlineInfoBeanList.mrlist != null && vehicleOnlineInfoBeanList.mrlist.size() > 0)
                                    || (vehicleOnlineInfoBeanList.bylist != null && vehicleOnlineInfoBeanList.bylist.size() > 0)
                                    || (vehicleOnlineInfoBeanList.jxlist != null && vehicleOnlineInfoBeanList.jxlist.size() > 0)
                                    || (vehicleOnlineInfoBeanList.bxlplist != null && vehicleOnlineInfoBeanList.bxlplist.size() > 0)))) {
                                mView.showNoData();
                            } else {
                                mView.showVehicleInfos(vehicleOnlineInfoBeanList);
                            }
                        }
                    }
                });
        // Kept in the base class's mSubscription together with earlier requests' subscriptions.
        mSubscription.add(subscription);
    }

    @Override
    public void requestSearch(@Nullable String lp) {
        requestSearch(lp, true);
    }

    @Override
    public void loadVehicleInfos(@Nullable String lp) {
        requestSearch(lp, false);
    }

}
