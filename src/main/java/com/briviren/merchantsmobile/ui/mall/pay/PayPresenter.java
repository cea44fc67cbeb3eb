/*
 * Places orders through MallManager.buyOrder with a payment-type code: 2 for WeChat, 1 for
 * offline. For WeChat it first checks that the client is installed and recent enough. It then
 * turns the returned WxPayBean into a PayReq and hands it to the WeChat SDK. The payment outcome
 * is not reported here. For offline payment, success tells the view to move to its confirmation
 * screen. Both paths receive results on the main thread, check checkActive before touching the
 * view, and add their subscription to the inherited mSubscription.
 */
package com.briviren.merchantsmobile.ui.mall.pay;

import com.briviren.merchantsmobile.bean.common.WxPayBean;
import com.briviren.merchantsmobile.module.MallManager;
import com.briviren.merchantsmobile.module.impl.MallManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class PayPresenter extends BasePresenter<PayContract.View> implements PayContract.Presenter {

  private MallManager mMallManager;
  /**
   * Null when built by OfflinePayActivity; only wxPay uses it.
   */
  private IWXAPI mWXAPI;

  /**
   * Passed unchanged to buyOrder; it may hold several comma-separated ids, as the success screens
   * expect.
   */
  private final String mOrderIds;

  public PayPresenter(PayContract.View view, IWXAPI wxapi, String orderIds) {
    super(view);
    mWXAPI = wxapi;
    mMallManager = MallManagerImpl.getInstance();
    mOrderIds = orderIds;
  }

  /**
   * Nothing is loaded up front; work starts only when the view calls wxPay or offlinePay.
   */
  @Override public void doFirst() {
  }

  @Override public void wxPay() {
    if (!mWXAPI.isWXAppInstalled()) {
      mView.showMessage("您尚未安装微信");
      return;
    }
    // minimum WeChat API level that supports payment
    if (mWXAPI.getWXAppSupportAPI() < 570425345) {
      mView.showMessage("微信客户端版本过低，请先升级");
      return;
    }

    // The loading indicator is hidden in both callbacks, but only if the view is still active.
    mView.showLoading();
    Subscription subscription = mMallManager.buyOrder(mOrderIds, 2)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<WxPayBean>() {
          @Override public void call(WxPayBean wxPayBean) {
            if (checkActive()) {
              mView.hideLoading();

              PayReq req = new PayReq();
              req.appId = wxPayBean.appid;
              req.partnerId = wxPayBean.mch_id;
              req.prepayId = wxPayBean.prepay_id;
              // The package value is the fixed string the WeChat app-pay request expects; the
              // other fields are copied from the server response as received.
              req.packageValue = "Sign=WXPay";
              req.nonceStr = wxPayBean.nonce_str;
              req.timeStamp = wxPayBean.out_trade_no;
              req.sign = wxPayBean.sign;
              // sendReq only hands the request to WeChat.
              mWXAPI.sendReq(req);
            }
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            if (checkActive()) {
              mView.hideLoading();
              mView.showMessage(throwable.getMessage());
            }
          }
        });

    mSubscription.add(subscription);
  }

  @Override public void offlinePay() {
    mView.showLoading();
    // Type code 1 marks an offline order; the returned bean's content is not used on this path.
    Subscription subscription = mMallManager.buyOrder(mOrderIds, 1)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<WxPayBean>() {
          @Override public void call(WxPayBean wxPayBean) {
            if (checkActive()) {
              mView.hideLoading();
              mView.skip2PaySuccessful();
            }
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            if (checkActive()) {
              mView.hideLoading();
              mView.showMessage(throwable.getMessage());
            }
          }
        });
    // Tracked like the WeChat call.
    mSubscription.add(subscription);
  }
}
