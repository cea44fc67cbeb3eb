/*
 * Presenter for the withdrawal screen that runs two requests through the shared InsuranceManager
 * instance and delivers their results on the Android main thread. Each request starts with
 * showLoading and calls hideLoading in whichever callback ends it. Callbacks touch the view only
 * when checkActive() returns true. Every subscription is added to mSubscription, which the base
 * class holds.
 */
package com.briviren.merchantsmobile.ui.vehicle.insurance.tixian;

import com.briviren.merchantsmobile.bean.insurance.InsuranceBankBean;
import com.briviren.merchantsmobile.module.InsuranceManager;
import com.briviren.merchantsmobile.module.impl.InsuranceManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

class TixianPresenter extends BasePresenter<TixianContract.View> implements TixianContract.Presenter {

    private InsuranceManager mInsuranceManager = InsuranceManagerImpl.getInstance();

    public TixianPresenter(TixianContract.View view) {
        super(view);
    }

    /**
     * No initial work is done here; the activity calls loadInsuranceBank when it needs the card.
     */
    @Override
    public void doFirst() {
        
    }

    @Override
    public void loadInsuranceBank() {
        mView.showLoading();
        Subscription subscription = mInsuranceManager.getInsuranceBank()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<InsuranceBankBean>() {
                    @Override
                    public void call(InsuranceBankBean bankBean) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showInsuranceBank(bankBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        // Kept in mSubscription alongside any other request from this presenter.
        mSubscription.add(subscription);
    }

    @Override
    public void withdrawals(double withdrawals) {
        mView.showLoading();
        // Success is handled in the completion callback, because onNext carries nothing to use; on
        // error the throwable's message is shown instead.
        Subscription subscription = mInsuranceManager.withdrawals(withdrawals)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        // On completion the message is shown and the screen is closed, which ends
                        // the withdrawal flow.
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage("提现成功");
                            mView.close();
                        }
                    }
                });
        // Kept in mSubscription alongside any other request from this presenter.
        mSubscription.add(subscription);
    }
}
