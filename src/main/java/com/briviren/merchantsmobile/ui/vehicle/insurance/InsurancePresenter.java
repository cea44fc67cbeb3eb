/*
 * Drives the insurance home screen with RxJava. It fetches the total insurance and withdrawable
 * amounts on first start and on demand. For a withdrawal it refreshes those totals, then fetches
 * the bank card and tells the view which screen to open. Results are observed on the Android main
 * thread and reach the view only while checkActive holds. All subscriptions go into the shared
 * mSubscription, which every total-amount request clears first.
 */
package com.briviren.merchantsmobile.ui.vehicle.insurance;

import com.briviren.merchantsmobile.bean.insurance.InsuranceBankBean;
import com.briviren.merchantsmobile.bean.insurance.InsuranceTotalAmountBean;
import com.briviren.merchantsmobile.module.InsuranceManager;
import com.briviren.merchantsmobile.module.impl.InsuranceManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

class InsurancePresenter extends BasePresenter<InsuranceContract.View> implements InsuranceContract.Presenter {

    private InsuranceManager mInsuranceManager;

    public InsurancePresenter(InsuranceContract.View view) {
        super(view);
        // One shared manager instance supplies both the totals and the bank-card observables.
        mInsuranceManager = InsuranceManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {
        // Initial load, with no follow-up action.
        loadTotalAmount();
    }

    @Override
    public void loadTotalAmount() {
        requestTotalAmount(null);
    }

    private void requestTotalAmount(Action0 action) {
        Observable<InsuranceTotalAmountBean> obTotalAmount = mInsuranceManager.getTotalAmount()
                .observeOn(AndroidSchedulers.mainThread());
        if (action != null) {
            // The action runs after the totals have been delivered and the stream completes; an
            // error ends the stream without running it.
            obTotalAmount = obTotalAmount.doOnCompleted(action);
        }
        // Clears earlier subscriptions before this one is added, so a new request also drops a
        // bank-card lookup still pending from a previous tap.
        mSubscription.clear();
        Subscription s = obTotalAmount.subscribe(new Action1<InsuranceTotalAmountBean>() {
            @Override
            public void call(InsuranceTotalAmountBean bean) {
                if (checkActive()) {
                    // The view stores the withdrawable amount at this point, and its navigation
                    // methods need that value before they open a bank screen.
                    mView.setTotalInsuranceAmount(bean.totalInsuranceAmount);
                    mView.setTotalWithdrawalsAmount(bean.totalWithdrawalsAmount);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (checkActive()) {
                    mView.showMessage(throwable.getMessage());
                }
            }
        });
        mSubscription.add(s);
    }

    @Override
    public void tixian() {
        // Chaining the bank lookup onto completion of the totals guarantees
        // setTotalWithdrawalsAmount has run before skip2NewBankCard or skip2Tixian is called.
        requestTotalAmount(new Action0() {
            @Override
            public void call() {
                if (checkActive()) {
                    mView.showLoading();
                }
                Subscription s = mInsuranceManager.getInsuranceBank()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<InsuranceBankBean>() {
                            @Override
                            public void call(InsuranceBankBean bankBean) {
                                if (checkActive()) {
                                    mView.hideLoading();
                                    // A null bean sends the view to the new-card screen; otherwise
                                    // the card is handed to the withdrawal screen.
                                    if (bankBean == null) {
                                        mView.skip2NewBankCard();
                                    } else {
                                        mView.skip2Tixian(bankBean);
                                    }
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
                // Added after the clear in requestTotalAmount, so only a later total-amount
                // request removes this lookup.
                mSubscription.add(s);
            }
        });
    }
}
