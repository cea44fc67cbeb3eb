/*
 * Presenter for one withdrawal's detail that fetches its line items by the fid given at
 * construction and delivers them on the main thread. doFirst starts the first load, and loadDetail
 * may be called again later. Each call clears earlier subscriptions before adding its own. Results
 * and errors reach the view only when checkActive() returns true.
 */
package com.briviren.merchantsmobile.ui.vehicle.insurance.tixian;

import android.support.annotation.NonNull;

import com.briviren.merchantsmobile.bean.insurance.TixianRecordDetailBean;
import com.briviren.merchantsmobile.module.InsuranceManager;
import com.briviren.merchantsmobile.module.impl.InsuranceManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class TixianRecordDeatilPresenter extends BasePresenter<TixianRecordDetailContract.View> implements TixianRecordDetailContract.Presenter {

    private InsuranceManager mInsuranceManager = InsuranceManagerImpl.getInstance();
    /**
     * Fixed for the presenter's life, so every loadDetail asks for the same record.
     */
    private final String mFid;

    public TixianRecordDeatilPresenter(TixianRecordDetailContract.View view, @NonNull String fid) {
        super(view);
        mFid = fid;
    }

    @Override
    public void doFirst() {
        // Starting the load here means the screen fetches its items without any call from the
        // activity.
        loadDetail();
    }

    @Override
    public void loadDetail() {
        mView.showLoading();
        // Clearing before adding leaves only this request in mSubscription, so repeated calls do
        // not stack subscriptions.
        mSubscription.clear();
        Subscription subscription = mInsuranceManager.getWithdrawalsDetail(mFid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TixianRecordDetailBean>>() {
                    @Override
                    public void call(List<TixianRecordDetailBean> data) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showDetail(data);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // On failure the loading state is ended and the throwable's message is
                            // shown; the list keeps whatever it held before.
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        mSubscription.add(subscription);
    }
}
