/*
 * Fetches recharge options from UserManager and starts WeChat payments through an IWXAPI supplied
 * by the activity. Both requests run through Rx and deliver on the main thread. Their results are
 * dropped when checkActive() is false, and their subscriptions are kept in mSubscription. A
 * payment checks the WeChat client, asks the server for a prepaid order, then hands a PayReq to
 * the WeChat app, whose outcome is not returned here.
 */
package com.briviren.merchantsmobile.ui.vehicle.peijian.recharge;

import com.briviren.merchantsmobile.bean.common.CarOeRechargeBean;
import com.briviren.merchantsmobile.bean.common.WxPayBean;
import com.briviren.merchantsmobile.module.UserManager;
import com.briviren.merchantsmobile.module.impl.UserManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class RechargePresenter extends BasePresenter<RechargeContract.View> implements RechargeContract.Presenter {
    private IWXAPI mWXAPI;

    private UserManager mUserManager = UserManagerImpl.getInstance();

    public RechargePresenter(RechargeContract.View view, IWXAPI wxApi) {
        super(view);

        mWXAPI = wxApi;
    }

    @Override
    public void doFirst() {
        // The first load runs here, so the screen opens with current option data.
        loadRechargeInfo();
    }

    @Override
    public void loadRechargeInfo() {
        // Clearing first means repeated loads, such as the reload after a successful payment, do
        // not keep earlier subscriptions alive next to the new one.
        mSubscription.clear();
        Subscription subscription = mUserManager.getCarOeRechargeInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CarOeRechargeBean>() {
                    @Override
                    public void call(CarOeRechargeBean carOeRechargeBean) {
                        if (!checkActive()) {
                            return;
                        }

                        mView.showRechargeInfo(carOeRechargeBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!checkActive()) {
                            return;
                        }

                        mView.showMessage(throwable.getMessage());
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void recharge(String productId) {
        // Two guards run before any network call: a missing client, or a client whose supported
        // API level is below Build.PAY_SUPPORTED_SDK_INT, only shows a message.
        if (!mWXAPI.isWXAppInstalled()) {
            mView.showMessage("您尚未安装微信");
        } else if (mWXAPI.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
            mView.showMessage("微信客户端版本过低，请先升级");
        } else {
            // The loading indicator shown here is hidden again in both the success callback and
            // the error callback.
            mView.showLoading();

            Subscription subscription = mUserManager.getWechatRechargeInfo(productId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<WxPayBean>() {
                        @Override
                        public void call(WxPayBean wxPayBean) {
                            if (!checkActive()) {
                                return;
                            }

                            mView.hideLoading();

                            // The server response supplies the signed fields. packageValue is the
                            // fixed value the WeChat pay SDK expects with a signed request.
                            PayReq request = new PayReq();
                            request.appId = wxPayBean.appid;
                            request.partnerId = wxPayBean.mch_id;
                            request.prepayId = wxPayBean.prepay_id;
                            request.packageValue = "Sign=WXPay";
                            request.nonceStr = wxPayBean.nonce_str;
                            request.timeStamp = wxPayBean.out_trade_no;
                            request.sign = wxPayBean.sign;
                            // sendReq only hands the request to the WeChat app. The activity deals
                            // with the outcome when a PayResultEventBus event arrives.
                            mWXAPI.sendReq(request);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (!checkActive()) {
                                return;
                            }

                            mView.hideLoading();
                            mView.showMessage(throwable.getMessage());
                        }
                    });
            mSubscription.add(subscription);
        }
    }
}
