/*
 * Adapts the xUtils string request callback so that success depends on the response body, not only
 * on the transport. Each body is parsed into a JsonBean with the shared Gson and then routed by
 * its error code. Code 91001 refreshes the token through TokenHelper and then calls
 * onRequestAgain. Code 91002 clears the stored password, restarts at the login screen and reports
 * a failure. Any other unsuccessful or unparsable body goes to onFailure. HttpSender must call one
 * of the init methods before sending, which sets the context, the sender and an optional loading
 * dialog that onStart shows and the completion paths dismiss.
 */
package com.briviren.merchantsmobile.http;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.helper.ActivityManagerHelper;
import com.briviren.merchantsmobile.helper.TokenHelper;
import com.briviren.merchantsmobile.manager.NetworkManager;
import com.briviren.merchantsmobile.ui.common.dialog.LoadingDialog;
import com.briviren.merchantsmobile.ui.common.listener.TokenCallBack;
import com.briviren.merchantsmobile.ui.user.LoginNewActivity;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.lang.reflect.Type;

/**
 * 用于替换RequestCallBack
 */
public abstract class HttpCallback extends RequestCallBack<String> {

    //服务器异常
    public static final String MSG_SERVER_ERROR = "服务器异常";

    //网络不给力
    public static final String MSG_CONNECT_SERVER_ERROR = "网络不给力";


    /**
     * 错误类型
     */
    public static final int ORIGIN_TOKEN = 1;
    public static final int ORIGIN_OPERATION = 2;

    /**
     * Static, so one value is shared by every callback instance. onStart resets it, the token
     * branch sets ORIGIN_TOKEN, and onFailure passes the current value to the abstract overload.
     */
    public static int errorType = ORIGIN_OPERATION;

    private Context mContext;


    /**
     * TOKEN失效后, 更新token
     */
    public static final int TOKEN_INCORRECT = 91001;

    /**
     * 登录异常
     */
    public static final int TOKEN_INCORRECT_LOGIN = 91002;


    private LoadingDialog mDialog;
    private HttpSender mHttpSender;

    /**
     * Leaves mDialog untouched, so on a fresh callback showDialog and dismissDialog do nothing.
     */
    void init(Context mContext, HttpSender httpSender) {
        this.mContext = mContext;
        this.mHttpSender = httpSender;
    }

    /**
     * HttpSender.sendPost passes a null dialog here when no loading dialog was requested.
     */
    void init(LoadingDialog mDialog, Context mContext, HttpSender httpSender) {
        this.mDialog = mDialog;
        this.mContext = mContext;
        this.mHttpSender = httpSender;
    }

    @Override
    public void onStart() {
        super.onStart();
        errorType = ORIGIN_OPERATION;
        showDialog();
    }


    @Override
    public void onSuccess(ResponseInfo<String> objectResponseInfo) {
        // Reaching onSuccess only means the transport finished; the parsed body still decides
        // whether the abstract onSuccess or onFailure runs.
        String result = objectResponseInfo.result;
        doOnSuccess(result);
    }

    /**
     * 解析相应数据
     *
     */
    private void doOnSuccess(String result) {
        // Null when Gson throws or yields nothing, for example on an empty body.
        JsonBean jsonBean = json2Bean(result);

        if (jsonBean == null) {
            errorType = ORIGIN_OPERATION;
            // Goes through the two-argument onFailure, which maps the message and dismisses the
            // dialog.
            onFailure(null, "服务器异常");
        } else {
            // Neither abstract onSuccess nor onFailure runs in this branch; the subclass hears
            // only through onRequestAgain once the refresh succeeds.
            if (TOKEN_INCORRECT == jsonBean.getErrorCode()) {
                errorType = ORIGIN_TOKEN;
                TokenHelper.getInstance().getNewToken(mContext, mHttpSender, new TokenCallBack() {
                    @Override
                    public void onTokenSuccess() {
                        HttpCallback.this.onRequestAgain();
                    }
                });
            } else if (TOKEN_INCORRECT_LOGIN == jsonBean.getErrorCode()) {
                // The redirect happens first, so the failure hook runs after all tracked
                // activities have been finished.
                skip2LoginActivity();
                onFailure(null, jsonBean.getMsg());
            } else if (!jsonBean.isSuccess()) {
                errorType = ORIGIN_OPERATION;
                onFailure(null, jsonBean.getMsg());
            } else {
                onSuccess(result);
            }
            // Runs in every parsed branch. Where onFailure already ran, it dismissed the dialog
            // and nulled mDialog, so this call does nothing; in the token branch it closes the
            // dialog while the refresh continues.
            dismissDialog();
        }
    }

    private void skip2LoginActivity() {
        ActivityManagerHelper.getInstance().finishAllActivity();

        // Only the stored password is cleared here; the stored token and username are left as they
        // are.
        SPUtils.setString2SP("password", "");

        Intent intent = new Intent(mContext, LoginNewActivity.class);
        intent.putExtra("logout", true);
        // FLAG_ACTIVITY_NEW_TASK is required by Android when mContext is not an Activity, which
        // also holds after every activity has been finished above.
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }


    private JsonBean<Object> json2Bean(String result) {
        JsonBean<Object> bean = null;

        try {
            // getRawType yields the plain JsonBean class, so Gson parses the data part without a
            // type argument; only the error code, message and success flag are read.
            Type type = new TypeToken<JsonBean<Object>>() {
            }.getRawType();

            bean = Global.gson.fromJson(result, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bean;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // An empty message, no active network, or text containing "Connection to http" or
        // "Timeout" becomes MSG_CONNECT_SERVER_ERROR. For example, "服务器异常" from doOnSuccess passes
        // through unchanged unless the network is down.
        if (TextUtils.isEmpty(s) || !NetworkManager.isNetworkAvailable(mContext) || s.contains("Connection to http")
                || s.contains("Timeout")) {
            s = MSG_CONNECT_SERVER_ERROR;
        }

        onFailure(errorType, e, s);
        dismissDialog();
    }

    private void showDialog() {
        try {
            // The isShowing check avoids a second show of a dialog that another request sharing it
            // already opened; exceptions are printed and ignored.
            if (mDialog != null && !mDialog.isShowing()) {
                mDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissDialog() {
        try {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                // Drops only this callback's reference, so a later dismiss call is a no-op; the
                // LoadingDialog object itself stays cached in HttpSender.
                mDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void onFailure(int errorType, HttpException e, String msg);

    public abstract void onSuccess(String result);

    /**
     * Called only from the token-refresh success callback in doOnSuccess.
     */
    public abstract void onRequestAgain();
}
