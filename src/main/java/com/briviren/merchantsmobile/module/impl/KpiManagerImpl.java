/*
 * Wraps KPI server calls (assignment lists and details, sale and check assignment, KPI lists and
 * per-person KPI by day or by month) as RxJava Observables that do nothing until they are
 * subscribed. Each subscription builds a form body from the arguments and posts it with
 * Global.httpSender.sendPostSync to an address from UrlConfig. It then emits the getUserObject
 * payload of the JsonBean reply once before completing. The work runs on Schedulers.io(), so
 * results arrive off the main thread. The two assignment submissions emit a single null item
 * before completing, unlike the read calls, whose item is the parsed reply.
 */
package com.briviren.merchantsmobile.module.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.MyApplication;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.kpinew.KpiAssignDetailBean;
import com.briviren.merchantsmobile.bean.kpinew.KpiAssignItemBean;
import com.briviren.merchantsmobile.bean.kpinew.KpiDetailBean;
import com.briviren.merchantsmobile.bean.kpinew.KpiGoodsDetailBean;
import com.briviren.merchantsmobile.bean.kpinew.KpiWrapBean;
import com.briviren.merchantsmobile.exception.MerchantsMobileException;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.module.KpiManager;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class KpiManagerImpl implements KpiManager {
    /**
     * Shared instance, set once by getInstance; the private constructor leaves no other way to
     * create one.
     */
    private static KpiManagerImpl sInstance;

    /**
     * Application context, passed to UrlConfig on every request.
     */
    private Context mContext;

    /**
     * Stores the application context, so the static instance never holds on to an Activity or any
     * other short-lived context passed in.
     */
    private KpiManagerImpl(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Lazily creates the singleton from MyApplication.getInstance(); the re-check under the class
     * lock keeps two racing callers from both constructing it.
     */
    public static KpiManagerImpl getInstance() {
        if (sInstance == null) {
            synchronized (KpiManagerImpl.class) {
                if (sInstance == null) {
                    sInstance = new KpiManagerImpl(MyApplication.getInstance());
                }
            }
        }
        return sInstance;
    }

    /**
     * Fetches UrlConfig afresh on each request rather than keeping a copy, so every method below
     * resolves its address at subscription time.
     */
    private UrlConfig getUrlConfig() {
        return UrlConfig.getInstance(mContext);
    }

    /**
     * Emits the assignment items for one date string; the date is sent as given, with no format or
     * null check here.
     */
    @Override
    public Observable<List<KpiAssignItemBean>> getAssignListByDate(final String date) {
        // Nothing is posted until subscription, and each new subscriber triggers its own post.
        return Observable.create(new Observable.OnSubscribe<List<KpiAssignItemBean>>() {
            @Override
            public void call(Subscriber<? super List<KpiAssignItemBean>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("date", date);
                try {
                    // The TypeToken subclass preserves JsonBean<List<KpiAssignItemBean>> past
                    // erasure, so the element type is passed along with the request; onNext runs
                    // only when the post returns normally.
                    subscriber.onNext(Global.httpSender.<List<KpiAssignItemBean>>sendPostSync(getUrlConfig().getUrlKpiAssignListByDate(), params, new TypeToken<JsonBean<List<KpiAssignItemBean>>>() {
                    }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    // On MerchantsMobileException the stream ends in onError, and no item or
                    // completion is sent.
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Emits the assignment detail for one order, parsed as KpiAssignDetailBean.
     */
    @Override
    public Observable<KpiAssignDetailBean> getAssignDetailByOrderId(final String orderId) {
        return Observable.create(new Observable.OnSubscribe<KpiAssignDetailBean>() {
            @Override
            public void call(Subscriber<? super KpiAssignDetailBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                try {
                    subscriber.onNext(Global.httpSender.<KpiAssignDetailBean>sendPostSync(getUrlConfig().getUrlKpiAssignDetailByOrderId(), params, new TypeToken<JsonBean<KpiAssignDetailBean>>() {
                    }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Submits a sale assignment for orderId; saleAmount and entryListJson are already strings and
     * are sent unchanged.
     */
    @Override
    public Observable<Void> getAssignSale(final String orderId, final String saleAmount, final String entryListJson, final String type) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                params.addBodyParameter("saleAmount", saleAmount);
                params.addBodyParameter("entryListJson", entryListJson);
                // The type field is optional: when StringUtils.isEmptyString reports it empty, the
                // field is left out of the body.
                if (!StringUtils.isEmptyString(type)) {
                    params.addBodyParameter("type", type);
                }
                try {
                    // The reply is parsed with the raw JsonBean type and discarded; only a thrown
                    // exception changes the outcome.
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlKpiAssignSale(), params, new TypeToken<JsonBean>() {
                    }.getType());
                    // A single null item is emitted before completion, so subscribers that act
                    // only in onNext still see success; the void calls in InsuranceManagerImpl, by
                    // contrast, only complete.
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Mirror of getAssignSale that posts checkAmount to the check address; the same optional type
     * rule and null-then-complete signal apply.
     */
    @Override
    public Observable<Void> getAssignCheck(final String orderId, final String checkAmount, final String entryListJson, final String type) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                params.addBodyParameter("checkAmount", checkAmount);
                params.addBodyParameter("entryListJson", entryListJson);
                if (!StringUtils.isEmptyString(type)) {
                    params.addBodyParameter("type", type);
                }
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlKpiAssignCheck(), params, new TypeToken<JsonBean>() {
                    }.getType());
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Emits the KPI list for one day; the reply type KpiWrapBean is shared with getKpiListByMonth.
     */
    @Override
    public Observable<KpiWrapBean> getKpiListByDate(final String date) {
        return Observable.create(new Observable.OnSubscribe<KpiWrapBean>() {
            @Override
            public void call(Subscriber<? super KpiWrapBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("date", date);
                try {
                    subscriber.onNext(Global.httpSender.<KpiWrapBean>sendPostSync(getUrlConfig().getUrlKpiDate(), params, new TypeToken<JsonBean<KpiWrapBean>>() {
                    }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Emits one person's KPI detail for a day, keyed by date and personId.
     */
    @Override
    public Observable<KpiDetailBean> getPersonKpiByDate(final String date, final String personId) {
        return Observable.create(new Observable.OnSubscribe<KpiDetailBean>() {
            @Override
            public void call(Subscriber<? super KpiDetailBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("date", date);
                params.addBodyParameter("personId", personId);
                try {
                    subscriber.onNext(Global.httpSender.<KpiDetailBean>sendPostSync(getUrlConfig().getUrlPersonKpiDate(), params, new TypeToken<JsonBean<KpiDetailBean>>() {
                    }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Emits one person's per-goods KPI detail for a day.
     */
    @Override
    public Observable<KpiGoodsDetailBean> getPersonGoodsKpiByDate(final String date, final String personId, final String goodsType) {
        return Observable.create(new Observable.OnSubscribe<KpiGoodsDetailBean>() {
            @Override
            public void call(Subscriber<? super KpiGoodsDetailBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("date", date);
                params.addBodyParameter("personId", personId);
                // The goodsType argument goes out under the field name groupType, so the body
                // contains no goodsType field.
                params.addBodyParameter("groupType", goodsType);
                try {
                    subscriber.onNext(Global.httpSender.<KpiGoodsDetailBean>sendPostSync(getUrlConfig().getUrlPersonGoodsKpiDate(), params, new TypeToken<JsonBean<KpiGoodsDetailBean>>() {
                    }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Monthly counterpart of getKpiListByDate: the field is month instead of date, it is posted to
     * the monthly address, and the reply is the same KpiWrapBean.
     */
    @Override
    public Observable<KpiWrapBean> getKpiListByMonth(final String month) {
        return Observable.create(new Observable.OnSubscribe<KpiWrapBean>() {
            @Override
            public void call(Subscriber<? super KpiWrapBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("month", month);
                try {
                    subscriber.onNext(Global.httpSender.<KpiWrapBean>sendPostSync(getUrlConfig().getUrlKpiMonth(), params, new TypeToken<JsonBean<KpiWrapBean>>() {
                    }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Monthly counterpart of getPersonKpiByDate, sending month and personId.
     */
    @Override
    public Observable<KpiDetailBean> getPersonKpiByMonth(final String month, final String personId) {
        return Observable.create(new Observable.OnSubscribe<KpiDetailBean>() {
            @Override
            public void call(Subscriber<? super KpiDetailBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("month", month);
                params.addBodyParameter("personId", personId);
                try {
                    subscriber.onNext(Global.httpSender.<KpiDetailBean>sendPostSync(getUrlConfig().getUrlPersonKpiMonth(), params, new TypeToken<JsonBean<KpiDetailBean>>() {
                    }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Monthly counterpart of getPersonGoodsKpiByDate; goodsType again goes out as groupType.
     */
    @Override
    public Observable<KpiGoodsDetailBean> getPersonGoodsKpiByMonth(final String month, final String personId, final String goodsType) {
        return Observable.create(new Observable.OnSubscribe<KpiGoodsDetailBean>() {
            @Override
            public void call(Subscriber<? super KpiGoodsDetailBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("month", month);
                params.addBodyParameter("personId", personId);
                params.addBodyParameter("groupType", goodsType);
                try {
                    subscriber.onNext(Global.httpSender.<KpiGoodsDetailBean>sendPostSync(getUrlConfig().getUrlPersonGoodsKpiMonth(), params, new TypeToken<JsonBean<KpiGoodsDetailBean>>() {
                    }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
