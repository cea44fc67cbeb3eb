/*
 * Loads the store's service detail and turns a recharge request into a WeChat payment call. Each
 * operation shows the loading state and subscribes to a StoreManager observable, with results
 * observed on the main thread. It touches the view only while checkActive() holds and adds the
 * subscription to mSubscription. recharge first checks that WeChat is installed and recent enough,
 * then asks the server for payment data and hands it to the IWXAPI passed to the constructor.
 */
package com.briviren.merchantsmobile.ui.user.recharge;

import com.briviren.merchantsmobile.bean.common.ServiceDetailBean;
import com.briviren.merchantsmobile.bean.common.WxPayBean;
import com.briviren.merchantsmobile.module.StoreManager;
import com.briviren.merchantsmobile.module.impl.StoreManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class RechargePresenter extends BasePresenter<RechargeContract.View> implements RechargeContract.Presenter {

    private StoreManager mStoreManager = StoreManagerImpl.getInstance();
    private IWXAPI mWXAPI;

    public RechargePresenter(RechargeContract.View view, IWXAPI api) {
        super(view);
        mWXAPI = api;
    }

    @Override
    public void doFirst() {
        loadServiceDetail();
    }

    @Override
    public void loadServiceDetail() {
        // Both callbacks below hide the loading state again, but only while checkActive() is true.
        mView.showLoading();
        Subscription subscription = mStoreManager.getServiceDetail()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ServiceDetailBean>() {
                    @Override
                    public void call(ServiceDetailBean detailBean) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.setServiceDetail(detailBean);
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
        // Kept in mSubscription together with this presenter's other requests.
        mSubscription.add(subscription);
    }

    @Override
    public void recharge(int years) {
        // Both checks return before showLoading, so a failed check leaves no loading state to
        // clear.
        if (!mWXAPI.isWXAppInstalled()) {
            mView.showMessage("您尚未安装微信");
            return;
        }
        // minimum WeChat client API level that supports payment
        if (mWXAPI.getWXAppSupportAPI() < 570425345) {
            mView.showMessage("微信客户端版本过低，请先升级");
            return;
        }
        mView.showLoading();
        Subscription subscription = mStoreManager.rechargeService(years)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WxPayBean>() {
                    @Override
                    public void call(WxPayBean payBean) {
                        if (checkActive()) {
                            mView.hideLoading();

                            // Fields come from the server's response. packageValue is the fixed
                            // value the WeChat SDK uses for app payments.
                            PayReq payReq = new PayReq();
                            payReq.appId = payBean.appid;
                            payReq.partnerId = payBean.mch_id;
                            payReq.prepayId = payBean.prepay_id;
                            payReq.packageValue = "Sign=WXPay";
                            payReq.nonceStr = payBean.nonce_str;
                            payReq.timeStamp = payBean.out_trade_no;
                            payReq.sign = payBean.sign;
                            // Hands the request to the WeChat app; the payment outcome does not
                            // come back through this callback.
                            mWXAPI.sendReq(payReq);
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
        mSubscription.add(subscription);
    }
}
