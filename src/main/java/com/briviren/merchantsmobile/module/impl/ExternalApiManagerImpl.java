/*
 * Queries an external goods service by serial number and exposes the result as an Observable that
 * runs on the IO scheduler when subscribed. The raw GET response is first read loosely to check
 * its status field. Only a "success" response is parsed a second time into a typed
 * SZYTResp<GoodsDataBean>, whose data is emitted; any other status emits null before completing.
 */
package com.briviren.merchantsmobile.module.impl;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.MyApplication;
import com.briviren.merchantsmobile.bean.external.szyt.GoodsDataBean;
import com.briviren.merchantsmobile.bean.external.szyt.SZYTResp;
import com.briviren.merchantsmobile.exception.MerchantsMobileException;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.http.HttpSender;
import com.briviren.merchantsmobile.module.ExternalApiManager;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ExternalApiManagerImpl implements ExternalApiManager {
    private Context mContext;
    /**
     * Untyped parser used just for the status check; the typed parse goes through
     * HttpSender.json2Bean instead.
     */
    private Gson mGson = new Gson();
    private static ExternalApiManagerImpl sInstance;

    private ExternalApiManagerImpl(Context context) {
        mContext = context.getApplicationContext();
    }

    public static ExternalApiManagerImpl getInstance() {
        if (sInstance == null) {
            synchronized (ExternalApiManagerImpl.class) {
                if (sInstance == null) {
                    sInstance = new ExternalApiManagerImpl(MyApplication.getInstance());
                }
            }
        }
        return sInstance;
    }

    private UrlConfig getUrlConfig() {
        return UrlConfig.getInstance(mContext);
    }

    @Override
    public Observable<GoodsDataBean> szytQueryGoods(@NonNull final String sn) {
        return Observable.create(new Observable.OnSubscribe<GoodsDataBean>() {
            @Override
            public void call(Subscriber<? super GoodsDataBean> subscriber) {

                try {
                    // sn is joined with '&', so the configured URL must already contain a query
                    // string; a base ending in "?a=1" with sn "X1" becomes "?a=1&sn=X1".
                    String url = getUrlConfig().getUrlSZYTQueryGoods().getUrl() + "&sn=" + sn;
                    String result = Global.httpSender.sendGetSyncRaw(url);
                    // Check the status first, then parse the typed payload
                    SZYTResp szytResp = mGson.fromJson(result, SZYTResp.class);
                    // Calling equals on the literal keeps a missing status from throwing; such a
                    // response simply takes the null branch.
                    if ("success".equals(szytResp.status)) {
                        subscriber.onNext(((SZYTResp<GoodsDataBean>) HttpSender.json2Bean(result,
                                new TypeToken<SZYTResp<GoodsDataBean>>() {
                                }.getType())).data);
                    } else {
                        // A non-success status is not treated as an error: subscribers receive a
                        // null item and then onCompleted, so they must handle null.
                        subscriber.onNext(null);
                    }
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
