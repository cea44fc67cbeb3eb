/*
 * Runs the merchant registration screen's three remote actions: sending a verify code, loading
 * provinces and submitting the registration. Each action reads its inputs from the view,
 * subscribes to a manager observable on the Android main thread and reports back through the view.
 * Every subscription is added to the shared mSubscription holder from BasePresenter, and every
 * callback touches the view only after checkActive() passes. doFirst starts the province load, so
 * the list is requested as the presenter's first step.
 */
package com.briviren.merchantsmobile.ui.user.register.merchants;

import com.briviren.merchantsmobile.bean.common.ProvinceBean;
import com.briviren.merchantsmobile.module.UserManager;
import com.briviren.merchantsmobile.module.VehicleManager;
import com.briviren.merchantsmobile.module.VerifyCodeManager;
import com.briviren.merchantsmobile.module.impl.UserManagerImpl;
import com.briviren.merchantsmobile.module.impl.VehicleManagerImpl;
import com.briviren.merchantsmobile.module.impl.VerifyCodeManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MerchantsRegisterPresenter extends BasePresenter<MerchantsRegisterContract.View>
        implements MerchantsRegisterContract.Presenter {

    private VehicleManager mVehicleManager;
    private UserManager mUserManager;
    private VerifyCodeManager mVerifyCodeManager;

    /**
     * Each manager comes from its implementation's getInstance(), so this presenter shares those
     * instances with any other code that uses them.
     */
    public MerchantsRegisterPresenter(MerchantsRegisterContract.View view) {
        super(view);
        mVehicleManager = VehicleManagerImpl.getInstance();
        mUserManager = UserManagerImpl.getInstance();
        mVerifyCodeManager = VerifyCodeManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {
        loadProvinces();
    }

    @Override
    public void sendVerifyCode() {
        // The loading indicator shown here is hidden in both onCompleted and onError, so either
        // outcome ends it.
        mView.showLoading();
        String phone = mView.getPhone();
        // The phone is read once at call time, so later edits in the view do not change this
        // request.
        Subscription subscription = mVerifyCodeManager.sendMerchantsVerifyCode(phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.sendVerifyCodeSucc();
                            mView.showMessage("验证码发送成功");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage(e.getMessage());
                        }
                    }

                    // The Void stream carries no values, so success is signalled only by
                    // onCompleted.
                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
        // Added to the same holder as the subscriptions of the other two actions.
        mSubscription.add(subscription);
    }

    /**
     * 加载省份信息
     */
    @Override
    public void loadProvinces() {
        // No loading indicator is shown for the province load, and a failure surfaces only as a
        // message.
        Subscription subscription = mVehicleManager.getProvinceList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ProvinceBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        if (checkActive()) {
                            mView.showMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(List<ProvinceBean> mProvinceBeanList) {
                        if (checkActive()) {
                            mView.showProvinces(mProvinceBeanList);
                        }
                    }

                    @Override
                    public void onCompleted() {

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
        String phone = mView.getPhone();
        String password = mView.getPassword();
        String verifyCode = mView.getVerifyCode();
        String introduced = mView.getIntroducer();
       // The first and last arguments are passed as null; every other value is read from the view
       // just before this call.
       Subscription subscription= mUserManager.registerMerchants(null, phone, password, verifyCode, companyName, province,
                cityId, city, introduced,null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.skip2RegisterSuccess();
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
                    public void onNext(String s) {
                        if (checkActive()) {
                            mView.showMessage(s);
                        }

                    }
                });
        mSubscription.add(subscription);
    }
}
