/*
 * Loads bank lists for the picker from the VehicleManager singleton, delivers them on the main
 * thread, and passes them to the view when checkActive() returns true.
 */
package com.briviren.merchantsmobile.ui.vehicle.insurance.tixian;

import com.briviren.merchantsmobile.bean.common.BankInfoBean;
import com.briviren.merchantsmobile.module.VehicleManager;
import com.briviren.merchantsmobile.module.impl.VehicleManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class BankSelectorPresenter extends BasePresenter<BankSelectorContract.View> implements BankSelectorContract.Presenter {

    private VehicleManager mVehicleManager = VehicleManagerImpl.getInstance();

    public BankSelectorPresenter(BankSelectorContract.View view) {
        super(view);
    }

    @Override
    public void doFirst() {
        // The first load passes null; later searches pass the trimmed text, which may be an empty
        // string.
        search(null);
    }

    @Override
    public void search(String keywords) {
        // Clearing first and adding afterwards keeps at most one search registered by this
        // presenter.
        mSubscription.clear();
        mView.showLoading();
        Subscription subscription = mVehicleManager.getBankInfoList(keywords)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<BankInfoBean>>() {
                    @Override
                    public void call(List<BankInfoBean> bankInfos) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showBankInfo(bankInfos);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // On error the list keeps its previous contents and only the message
                            // is shown.
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        mSubscription.add(subscription);
    }
}
