/*
 * Extends xUtils HttpUtils to send POST requests that all carry the same common fields. These are
 * the version code and name, a device id, deviceType "1", and the stored username as user_phone.
 * They also include the stored token, unless the URL path is in Global.filterTokenUrlList, and a
 * sign computed by SignUtils once those fields have been added. sendPost is asynchronous and hands
 * the body to an HttpCallback, which it first initialises with this sender, the context and an
 * optional shared LoadingDialog. sendPostSync blocks, parses into a typed JsonBean and applies the
 * same error-code rules itself, refreshing the token and retrying on 91001. Failures surface as
 * MerchantsMobileException.
 */
package com.briviren.merchantsmobile.http;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.common.UrlBean;
import com.briviren.merchantsmobile.exception.MerchantsMobileException;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.helper.ActivityManagerHelper;
import com.briviren.merchantsmobile.helper.TokenHelper;
import com.briviren.merchantsmobile.manager.NetworkManager;
import com.briviren.merchantsmobile.ui.common.dialog.LoadingDialog;
import com.briviren.merchantsmobile.ui.user.LoginNewActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.briviren.merchantsmobile.utils.SignUtils;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.briviren.merchantsmobile.utils.SystemUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * 只对网络数据的发送进行了封装
 * <p/>
 * 同步以及异步格式均一致
 * <p/>
 * don not call mainThread invoked this
 *
 */
public class HttpSender extends HttpUtils {

    private Context mContext;

    private String versionName;
    private int versionCode;
    private String MEID;


    private LoadingDialog dialog;

    /**
     * Version and device values are read once here and reused for every request this sender makes.
     */
    public HttpSender(Context context) {
        this.mContext = context;

        try {
            PackageInfo packageInfo = SystemUtils.getApplicationPackage(context);
            this.versionName = packageInfo.versionName;
            this.versionCode = packageInfo.versionCode;
            // Falls back to the MAC address when the telephony device id is empty.
            this.MEID = SystemUtils.getTelephonyManager(context).getDeviceId();

            if (StringUtils.isEmptyString(MEID)) {
                MEID = SystemUtils.getMacAddress(context);
            }
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "none";
            versionCode = -1;
            MEID = "none";
        }
    }


    /**
     * 发送post请求
     *
     */
    public void sendPost(UrlBean urlBean, RequestParams params, HttpCallback callback) {
        sendPost(true, urlBean, params, callback);
    }

    /**
     * A true flag lazily creates one LoadingDialog per sender and reuses it for every later
     * request.
     */
    public void sendPost(boolean showDialog, UrlBean urlBean, RequestParams params, HttpCallback callback) {
        if (!showDialog) {
            sendPost(null, urlBean, params, callback);
        } else {
            if (dialog == null) {
                dialog = new LoadingDialog(mContext);
            }
            sendPost(dialog, urlBean, params, callback);
        }
    }


    public void sendPost(LoadingDialog dialog, UrlBean urlBean, RequestParams params, HttpCallback callback) {
        String url = urlBean.getUrl();

        // Init must come before send so that the callback's onStart already has the dialog to
        // show.
        callback.init(dialog, mContext, this);

        //增加签名.版本号.类型
        params.addBodyParameter("versionCode", String.valueOf(versionCode));
        params.addBodyParameter("versionName", versionName);
        params.addBodyParameter("MEID", MEID);
        params.addBodyParameter("deviceType", "1");
        params.addBodyParameter("user_phone", SPUtils.getStringFromSP("username", ""));


        // Paths in the filter list are sent without any token field.
        if (!Global.filterTokenUrlList.contains(urlBean.getPath())) {
            String token = SPUtils.getStringFromSP("token", "");
            params.addBodyParameter("token", token);
        }

        // SignUtils receives the params with every other field already added; an empty sign is
        // simply left out.
        String sign = SignUtils.doSign(params);
        if (!"".equals(sign)) {
            params.addBodyParameter("sign", sign);
        }

        // The version is also put in the query string; with versionCode 12 and versionName "1.2"
        // this appends "?versionCode=12&versionName=1.2".
        url = url.concat("?" + "versionCode=" + versionCode + "&versionName=" + versionName);

        send(HttpRequest.HttpMethod.POST, url, params, callback);
    }


    /**
     * json bean
     *
     */
    public <T> JsonBean<T> sendPostSync(UrlBean urlBean, RequestParams params, Type type) throws MerchantsMobileException {
        String url = urlBean.getUrl();
        // The caller's own fields come first; a retry after a token refresh sends only these again.
        int callerFields = params.getBodyParams().size();

        // Appends the common fields, token and sign to the caller's own params object.
        preInvokeRequestParams(urlBean.getPath(), params);

        url = url.concat("?" + "versionCode=" + versionCode + "&versionName=" + versionName);

        try {
            // Blocks the calling thread until the response stream is available.
            ResponseStream responseStream = sendSync(HttpRequest.HttpMethod.POST, url, params);

            String result = responseStream.readString();

            JsonBean<T> jsonBean = json2Bean(result, type);

            if (jsonBean == null) {
                throw new MerchantsMobileException(HttpCallback.ORIGIN_OPERATION, HttpCallback.MSG_SERVER_ERROR);
            } else {
                if (HttpCallback.TOKEN_INCORRECT == jsonBean.getErrorCode()) {
                    // Blocks until the refreshed token has been fetched and stored.
                    TokenHelper.getInstance().getNewTokenSync(mContext, this);

                    // The retry gets fresh params with the caller's fields and files, so it carries
                    // the new token and a sign over them instead of the old token and sign. Repeated
                    // 91001 responses keep recursing with no limit.
                    RequestParams retryParams = new RequestParams();
                    // With two caller fields, the list now holds those two followed by the common
                    // fields, token and sign; only the first two are copied, and
                    // preInvokeRequestParams adds the rest again in the recursive call.
                    for (Map.Entry<String, String> field : params.getBodyParams().subList(0, callerFields)) {
                        retryParams.addBodyParameter(field.getKey(), field.getValue());
                    }
                    for (Map.Entry<String, File> file : params.getFileParams()) {
                        retryParams.addBodyParameter(file.getKey(), file.getValue());
                    }
                    return sendPostSync(urlBean, retryParams, type);

                } else if (HttpCallback.TOKEN_INCORRECT_LOGIN == jsonBean.getErrorCode()) {
                    // The login redirect and toast happen here, but the exception is still thrown
                    // so the caller stops.
                    skip2LoginActivity(jsonBean.getMsg());
                    throw new MerchantsMobileException(HttpCallback.ORIGIN_OPERATION, jsonBean.getMsg());
                } else if (!jsonBean.isSuccess()) {
                    throw new MerchantsMobileException(HttpCallback.ORIGIN_OPERATION, jsonBean.getMsg());
                } else {
                    return jsonBean;
                }
            }
        } catch (Exception e) {
            // Exceptions raised above, including those from a recursive retry, are rethrown
            // unchanged so their server messages are not replaced.
            if (e instanceof MerchantsMobileException) {
                throw (MerchantsMobileException) e;
            }

            // Other failures, such as IO errors while sending or reading, are given the same
            // message mapping as HttpCallback.onFailure, and the cause is kept.
            String msg = e.getMessage();
            if (TextUtils.isEmpty(msg) || !NetworkManager.isNetworkAvailable(mContext) || msg.contains("Connection to http")
                    || msg.contains("Timeout")) {
                msg = HttpCallback.MSG_CONNECT_SERVER_ERROR;
            }
            throw new MerchantsMobileException(msg, e);
        }
    }


    /**
     * Sends the URL exactly as given, with no common fields, token, sign or version query.
     */
    public String sendGetSyncRaw(String url) throws MerchantsMobileException {
        try {
            ResponseStream responseStream = sendSync(HttpRequest.HttpMethod.GET, url, new RequestParams());

            return responseStream.readString();
        } catch (Exception e) {
            String msg = e.getMessage();
            if (TextUtils.isEmpty(msg) || !NetworkManager.isNetworkAvailable(mContext) || msg.contains("Connection to http")
                    || msg.contains("Timeout")) {
                msg = HttpCallback.MSG_CONNECT_SERVER_ERROR;
            }
            throw new MerchantsMobileException(msg, e);
        }
    }


    /**
     * Adds the same fields in the same order as the asynchronous sendPost, so both paths sign
     * alike.
     */
    private void preInvokeRequestParams(String path, RequestParams params) {
        params.addBodyParameter("versionCode", String.valueOf(versionCode));
        params.addBodyParameter("versionName", versionName);
        params.addBodyParameter("MEID", MEID);
        params.addBodyParameter("deviceType", "1");
        //增加username
        params.addBodyParameter("user_phone", SPUtils.getStringFromSP("username", ""));


        if (!Global.filterTokenUrlList.contains(path)) {
            String token = SPUtils.getStringFromSP("token", "");
            params.addBodyParameter("token", token);
        }

        String sign = SignUtils.doSign(params);
        if (!"".equals(sign)) {
            params.addBodyParameter("sign", sign);
        }
    }

    /**
     * Static and reusable with any target Type; returns null when Gson throws, and the result is
     * an unchecked cast to T.
     */
    public static <T> T json2Bean(String result, Type type) {
        T bean = null;

        try {
            bean = Global.gson.fromJson(result, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bean;
    }


    /**
     * Does the same as the redirect in HttpCallback and also shows the server's hint.
     */
    private void skip2LoginActivity(final String hint) {
        ActivityManagerHelper.getInstance().finishAllActivity();

        SPUtils.setString2SP("password", "");

        Intent intent = new Intent(mContext,
                LoginNewActivity.class);
        intent.putExtra("logout", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);


        // The toast is posted to the main looper because this runs on the thread that called
        // sendPostSync.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Prompt.showToast(hint);
            }
        });
    }

}
