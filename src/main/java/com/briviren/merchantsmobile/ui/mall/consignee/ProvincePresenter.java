/*
 * Fetches the province and city list from VehicleManager once, when the presenter starts, and
 * hands it to the view on the main thread. A Subscriber is used here; onNext and onError hide the
 * loading indicator only while checkActive holds, and onCompleted does nothing. The subscription
 * is added to mSubscription like the other presenters.
 */
package com.briviren.merchantsmobile.ui.mall.consignee;

import com.briviren.merchantsmobile.bean.common.ProvinceBean;
import com.briviren.merchantsmobile.module.VehicleManager;
import com.briviren.merchantsmobile.module.impl.VehicleManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

class ProvincePresenter extends BasePresenter<ProvinceContract.View>
        implements ProvinceContract.Presenter {

    private VehicleManager mVehicleManager = VehicleManagerImpl.getInstance();

    public ProvincePresenter(ProvinceContract.View view) {
        super(view);
    }

    @Override
    public void doFirst() {
        loadProvinces();
    }

    @Override
    public void loadProvinces() {
        mView.showLoading();
        Subscription subscribe = mVehicleManager.getProvinceList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ProvinceBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(List<ProvinceBean> provinceResponseBean) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showProvinces(provinceResponseBean);
                        }
                    }
                });
        mSubscription.add(subscribe);
    }
}
