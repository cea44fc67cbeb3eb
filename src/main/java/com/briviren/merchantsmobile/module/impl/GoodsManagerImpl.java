/*
 * Wraps the goods-catalogue server calls as RxJava Observables: reading the full and leaf group
 * lists, setting and swapping quick goods, creating, editing and deleting goods, and reading quick
 * projects. Each method posts form-body RequestParams synchronously through Global.httpSender to
 * an endpoint from UrlConfig, running on the IO scheduler once per subscription. Typed replies are
 * unwrapped from JsonBean with getUserObject(), while the set, modify-quick and delete calls
 * ignore the body and emit a marker value. A MerchantsMobileException turns into onError. The
 * instance is a lazily created singleton that keeps only the application context.
 */
package com.briviren.merchantsmobile.module.impl;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.MyApplication;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.saleorder.GoodsGroupBean;
import com.briviren.merchantsmobile.bean.saleorder.ProjectItemBean;
import com.briviren.merchantsmobile.bean.saleorder.QuickProjectsBean;
import com.briviren.merchantsmobile.exception.MerchantsMobileException;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.module.GoodsManager;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Single shared instance; apart from the context it keeps no per-request state, so calls do not
 * interfere through fields.
 */
public class GoodsManagerImpl implements GoodsManager {
    /**
     * Application context from the constructor, used only to look up UrlConfig for each request.
     */
    private Context mContext;
    private Gson mGson = new Gson();
    private static GoodsManagerImpl sInstance;

    private GoodsManagerImpl(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Double-checked lazy creation: the inner null test under the class lock stops two threads
     * that both passed the outer test from each creating an instance.
     */
    public static GoodsManagerImpl getInstance() {
        if (sInstance == null) {
            synchronized (GoodsManagerImpl.class) {
                if (sInstance == null) {
                    sInstance = new GoodsManagerImpl(MyApplication.getInstance());
                }
            }
        }
        return sInstance;
    }

    /**
     * Fetched anew on every request, so endpoint changes held by UrlConfig apply to the next
     * subscription.
     */
    private UrlConfig getUrlConfig() {
        return UrlConfig.getInstance(mContext);
    }

    @Override
    public Observable<List<GoodsGroupBean>> getGoodsGroupList() {
        // The request runs when subscribed, not when this method returns; subscribing twice sends
        // two POSTs.
        return Observable.create(new Observable.OnSubscribe<List<GoodsGroupBean>>() {
            @Override
            public void call(Subscriber<? super List<GoodsGroupBean>> subscriber) {
                RequestParams params = new RequestParams();

                try {
                    // The TypeToken preserves JsonBean<List<GoodsGroupBean>> past erasure so the
                    // list elements deserialize as GoodsGroupBean rather than generic maps.
                    subscriber.onNext(Global.httpSender.<List<GoodsGroupBean>>sendPostSync(getUrlConfig().getUrlGetGoodsGroup(), params,
                            new TypeToken<JsonBean<List<GoodsGroupBean>>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<List<GoodsGroupBean>> getLeafGoodsGroupList() {
        // Same flow as the full group list, but against the leaf-group endpoint; the result type
        // is identical.
        return Observable.create(new Observable.OnSubscribe<List<GoodsGroupBean>>() {
            @Override
            public void call(Subscriber<? super List<GoodsGroupBean>> subscriber) {
                RequestParams params = new RequestParams();

                try {
                    subscriber.onNext(Global.httpSender.<List<GoodsGroupBean>>sendPostSync(getUrlConfig().getUrlGetLeafGoodsGroup(), params,
                            new TypeToken<JsonBean<List<GoodsGroupBean>>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Void> setQuickGoods(@NonNull final String goodsId) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("goodsId", goodsId);

                try {
                    // The reply is parsed as a raw JsonBean only to let the sender report failure;
                    // its content is dropped.
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlSetQuickGoods(), params,
                            new TypeToken<JsonBean>() {
                            }.getType());
                    // Observable<Void> can only carry null, so this null item is the success
                    // signal that onNext-only subscribers rely on.
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Sends both ids in one request, so replacing a quick item is a single server call rather than
     * a removal followed by an add.
     */
    @Override
    public Observable<Void> modifyQuickGoods(@NonNull final String oldGoodsId,
                                             @NonNull final String newGoodsId) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("oldGoodsId", oldGoodsId);
                params.addBodyParameter("newGoodsId", newGoodsId);

                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlModifyQuickGoods(), params,
                            new TypeToken<JsonBean>() {
                            }.getType());
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<ProjectItemBean> createGoods(@NonNull final String groupId,
                                                   @NonNull final String goodsName,
                                                   @NonNull final String price) {
        return Observable.create(new Observable.OnSubscribe<ProjectItemBean>() {
            @Override
            public void call(Subscriber<? super ProjectItemBean> subscriber) {
                // price is sent as the caller's string without parsing or formatting; the server
                // returns the created item, which is emitted.
                RequestParams params = new RequestParams();
                params.addBodyParameter("groupId", groupId);
                params.addBodyParameter("goodsName", goodsName);
                params.addBodyParameter("price", price);

                try {
                    subscriber.onNext(Global.httpSender.<ProjectItemBean>sendPostSync(getUrlConfig().getUrlCreateGoods(), params,
                            new TypeToken<JsonBean<ProjectItemBean>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Same fields as createGoods plus goodsId to pick the item to edit; the updated item from the
     * reply is emitted.
     */
    @Override
    public Observable<ProjectItemBean> modifyGoods(@NonNull final String groupId,
                                                   @NonNull final String goodsName,
                                                   @NonNull final String price,
                                                   @NonNull final String goodsId) {
        return Observable.create(new Observable.OnSubscribe<ProjectItemBean>() {
            @Override
            public void call(Subscriber<? super ProjectItemBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("groupId", groupId);
                params.addBodyParameter("goodsName", goodsName);
                params.addBodyParameter("price", price);
                params.addBodyParameter("goodsId", goodsId);

                try {
                    subscriber.onNext(Global.httpSender.<ProjectItemBean>sendPostSync(getUrlConfig().getUrlModifyGoods(), params,
                            new TypeToken<JsonBean<ProjectItemBean>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<String> deleteGoods(@NonNull final String goodsId) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("goodsId", goodsId);

                try {
                    // The response body is not used, and the only success evidence is the absence
                    // of an exception.
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlDeleteGoods(), params,
                            new TypeToken<JsonBean>() {
                            }.getType());
                    // Echoes the requested goodsId back rather than anything from the server, so a
                    // subscriber can drop exactly that item from its own list.
                    subscriber.onNext(goodsId);
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<QuickProjectsBean> getQuickProjects() {
        return Observable.create(new Observable.OnSubscribe<QuickProjectsBean>() {
            @Override
            public void call(Subscriber<? super QuickProjectsBean> subscriber) {
                RequestParams params = new RequestParams();

                try {
                    // No parameters are sent; the whole QuickProjectsBean payload is emitted as
                    // one item.
                    subscriber.onNext(Global.httpSender.<QuickProjectsBean>sendPostSync(getUrlConfig().getUrlGetQuickProjects(), params,
                            new TypeToken<JsonBean<QuickProjectsBean>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
