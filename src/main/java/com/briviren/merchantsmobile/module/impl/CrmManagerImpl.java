/*
 * Wraps each CRM server call in an RxJava Observable: recommended activities, publishing and
 * reading activities, paged send and activity lists, SMS balance and records, and coupon amount
 * changes. Every method builds form-body RequestParams from its arguments and posts them
 * synchronously through the shared Global.httpSender to an endpoint taken from UrlConfig. It then
 * unwraps the JsonBean envelope with getUserObject(). Nothing is sent until a subscriber arrives,
 * and each subscription repeats the request on the IO scheduler, so callers choose their own
 * observeOn thread for UI work. A MerchantsMobileException becomes onError; otherwise one value is
 * emitted, then onCompleted.
 */
package com.briviren.merchantsmobile.module.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.MyApplication;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.coupon.CouponCustItemBean;
import com.briviren.merchantsmobile.bean.crmnew.ActivityCommonItemBean;
import com.briviren.merchantsmobile.bean.crmnew.ActivityDetailBean;
import com.briviren.merchantsmobile.bean.crmnew.ShopActivityItemBean;
import com.briviren.merchantsmobile.bean.crmnew.ShopRecommentActBean;
import com.briviren.merchantsmobile.bean.crmnew.ShopRecommentDescBean;
import com.briviren.merchantsmobile.bean.crmnew.ShopSmsDetailBean;
import com.briviren.merchantsmobile.bean.crmnew.SmsTopupRecordBean;
import com.briviren.merchantsmobile.bean.crmnew.SmsUsedRecordBean;
import com.briviren.merchantsmobile.exception.MerchantsMobileException;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.module.CrmManager;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Holds no per-request state, only the context, so one shared instance serves every caller and
 * each method builds fresh parameters on each subscription.
 */
public class CrmManagerImpl implements CrmManager {
    /**
     * Only ever the application context, taken in the constructor, so the long-lived singleton
     * never keeps an Activity reachable; it is passed to UrlConfig to resolve endpoints.
     */
    private Context mContext;

    private static CrmManagerImpl sInstance;

    /**
     * Private so that getInstance is the only way to obtain an object of this class.
     */
    private CrmManagerImpl(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Lazy double-checked creation: the outer null test skips the lock once the instance exists,
     * and the inner test stops two threads that both saw null from each building one. The context
     * comes from MyApplication rather than from the caller.
     */
    public static CrmManagerImpl getInstance() {
        if (sInstance == null) {
            synchronized (CrmManagerImpl.class) {
                if (sInstance == null) {
                    sInstance = new CrmManagerImpl(MyApplication.getInstance());
                }
            }
        }
        return sInstance;
    }

    /**
     * Looks UrlConfig up on every request instead of caching it, so each call uses whatever
     * configuration getInstance returns at that moment.
     */
    private UrlConfig getUrlConfig() {
        return UrlConfig.getInstance(mContext);
    }

    @Override
    public Observable<ShopRecommentActBean> getShopRecommendActivity() {
        // Observable.create defers the work: the POST happens when subscribe is called, once per
        // subscriber, not when this method returns.
        return Observable.create(new Observable.OnSubscribe<ShopRecommentActBean>() {
            @Override
            public void call(Subscriber<? super ShopRecommentActBean> subscriber) {
                RequestParams params = new RequestParams();

                try {
                    // The anonymous TypeToken subclass keeps the full generic type
                    // JsonBean<ShopRecommentActBean>, which erasure would otherwise lose, so the
                    // body parses into the typed envelope before getUserObject() pulls out the
                    // payload.
                    subscriber.onNext(Global.httpSender.<ShopRecommentActBean>sendPostSync(getUrlConfig().getUrlShopRecommendActivity(), params,
                            new TypeToken<JsonBean<ShopRecommentActBean>>() {
                            }.getType()).getUserObject());
                    // Completion follows the single onNext, so a successful subscription yields
                    // exactly one item.
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    // A failed request reaches the subscriber as onError instead of a value; the
                    // stream then ends without onCompleted.
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<ShopRecommentDescBean> getShopRecommendDesc(final String type) {
        return Observable.create(new Observable.OnSubscribe<ShopRecommentDescBean>() {
            @Override
            public void call(Subscriber<? super ShopRecommentDescBean> subscriber) {
                RequestParams params = new RequestParams();
                // The type string is forwarded unchecked; which values are accepted is decided by
                // the server.
                params.addBodyParameter("type", type);

                try {
                    subscriber.onNext(Global.httpSender.<ShopRecommentDescBean>sendPostSync(getUrlConfig().getUrlShopRecommendDesc(), params,
                            new TypeToken<JsonBean<ShopRecommentDescBean>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<List<CouponCustItemBean>> getCouponListByActivityId(final String activityId) {
        return Observable.create(new Observable.OnSubscribe<List<CouponCustItemBean>>() {
            @Override
            public void call(Subscriber<? super List<CouponCustItemBean>> subscriber) {
                RequestParams params = new RequestParams();
                // The server's list payload is deserialized as List<CouponCustItemBean> through
                // the TypeToken and emitted as one item, not element by element.
                params.addBodyParameter("activityId", activityId);

                try {
                    subscriber.onNext(Global.httpSender.<List<CouponCustItemBean>>sendPostSync(getUrlConfig().getUrlCouponListByActivityId(), params,
                            new TypeToken<JsonBean<List<CouponCustItemBean>>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * couponListJson must already be serialized JSON text; it travels as an ordinary form field
     * beside the mark code, verification code and date range. The emitted value is the string
     * payload of the response envelope.
     */
    @Override
    public Observable<String> publishActivity(final String markCode, final String verifyCode,
                                              final String couponListJson, final String startDate, final String endDate) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("markCode", markCode);
                params.addBodyParameter("verifyCode", verifyCode);
                params.addBodyParameter("couponListJson", couponListJson);
                params.addBodyParameter("startDate", startDate);
                params.addBodyParameter("endDate", endDate);

                try {
                    subscriber.onNext(Global.httpSender.<String>sendPostSync(getUrlConfig().getUrlPublishActivity(), params,
                            new TypeToken<JsonBean<String>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<ActivityDetailBean> getActivityDetail(final String activityId) {
        return Observable.create(new Observable.OnSubscribe<ActivityDetailBean>() {
            @Override
            public void call(Subscriber<? super ActivityDetailBean> subscriber) {
                RequestParams params = new RequestParams();
                // activityId is the only key sent; the whole detail object comes back as one
                // ActivityDetailBean.
                params.addBodyParameter("activityId", activityId);

                try {
                    subscriber.onNext(Global.httpSender.<ActivityDetailBean>sendPostSync(getUrlConfig().getUrlActivityDetail(), params,
                            new TypeToken<JsonBean<ActivityDetailBean>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Paged query: currentPageIndex is sent as text exactly as given, so page numbering follows
     * whatever the server expects, and type narrows which send records for the activity are
     * listed.
     */
    @Override
    public Observable<List<ActivityCommonItemBean>> getActivitySendList(final String activityId, final String type, final String currentPageIndex) {
        return Observable.create(new Observable.OnSubscribe<List<ActivityCommonItemBean>>() {
            @Override
            public void call(Subscriber<? super List<ActivityCommonItemBean>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("activityId", activityId);
                params.addBodyParameter("type", type);
                params.addBodyParameter("currentPageIndex", currentPageIndex);

                try {
                    subscriber.onNext(Global.httpSender.<List<ActivityCommonItemBean>>sendPostSync(getUrlConfig().getUrlActivitySendList(), params,
                            new TypeToken<JsonBean<List<ActivityCommonItemBean>>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Same paging contract as the send list: one page per subscription, emitted as a single list.
     */
    @Override
    public Observable<List<ShopActivityItemBean>> getAllActivity(final String currentPageIndex) {
        return Observable.create(new Observable.OnSubscribe<List<ShopActivityItemBean>>() {
            @Override
            public void call(Subscriber<? super List<ShopActivityItemBean>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("currentPageIndex", currentPageIndex);

                try {
                    subscriber.onNext(Global.httpSender.<List<ShopActivityItemBean>>sendPostSync(getUrlConfig().getUrlAllActivity(), params,
                            new TypeToken<JsonBean<List<ShopActivityItemBean>>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<ShopSmsDetailBean> getSmsDetail() {
        return Observable.create(new Observable.OnSubscribe<ShopSmsDetailBean>() {
            @Override
            public void call(Subscriber<? super ShopSmsDetailBean> subscriber) {
                // Sends an empty parameter set; the request carries no shop or filter argument
                // from this side.
                RequestParams params = new RequestParams();

                try {
                    subscriber.onNext(Global.httpSender.<ShopSmsDetailBean>sendPostSync(getUrlConfig().getUrlSmsDetail(), params,
                            new TypeToken<JsonBean<ShopSmsDetailBean>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * One page of SMS top-up records per subscription, keyed only by the page index string.
     */
    @Override
    public Observable<List<SmsTopupRecordBean>> getSmsTopupRecordList(final String currentPageIndex) {
        return Observable.create(new Observable.OnSubscribe<List<SmsTopupRecordBean>>() {
            @Override
            public void call(Subscriber<? super List<SmsTopupRecordBean>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("currentPageIndex", currentPageIndex);

                try {
                    subscriber.onNext(Global.httpSender.<List<SmsTopupRecordBean>>sendPostSync(getUrlConfig().getUrlSmsTopupRecordList(), params,
                            new TypeToken<JsonBean<List<SmsTopupRecordBean>>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * type filters the used-SMS records; it is combined with the page index in the same form body.
     */
    @Override
    public Observable<List<SmsUsedRecordBean>> getSmsUsedRecordList(final String type, final String currentPageIndex) {
        return Observable.create(new Observable.OnSubscribe<List<SmsUsedRecordBean>>() {
            @Override
            public void call(Subscriber<? super List<SmsUsedRecordBean>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", type);
                params.addBodyParameter("currentPageIndex", currentPageIndex);

                try {
                    subscriber.onNext(Global.httpSender.<List<SmsUsedRecordBean>>sendPostSync(getUrlConfig().getUrlSmsUsedRecordList(), params,
                            new TypeToken<JsonBean<List<SmsUsedRecordBean>>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * An update with no payload of interest: the response is parsed as a raw JsonBean and
     * discarded, so only success or failure matters.
     */
    @Override
    public Observable<Void> modifyCouponAmount(final String couponId, final String amount) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("couponId", couponId);
                params.addBodyParameter("amount", amount);

                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlModifyCouponAmount(), params,
                            new TypeToken<JsonBean>() {
                            }.getType());
                    // Observable<Void> can carry no other value, so null is emitted purely as a
                    // success signal; subscribers that act only in onNext would otherwise never
                    // learn the update went through.
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
