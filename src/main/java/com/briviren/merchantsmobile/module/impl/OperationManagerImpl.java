/*
 * Fetches operation data from the server through three RxJava observables. Each one builds form
 * parameters, posts them synchronously through the shared Global.httpSender on an io scheduler
 * thread, and hands the payload unwrapped from the JSON envelope to the subscriber. A single
 * lazily created instance, bound to the application context, supplies the UrlConfig that resolves
 * each endpoint. Nothing is sent until a caller subscribes, and each subscription sends a fresh
 * request.
 */
package com.briviren.merchantsmobile.module.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.MyApplication;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.operation.BossOperationBean;
import com.briviren.merchantsmobile.bean.operation.OperationAdviceBean;
import com.briviren.merchantsmobile.bean.operation.OperationAdviceItemBean;
import com.briviren.merchantsmobile.exception.MerchantsMobileException;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.module.OperationManager;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class OperationManagerImpl implements OperationManager {

    /**
     * Holds the application context rather than a caller's context, so this long-lived singleton
     * does not keep an activity alive; it is used only to look up UrlConfig.
     */
    private Context mContext;

    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    private static OperationManagerImpl sInstance;

    private OperationManagerImpl(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test stops two threads that both saw null from each building an instance. It always
     * takes MyApplication's context, so callers pass none.
     */
    public static OperationManagerImpl getInstance() {
        if (sInstance == null) {
            synchronized (SaleOrderManagerImpl.class) {
                if (sInstance == null) {
                    sInstance = new OperationManagerImpl(MyApplication.getInstance());
                }
            }
        }
        return sInstance;
    }

    /**
     * Looked up on each request rather than cached, so every call uses whatever
     * UrlConfig.getInstance returns for this context at that moment.
     */
    private UrlConfig getUrlConfig() {
        return UrlConfig.getInstance(mContext);
    }

    @Override
    public Observable<OperationAdviceBean> getOperationAdvice(final String licensePlate) {
        // The blocking send inside call() runs on an io thread because of the subscribeOn applied
        // to the created observable, so subscribing from the main thread does not block it.
        return Observable.create(new Observable.OnSubscribe<OperationAdviceBean>() {
            @Override
            public void call(Subscriber<? super OperationAdviceBean> subscriber) {
                RequestParams params = new RequestParams();
                // Posts the plate under the "licensePlate" form field. On success the envelope's
                // user object is emitted once, followed by onCompleted; a MerchantsMobileException
                // from the send becomes onError with no onNext.
                params.addBodyParameter("licensePlate", licensePlate);
                try {
                    // The anonymous TypeToken subclass keeps the full generic type
                    // JsonBean<OperationAdviceBean> at runtime so the nested payload can be
                    // parsed; a plain class literal would lose the type argument.
                    JsonBean<OperationAdviceBean> result =
                            Global.httpSender.sendPostSync(getUrlConfig().getUrlOperationAdvice(),
                                    params, new TypeToken<JsonBean<OperationAdviceBean>>() {}.getType());
                    subscriber.onNext(result.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<List<OperationAdviceItemBean>> getDayOperation() {
        return Observable.create(new Observable.OnSubscribe<List<OperationAdviceItemBean>>() {
            @Override
            public void call(Subscriber<? super List<OperationAdviceItemBean>> subscriber) {
                // Sends an empty parameter set, so only the endpoint decides the result; the list
                // emitted is whatever the envelope carries.
                RequestParams params = new RequestParams();
                try {
                    JsonBean<List<OperationAdviceItemBean>> result =
                            Global.httpSender.sendPostSync(getUrlConfig().getUrlDayOperation(),
                                    params, new TypeToken<JsonBean<List<OperationAdviceItemBean>>>() {}.getType());
                    subscriber.onNext(result.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<BossOperationBean> getBossOperation(final String type) {
        return Observable.create(new Observable.OnSubscribe<BossOperationBean>() {
            @Override
            public void call(Subscriber<? super BossOperationBean> subscriber) {
                RequestParams params = new RequestParams();
                // Same flow as getOperationAdvice, with the caller's type string posted under the
                // "type" field.
                params.addBodyParameter("type", type);
                try {
                    JsonBean<BossOperationBean> result =
                            Global.httpSender.sendPostSync(getUrlConfig().getUrlBossOperation(),
                                    params, new TypeToken<JsonBean<BossOperationBean>>() {}.getType());
                    subscriber.onNext(result.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
