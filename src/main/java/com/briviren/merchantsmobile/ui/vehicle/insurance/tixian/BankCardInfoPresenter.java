/*
 * Runs the bank card screen's three network calls through the InsuranceManager and
 * VerifyCodeManager singletons, with results delivered on the Android main thread. Each call shows
 * loading, clears mSubscription, subscribes, and adds the new subscription, so this presenter
 * holds one request at a time. Callbacks touch the view only after checkActive() returns true.
 * Success is signalled by completion, since the streams carry Void.
 */
package com.briviren.merchantsmobile.ui.vehicle.insurance.tixian;

import android.support.annotation.NonNull;

import com.briviren.merchantsmobile.module.InsuranceManager;
import com.briviren.merchantsmobile.module.VerifyCodeManager;
import com.briviren.merchantsmobile.module.impl.InsuranceManagerImpl;
import com.briviren.merchantsmobile.module.impl.VerifyCodeManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

class BankCardInfoPresenter extends BasePresenter<BankCardInfoContract.View> implements BankCardInfoContract.Presenter {
    private InsuranceManager mInsuranceManager = InsuranceManagerImpl.getInstance();
    private VerifyCodeManager mVerifyCodeManager = VerifyCodeManagerImpl.getInstance();

    public BankCardInfoPresenter(BankCardInfoContract.View view) {
        super(view);
    }

    /**
     * The screen has nothing to load at start.
     */
    @Override
    public void doFirst() {

    }

    @Override
    public void bindBank(@NonNull String accountName, @NonNull String bankId, @NonNull String bankNumber, @NonNull String phone, @NonNull String verifyCode){
        mView.showLoading();
        // Clearing before subscribing releases any earlier request held here, so only the latest
        // request stays registered.
        mSubscription.clear();
        Subscription subscription = mInsuranceManager
                .bindBank(accountName,
                        bankId,
                        bankNumber,
                        phone,
                        verifyCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Void>() {
                    // Completion is the success signal; the view then decides, from its own mode,
                    // whether to open the withdrawal screen or return.
                    @Override
                    public void onCompleted() {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage("银行卡添加成功");
                            mView.skip2Tixian();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // The throwable's message is shown as is.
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
    public void updateBank(@NonNull String fid, @NonNull String accountName, @NonNull String bankId, @NonNull String bankNumber, @NonNull String phone, @NonNull String verifyCode) {
        mView.showLoading();
        mSubscription.clear();
        Subscription subscription = mInsuranceManager
                .updateBank(fid,accountName,
                        bankId,
                        bankNumber,
                        phone,
                        verifyCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {
                        // Same handling as bindBank, with a different success message.
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage("修改成功");
                            mView.skip2Tixian();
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
    public void sendVerifyCode(@NonNull String phone) {
        mView.showLoading();
        mSubscription.clear();
        // Errors re-enable the verify button through showGetVerifyCodeError; completion starts the
        // countdown through showGetVerifyCodeSucc.
        Subscription subscription = mVerifyCodeManager.sendBindBankVerifyCode(phone)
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
                            mView.showGetVerifyCodeError();
                        }
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showGetVerifyCodeSucc();
                        }
                    }
                });
        mSubscription.add(subscription);
    }


}
