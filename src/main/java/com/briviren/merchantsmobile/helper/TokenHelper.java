/*
 * Obtains a new token by posting the saved username and password to the login URL, then saves the
 * returned token through SPUtils under "token". getNewToken does this asynchronously and reports
 * success through TokenCallBack. getNewTokenSync blocks instead and can throw
 * MerchantsMobileException from the request. Both use one shared parameter builder and one
 * singleton instance.
 */
package com.briviren.merchantsmobile.helper;

import android.content.Context;

import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.common.TokenInfoBean;
import com.briviren.merchantsmobile.exception.MerchantsMobileException;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.http.HttpCallback;
import com.briviren.merchantsmobile.http.HttpSender;
import com.briviren.merchantsmobile.ui.common.listener.TokenCallBack;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

/**
 * token失效(91001)时用保存的账号密码重新登录，取得新的token
 */
public class TokenHelper {

    private static TokenHelper sInstance;

    private TokenHelper() {
    }

    public static synchronized TokenHelper getInstance() {
        if (sInstance == null) {
            sInstance = new TokenHelper();
        }
        return sInstance;
    }

    private RequestParams buildLoginParams() {
        RequestParams params = new RequestParams();
        // A value that was never saved is sent as an empty string rather than left out.
        params.addBodyParameter("phone", SPUtils.getStringFromSP("username", ""));
        params.addBodyParameter("password", SPUtils.getStringFromSP("password", ""));
        return params;
    }

    /**
     * 异步取得新token，成功后回调callBack
     */
    public void getNewToken(Context context, HttpSender httpSender, final TokenCallBack callBack) {
        httpSender.sendPost(false, UrlConfig.getInstance(context).getUrlLogin(), buildLoginParams(), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // Parses the whole response as a JsonBean of TokenInfoBean using the shared Global
                // gson instance.
                JsonBean<TokenInfoBean> data = Global.gson.fromJson(result, new TypeToken<JsonBean<TokenInfoBean>>() {
                }.getType());
                // The token is saved before the callback runs, so code run from the callback can
                // already read the new value.
                SPUtils.setString2SP("token", data.getUserObject().getToken());
                if (callBack != null) {
                    callBack.onTokenSuccess();
                }
            }

            @Override
            public void onFailure(int errorType, HttpException e, String msg) {
                // On failure only a toast is shown and callBack is never invoked, so a caller
                // waiting on it gets no signal.
                Prompt.showToast(msg);
            }

            @Override
            public void onRequestAgain() {
            }
        });
    }

    /**
     * 同步取得新token，不要在主线程调用
     */
    public void getNewTokenSync(Context context, HttpSender httpSender) throws MerchantsMobileException {
        JsonBean<TokenInfoBean> data = httpSender.sendPostSync(UrlConfig.getInstance(context).getUrlLogin(), buildLoginParams(),
                new TypeToken<JsonBean<TokenInfoBean>>() {
                }.getType());
        SPUtils.setString2SP("token", data.getUserObject().getToken());
    }
}
