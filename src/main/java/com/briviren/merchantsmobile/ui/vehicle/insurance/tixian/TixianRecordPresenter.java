/*
 * Fetches a list of withdrawal records through the shared InsuranceManager and hands it to the
 * contract view on the main thread, turning the view's refresh indicator on before each load and
 * off when it ends. doFirst starts one load without time bounds the first time it is called, and
 * loadRecord can be called again later with optional start and end times. Each load clears what
 * mSubscription held from earlier loads before adding its own subscription.
 */
package com.briviren.merchantsmobile.ui.vehicle.insurance.tixian;

import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.insurance.TixianRecordBean;
import com.briviren.merchantsmobile.module.InsuranceManager;
import com.briviren.merchantsmobile.module.impl.InsuranceManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class TixianRecordPresenter extends BasePresenter<TixianRecordContract.View> implements TixianRecordContract.Presenter {
    private InsuranceManager mInsuranceManager;
    /**
     * Set on the first doFirst call so that later doFirst calls return without loading again.
     */
    private boolean bReady;

    public TixianRecordPresenter(TixianRecordContract.View view) {
        super(view);
        mInsuranceManager = InsuranceManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {
        if (bReady) {
            return;
        }
        bReady = true;

        loadRecord(null, null);
    }

    @Override
    public void loadRecord(@Nullable String StartTime, @Nullable String endTime) {
        // The indicator is switched off in both the success and the error callback, but only while
        // checkActive() holds.
        mView.setRefreshing(true);

        // Subscriptions held from a previous load are cleared before this one is created and
        // added.
        mSubscription.clear();
        Subscription subscription = mInsuranceManager.getWithdrawalsList(StartTime, endTime)
                .observeOn(AndroidSchedulers.mainThread()) //在主线程回调

                .subscribe(new Action1<List<TixianRecordBean>>() {
                    @Override
                    public void call(List<TixianRecordBean> rdf_list) {
                        if(checkActive()) {
                            mView.setRefreshing(false);
                            mView.showRecord(rdf_list);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(checkActive()) {
                            mView.setRefreshing(false);
                            // The message is shown as the Throwable gives it, and getMessage may
                            // return null when the error carries none.
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        mSubscription.add(subscription);
    }

}
