/*
 * Drives the shop registration screen: each action reads its inputs from the view, calls the user
 * manager singleton, and hands the outcome back to the view on the Android main thread. Both
 * actions follow the same shape. They show loading, subscribe, and on completion or error hide
 * loading and report. Every callback skips view work once checkActive() is false. Each
 * subscription is added to the inherited mSubscription alongside the presenter's other
 * subscriptions.
 */
package com.briviren.merchantsmobile.ui.user.register;

import com.briviren.merchantsmobile.module.UserManager;
import com.briviren.merchantsmobile.module.impl.UserManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class RegisterPresenter extends BasePresenter<RegisterContract.View> implements RegisterContract.Presenter{

    /**
     * Shared instance from UserManagerImpl.getInstance(); both network actions go through it.
     */
    private UserManager mUserManager;

    public RegisterPresenter(RegisterContract.View view) {
        super(view);
        mUserManager = UserManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {

    }

    @Override
    public void sendVerifyCode() {
        // Loading is shown before the request and hidden in both onCompleted and onError, so a
        // finished request always clears it.
        mView.showLoading();
        String phone = mView.getPhone();
        // observeOn moves the callbacks to the main thread because they touch the view. Completion
        // is the success signal here, so the Void onNext does nothing.
        Subscription subscription = mUserManager.sendRegisterVerifyCode(phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        // Returns early when checkActive() reports false, so no view call is made
                        // in that state.
                        if(!checkActive())return;
                        mView.hideLoading();
                        // Starts the view's resend countdown before the success toast is shown.
                        mView.sendVerifyCodeSucc();
                        mView.showMessage("验证码发送成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(!checkActive())return;
                        mView.hideLoading();
                        mView.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });

        mSubscription.add(subscription);
    }

    @Override
    public void register() {
        mView.showLoading();
        String companyName = mView.getCompanyName();
        String province = mView.getProvince();
        String cityId = mView.getCityId();
        String city = mView.getCity();
        String bossName = mView.getBossName();
        String phone = mView.getPhone();
        String loginPwd = mView.getPassword();
        String verifyCode = mView.getVerifyCode();
        String introducer = mView.getIntroducer();
        String location = mView.getDetailAddress();

        // Ten view values go to registerMerchants in this argument order; values such as cityId
        // are passed exactly as the view returns them.
        Subscription subscription = mUserManager
                    .registerMerchants(bossName,phone,loginPwd,verifyCode,companyName,province,cityId,city,introducer,location)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        if(!checkActive())return;
                        mView.hideLoading();
                        mView.skip2RegisterSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(!checkActive())return;
                        mView.hideLoading();
                        mView.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(String s) {
                        // Each emitted string is shown as a message; loading stays visible until
                        // completion or error.
                        if(!checkActive())return;
                        mView.showMessage(s);
                    }
                });
        mSubscription.add(subscription);
    }
}
