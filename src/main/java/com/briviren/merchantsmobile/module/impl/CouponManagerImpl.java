/*
 * Wraps the coupon and card-pack requests in RxJava Observables, each a synchronous form POST to
 * an address taken from UrlConfig. Every method follows the same path: when subscribed, it builds
 * RequestParams from its arguments, picks the UrlBean and a Gson TypeToken for the JsonBean
 * envelope, and blocks in Global.httpSender.sendPostSync. It then either emits the envelope's user
 * object and completes, or passes a MerchantsMobileException to onError. The work runs on the io
 * scheduler, and the only shared state is the application Context used to reach UrlConfig.
 */
package com.briviren.merchantsmobile.module.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.bean.common.UrlBean;
import com.briviren.merchantsmobile.MyApplication;
import com.briviren.merchantsmobile.bean.cm.CustomerItemBean;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.coupon.CouponCustBean;
import com.briviren.merchantsmobile.bean.coupon.CouponCustDetailBean;
import com.briviren.merchantsmobile.bean.coupon.CouponCustItemBean;
import com.briviren.merchantsmobile.exception.MerchantsMobileException;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.module.CouponManager;
import com.lidroid.xutils.http.RequestParams;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 卡包处理类。
 */
public class CouponManagerImpl implements CouponManager {

    /**
     * Lazily created single instance, filled only by getInstance under the class lock.
     */
    private static CouponManagerImpl sInstance;

    /**
     * Double-checked lock: the outer null test skips locking once the instance exists, and the
     * inner test stops a second thread that waited on the lock from building another instance. The
     * instance is built from MyApplication's context, so callers never pass one.
     */
    public static CouponManagerImpl getInstance() {
        if (sInstance == null) {
            synchronized (CouponManagerImpl.class) {
                if (sInstance == null) {
                    sInstance = new CouponManagerImpl(MyApplication.getInstance());
                }
            }
        }
        return sInstance;
    }

    /**
     * Holds the application context rather than whatever was passed in, so the long-lived
     * singleton does not keep an Activity alive.
     */
    private Context mContext;

    private CouponManagerImpl(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Looked up again on every request, so each call uses whatever UrlConfig.getInstance returns
     * for this context at that moment.
     */
    private UrlConfig getUrlConfig() {
        return UrlConfig.getInstance(mContext);
    }

    /**
     * 查询卡包信息。
     */
    @Override
    public Observable<CouponCustBean> getCouponCustInfo(final String custId) {
        // Observable.create defers the request until subscription, and each new subscriber sends
        // its own POST. Nothing is cached between subscriptions.
        Observable<CouponCustBean> couponOb = Observable.create(new Observable.OnSubscribe<CouponCustBean>() {
            @Override
            public void call(Subscriber<? super CouponCustBean> subscriber) {
                // The customer id is sent as the form body field "custId".
                RequestParams params = new RequestParams();
                params.addBodyParameter("custId", custId);
                try {
                    // Only MerchantsMobileException is caught, so any other exception thrown
                    // inside this block is not routed to onError here.
                    UrlBean url = getUrlConfig().getUrlGetCouponCustInfo();
                    Type type = new TypeToken<JsonBean<CouponCustBean>>() {
                    }.getType();
                    // sendPostSync blocks until the response is parsed into
                    // JsonBean<CouponCustBean>, which is why the call must stay off the main
                    // thread.
                    JsonBean<CouponCustBean> jsonOb = Global.httpSender.sendPostSync(url, params, type);
                    // Only the envelope's user object reaches the subscriber, followed by
                    // completion. The result is at most one value per subscription.
                    subscriber.onNext(jsonOb.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        });
        // subscribeOn moves the blocking work onto the io scheduler. Callers still choose the
        // thread they observe on.
        return couponOb.subscribeOn(Schedulers.io());
    }

    /**
     * 卡包详情
     */
    @Override
    public Observable<CouponCustDetailBean> getCouponCustDetail(final String couponId) {
        // Same request shape as getCouponCustInfo, but keyed by "couponId" and parsed as a
        // CouponCustDetailBean.
        Observable<CouponCustDetailBean> couponDetailOb = Observable.create(new Observable.OnSubscribe<CouponCustDetailBean>() {
            @Override
            public void call(Subscriber<? super CouponCustDetailBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("couponId", couponId);
                try {
                    UrlBean url = getUrlConfig().getUrlGetCouponCustDetail();
                    Type type = new TypeToken<JsonBean<CouponCustDetailBean>>() {
                    }.getType();
                    JsonBean<CouponCustDetailBean> jsonOb = Global.httpSender.sendPostSync(url, params, type);
                    subscriber.onNext(jsonOb.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        });
        return couponDetailOb.subscribeOn(Schedulers.io());
    }

    /**
     * 获取全部卡券
     */
    @Override
    public Observable<List<CouponCustItemBean>> getAllCouponList() {
        // The full list needs no arguments, so the POST carries an empty parameter set.
        Observable<List<CouponCustItemBean>> couponListOB = Observable.create(new Observable.OnSubscribe<List<CouponCustItemBean>>() {
            @Override
            public void call(Subscriber<? super List<CouponCustItemBean>> subscriber) {
                RequestParams params = new RequestParams();
                try {
                    UrlBean url = getUrlConfig().getUrlGetAllCouponList();
                    // The nested TypeToken keeps the List element type, so Gson can build
                    // CouponCustItemBean items rather than untyped maps.
                    Type type = new TypeToken<JsonBean<List<CouponCustItemBean>>>() {
                    }.getType();
                    JsonBean<List<CouponCustItemBean>> jsonOb = Global.httpSender.sendPostSync(url, params, type);
                    subscriber.onNext(jsonOb.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }

            }
        });
        return couponListOB.subscribeOn(Schedulers.io());
    }

    /**
     * 获取一次性优惠券
     */
    @Override
    public Observable<List<CouponCustItemBean>> getDisposableCouponList(final String userPhone) {
        // Lists one-time coupons for a customer, identified by the phone number sent as
        // "userPhone".
        Observable<List<CouponCustItemBean>> disCouponOb = Observable.create(new Observable.OnSubscribe<List<CouponCustItemBean>>() {
            @Override
            public void call(Subscriber<? super List<CouponCustItemBean>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("userPhone", userPhone);
                try {
                    UrlBean url = getUrlConfig().getUrlGetDisposableCouponList();
                    Type type = new TypeToken<JsonBean<List<CouponCustItemBean>>>() {
                    }.getType();
                    JsonBean<List<CouponCustItemBean>> jsonOb = Global.httpSender.sendPostSync(url, params, type);
                    subscriber.onNext(jsonOb.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }

            }
        });
        return disCouponOb.subscribeOn(Schedulers.io());
    }

    /**
     * 创建一次性优惠券
     */
    @Override
    public Observable<CouponCustItemBean> createDisposableCoupon(final String userPhone, final String couponName, final String amount, final String days,
                                                                 final String remark, final String projects, final String type) {
        // Every argument is sent unchanged as a string form field of the same name. No checks
        // happen here, so format rules such as a numeric amount are left to the server.
        Observable<CouponCustItemBean> disCreOB = Observable.create(new Observable.OnSubscribe<CouponCustItemBean>() {
            @Override
            public void call(Subscriber<? super CouponCustItemBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("userPhone", userPhone);
                params.addBodyParameter("couponName", couponName);
                params.addBodyParameter("amount", amount);
                params.addBodyParameter("days", days);
                params.addBodyParameter("remark", remark);
                params.addBodyParameter("projects", projects);
                // This "type" is still the method parameter: the local Type variable of the same
                // name is declared later inside the try block. Moving this line below that
                // declaration would send the TypeToken instead.
                params.addBodyParameter("type", type);
                try {
                    UrlBean url = getUrlConfig().getUrlCreateDisposableCoupon();
                    // This local shadows the type parameter for the rest of the block, and it
                    // describes a single CouponCustItemBean reply.
                    Type type = new TypeToken<JsonBean<CouponCustItemBean>>() {
                    }.getType();
                    JsonBean<CouponCustItemBean> jsonOb = Global.httpSender.sendPostSync(url, params, type);
                    subscriber.onNext(jsonOb.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }

            }
        });
        return disCreOB.subscribeOn(Schedulers.io());
    }

    /**
     * 创建标准卡券
     */
    @Override
    public Observable<CouponCustItemBean> createStandardCoupon(final String couponName, final String amount, final String days,
                                                               final String remark, final String projects, final String type, final String personIds) {
        // Like createDisposableCoupon, but with no customer phone, and it posts to the shop-coupon
        // address.
        Observable<CouponCustItemBean> standarOb = Observable.create(new Observable.OnSubscribe<CouponCustItemBean>() {
            @Override
            public void call(Subscriber<? super CouponCustItemBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("couponName", couponName);
                params.addBodyParameter("amount", amount);
                params.addBodyParameter("days", days);
                params.addBodyParameter("remark", remark);
                params.addBodyParameter("projects", projects);
                params.addBodyParameter("type", type);
                // personIds is sent as one string field, so any list of people must already be
                // joined by the caller.
                params.addBodyParameter("personIds",personIds);
                try {
                    UrlBean url = getUrlConfig().getUrlCreateShopCoupon();
                    Type type = new TypeToken<JsonBean<CouponCustItemBean>>() {
                    }.getType();
                    JsonBean<CouponCustItemBean> jsonOb = Global.httpSender.sendPostSync(url, params, type);
                    subscriber.onNext(jsonOb.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }

            }
        });
        return standarOb.subscribeOn(Schedulers.io());
    }

    /**
     * 赠送一次性优惠券
     */
    @Override
    public Observable<Void> sendCoupon(final String orderId, final String couponList, final String userPhone) {
        // Gives the coupons in couponList to the customer at userPhone for the given orderId.
        Observable<Void> sendOb = Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                params.addBodyParameter("userPhone", userPhone);
                params.addBodyParameter("couponList", couponList);
                try {
                    UrlBean url = getUrlConfig().getUrlSendCoupon();
                    // A raw JsonBean token is enough because the reply body is not used. The
                    // request only has to succeed.
                    Type type = new TypeToken<JsonBean>() {
                    }.getType();
                    Global.httpSender.sendPostSync(url, params, type);
                    // A Void stream has no value to carry, so null is emitted to signal success
                    // before completion.
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        });
        return sendOb.subscribeOn(Schedulers.io());
    }

    /**
     * 获取商家级优惠券列表。
     */
    @Override
    public Observable<List<CouponCustItemBean>> getShopCouponList(final int currentPageIndex, final int type) {
        // Paging and filtering are passed as form fields. The shop-coupon list is fetched one page
        // at a time.
        Observable<List<CouponCustItemBean>> shopOb = Observable.create(new Observable.OnSubscribe<List<CouponCustItemBean>>() {
            @Override
            public void call(Subscriber<? super List<CouponCustItemBean>> subscriber) {
                RequestParams params = new RequestParams();
                // The ints are turned into strings by concatenation, so currentPageIndex 2 becomes
                // "2". The type line below also runs before the local Type variable is declared,
                // so it still reads the int parameter.
                params.addBodyParameter("currentPageIndex", "" + currentPageIndex);
                params.addBodyParameter("type", "" + type);
                try {
                    UrlBean url = getUrlConfig().getUrlGetShopCouponList();
                    Type type = new TypeToken<JsonBean<List<CouponCustItemBean>>>() {
                    }.getType();
                    JsonBean<List<CouponCustItemBean>> jsonOb = Global.httpSender.sendPostSync(url, params, type);
                    subscriber.onNext(jsonOb.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        });
        return shopOb.subscribeOn(Schedulers.io());
    }

    /**
     * 获取卡券使用人员列表。
     */
    @Override
    public Observable<List<CustomerItemBean>> getCouponShopCustomerList(final String couponId) {
        // Returns the customers who used the coupon given by couponId, parsed as CustomerItemBean
        // items.
        Observable<List<CustomerItemBean>> shopCustomerOb = Observable.create(new Observable.OnSubscribe<List<CustomerItemBean>>() {
            @Override
            public void call(Subscriber<? super List<CustomerItemBean>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("couponId", couponId);
                try {
                    UrlBean url = getUrlConfig().getUrlGetCouponUsedPersonList();
                    Type type = new TypeToken<JsonBean<List<CustomerItemBean>>>() {
                    }.getType();
                    JsonBean<List<CustomerItemBean>> jsonOb = Global.httpSender.sendPostSync(url, params, type);
                    subscriber.onNext(jsonOb.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        });

        return shopCustomerOb.subscribeOn(Schedulers.io());
    }

    /**
     * 停止标准卡券
     */
    @Override
    public Observable<Void> closeCoupon(final String activityId) {
        // Stops a standard coupon, identified here by the "activityId" form field rather than by a
        // coupon id.
        Observable<Void> closeCouponOb = Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("activityId", activityId);
                try {
                    UrlBean url = getUrlConfig().getUrlColseCoupon();
                    // As in sendCoupon, the reply is parsed as a raw JsonBean and then thrown
                    // away. A failure shows up only as a MerchantsMobileException.
                    Type type = new TypeToken<JsonBean>() {
                    }.getType();
                    Global.httpSender.sendPostSync(url, params, type);
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        });
        // Like the other methods, this hands back a cold Observable, and nothing is sent until
        // someone subscribes.
        return closeCouponOb.subscribeOn(Schedulers.io());
    }
}
