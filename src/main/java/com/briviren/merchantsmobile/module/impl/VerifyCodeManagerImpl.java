/*
 * Sends verification-code requests to the server as cold RxJava Observables from one lazily
 * created shared instance. Each method posts a RequestParams form synchronously through
 * Global.httpSender to a URL from UrlConfig on the io scheduler. The Void methods finish with
 * onCompleted alone and emit no item, while sendCrmVerifyCode emits the response's string payload
 * first. A MerchantsMobileException from the post is passed to onError.
 */
package com.briviren.merchantsmobile.module.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.MyApplication;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.exception.MerchantsMobileException;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.module.VerifyCodeManager;
import com.lidroid.xutils.http.RequestParams;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class VerifyCodeManagerImpl implements VerifyCodeManager {

    /**
     * Shared instance, created on the first getInstance call.
     */
    private static VerifyCodeManagerImpl sInstance;

    /**
     * Context from MyApplication's instance, used only to look up UrlConfig.
     */
    private Context mContext;

    private VerifyCodeManagerImpl(Context context) {
        this.mContext = context;
    }

    /**
     * Builds the instance from MyApplication's instance on first use, checking null again inside
     * the class lock so a thread that waited does not create a second one.
     */
    public static VerifyCodeManagerImpl getInstance() {
        if (sInstance == null) {
            synchronized (VerifyCodeManagerImpl.class) {
                if (sInstance == null) {
                    sInstance = new VerifyCodeManagerImpl(MyApplication.getInstance());
                }
            }
        }
        return sInstance;
    }

    private UrlConfig getUrlConfig() {
        return UrlConfig.getInstance(mContext);
    }

    /**
     * Asks for a code to be sent to the phone, tagged with type "1"; sendBindBankVerifyCode posts
     * to the same URL with type "3", so the type field is all that tells the two requests apart.
     */
    @Override
    public Observable<Void> sendVerifyCode(final String phone) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("phone", phone);
                params.addBodyParameter("type", "1");
                try {
                    // The reply is parsed only as a raw JsonBean and then dropped; success is
                    // signalled by the post not throwing.
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlSendVerifyCode(), params, new TypeToken<JsonBean>(){}.getType());
                    // No onNext comes before this, so subscribers must act in onCompleted rather
                    // than onNext.
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Requests a merchants code for the phone from its own URL, with no type field.
     */
    @Override
    public Observable<Void> sendMerchantsVerifyCode(final String phone) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("phone", phone);
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlSendMerchantsVerifyCode(), params, new TypeToken<JsonBean>(){}.getType());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Checks a code against the phone; the form key is spelled "verifycode" in lower case, unlike
     * the parameter name.
     */
    @Override
    public Observable<Void> validateVerifyCode(final String phone,final String verifyCode) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("phone", phone);
                params.addBodyParameter("verifycode", verifyCode);
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlCheckVerifyCode(), params, new TypeToken<JsonBean>(){}.getType());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Requests the take verify code for the given order again; the order id is the only field.
     */
    @Override
    public Observable<Void> sendTakeVerifyCode(final String orderId) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlResendTakeVerifyCode(), params, new TypeToken<JsonBean>(){}.getType());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Same request as sendVerifyCode, differing only in type "3".
     */
    @Override
    public Observable<Void> sendBindBankVerifyCode(final String phone) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("phone", phone);
                params.addBodyParameter("type", "3");
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlSendVerifyCode(), params, new TypeToken<JsonBean>(){}.getType());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Sends an empty form to the URL from getUrlRequestCrmAuth and emits the string the server
     * returns, followed by onCompleted.
     */
    @Override
    public Observable<String> sendCrmVerifyCode() {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                RequestParams params = new RequestParams();
                try {
                    JsonBean<String> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlRequestCrmAuth(), params, new TypeToken<JsonBean<String>>(){}.getType());
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

}
