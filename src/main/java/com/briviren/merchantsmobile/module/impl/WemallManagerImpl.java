/*
 * Wraps a set of server POST requests (banners, base data, goods lists and detail, shelving,
 * appraisals, orders, rebate data, bank binding, withdrawal) as RxJava Observables served from one
 * lazily built singleton. Each method follows the same pattern: it fills a RequestParams with form
 * body fields, posts it synchronously through Global.httpSender to a URL taken from UrlConfig, and
 * emits the payload unwrapped from the JsonBean reply. Calls typed Observable<Void> discard the
 * parsed reply and signal success with a single null. Every Observable is cold and subscribed on
 * the IO scheduler, so nothing is sent until a caller subscribes, and each new subscription posts
 * the request again.
 */
package com.briviren.merchantsmobile.module.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.MyApplication;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.mall.GoodsBean;
import com.briviren.merchantsmobile.bean.mall.GoodsDetailBean;
import com.briviren.merchantsmobile.bean.mall.GoodsWrapBean;
import com.briviren.merchantsmobile.bean.wechatmall.WesupBaseDataBean;
import com.briviren.merchantsmobile.bean.wechatmall.WesupOrderAppraiseWrapBean;
import com.briviren.merchantsmobile.bean.wechatmall.WesupOrderDetailBean;
import com.briviren.merchantsmobile.bean.wechatmall.WesupOrderWrapBean;
import com.briviren.merchantsmobile.bean.wechatmall.WesupRebateBean;
import com.briviren.merchantsmobile.bean.wechatmall.WesupRebateItemBean;
import com.briviren.merchantsmobile.exception.MerchantsMobileException;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.module.WemallManager;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Holds no per-request state; each method's arguments are captured as finals by its anonymous
 * OnSubscribe and read only when a subscription runs.
 */
public class WemallManagerImpl implements WemallManager {

    /**
     * Null until the first getInstance call builds it; after that every caller shares the same
     * instance.
     */
    private static WemallManagerImpl sInstance;
    /**
     * Used only to resolve UrlConfig for each request.
     */
    private Context mContext;

    /**
     * Private, so the only way to get an instance is getInstance.
     */
    private WemallManagerImpl(Context context) {
        // Keeps the application context rather than the argument itself, so the long-lived
        // singleton does not keep a shorter-lived context such as an Activity reachable.
        mContext = context.getApplicationContext();
    }

    /**
     * Double-checked lazy creation: the unlocked null test skips locking once the instance exists,
     * and the second test inside the lock stops two threads that both saw null from each building
     * one. The application object from MyApplication.getInstance() must already exist when this
     * first runs.
     */
    public static WemallManagerImpl getInstance()
    {
        if (null == sInstance) {
            synchronized (MallManagerImpl.class) {
                if (null == sInstance) {
                    sInstance = new WemallManagerImpl(MyApplication.getInstance());
                }
            }
        }
        return sInstance;
    }

    /**
     * Looked up on every request instead of being stored in a field, so each call uses whatever
     * UrlConfig.getInstance returns for this context at that moment.
     */
    private UrlConfig getUrlConfig()
    {
        return UrlConfig.getInstance(mContext);
    }

    @Override
    public Observable<List<GoodsBean>> getBannerList() {
        // Observable.create defers the work: the body below runs once per subscription, so
        // returning from this method sends nothing, and subscribing twice sends two requests.
        Observable<List<GoodsBean>> observable = Observable
                .create(new Observable.OnSubscribe<List<GoodsBean>>() {
                    @Override
                    public void call(Subscriber<? super List<GoodsBean>> sub) {
                        // No body fields; the request is posted with an empty form.
                        RequestParams rp = new RequestParams();


                        try {
                            // sendPostSync blocks until the reply arrives and parses it with the
                            // given Type; the anonymous TypeToken subclass keeps the full generic
                            // type JsonBean<List<GoodsBean>> at runtime so list elements are built
                            // as GoodsBean rather than generic maps.
                            JsonBean<List<GoodsBean>> jb = Global.httpSender.sendPostSync(getUrlConfig().getUrlWemallBannerList(), rp,
                                    new TypeToken<JsonBean<List<GoodsBean>>>() {
                                    }.getType());
                            // Emits exactly one value, the payload carried by the JsonBean, then
                            // completes; a subscriber sees either this onNext and onCompleted pair
                            // or a single onError.
                            sub.onNext(jb.getUserObject());
                            sub.onCompleted();
                        } catch (MerchantsMobileException e) {
                            // Only MerchantsMobileException is caught here; it ends the stream
                            // through onError without any onNext.
                            sub.onError(e);
                        }
                    }
                })
                .subscribeOn(Schedulers.io());
        // Because of subscribeOn, the blocking request runs on an IO scheduler thread, and results
        // arrive on that thread unless the caller adds observeOn before touching views.
        return observable;
    }

    @Override
    public Observable<WesupBaseDataBean> getWemallBaseData() {
        Observable<WesupBaseDataBean> observable = Observable
                .create(new Observable.OnSubscribe<WesupBaseDataBean>() {
                    @Override
                    public void call(Subscriber<? super WesupBaseDataBean> sub) {
                        // Same empty-form request as getBannerList, sent to a different URL.
                        RequestParams rp = new RequestParams();


                        try {
                            // The reply is parsed as a single WesupBaseDataBean object rather than
                            // a list.
                            JsonBean<WesupBaseDataBean> jb = Global.httpSender.sendPostSync(getUrlConfig().getUrlWemallBaseData(), rp,
                                    new TypeToken<JsonBean<WesupBaseDataBean>>() {
                                    }.getType());
                            sub.onNext(jb.getUserObject());
                            sub.onCompleted();
                        } catch (MerchantsMobileException e) {
                            sub.onError(e);
                        }
                    }
                })
                .subscribeOn(Schedulers.io());
        return observable;
    }

    @Override
    public Observable<List<GoodsBean>> getRecommendList() {
        Observable<List<GoodsBean>> observable = Observable
                .create(new Observable.OnSubscribe<List<GoodsBean>>() {
                    @Override
                    public void call(Subscriber<? super List<GoodsBean>> sub) {
                        RequestParams rp = new RequestParams();


                        try {
                            // Same shape as getBannerList, a List<GoodsBean> payload, but fetched
                            // from its own URL.
                            JsonBean<List<GoodsBean>> jb = Global.httpSender.sendPostSync(getUrlConfig().getUrlWemallRecommandList(), rp,
                                    new TypeToken<JsonBean<List<GoodsBean>>>() {
                                    }.getType());
                            sub.onNext(jb.getUserObject());
                            sub.onCompleted();
                        } catch (MerchantsMobileException e) {
                            sub.onError(e);
                        }
                    }
                })
                .subscribeOn(Schedulers.io());
        return observable;
    }

    @Override
    public Observable<GoodsWrapBean> searchGoodsList(final String status, final int currentPageIndex) {
        Observable<GoodsWrapBean> observable = Observable
                .create(new Observable.OnSubscribe<GoodsWrapBean>() {
                    @Override
                    public void call(Subscriber<? super GoodsWrapBean> sub) {
                        RequestParams rp = new RequestParams();

                        // Passed through unchanged; no check is made for null or empty values.
                        rp.addBodyParameter("status", status);
                        // The int page index is turned into form text by string concatenation, so
                        // page 3 is sent as "3" and 0 as "0"; there is no range check.
                        rp.addBodyParameter("currentPageIndex", "" + currentPageIndex);

                        try {
                            // The reply wraps one GoodsWrapBean holding the requested page.
                            JsonBean<GoodsWrapBean> jb = Global.httpSender.sendPostSync(getUrlConfig().getUrlWemallGoodsList(), rp,
                                    new TypeToken<JsonBean<GoodsWrapBean>>() {
                                    }.getType());
                            sub.onNext(jb.getUserObject());
                            sub.onCompleted();
                        } catch (MerchantsMobileException e) {
                            sub.onError(e);
                        }
                    }
                })
                .subscribeOn(Schedulers.io());
        return observable;
    }

    @Override
    public Observable<GoodsDetailBean> getGoodsDetail(final String goodsId)
    {
        Observable<GoodsDetailBean> observable = Observable
                .create(new Observable.OnSubscribe<GoodsDetailBean>() {
                    @Override
                    public void call(Subscriber<? super GoodsDetailBean> sub) {
                        RequestParams rp = new RequestParams();

                        // The only body field; the reply's payload is the detail object for this
                        // id.
                        rp.addBodyParameter("goodsId", goodsId);

                        try {
                            JsonBean<GoodsDetailBean> jb = Global.httpSender.sendPostSync(getUrlConfig().getUrlWemallGoodsDetail(), rp,
                                    new TypeToken<JsonBean<GoodsDetailBean>>() {
                                    }.getType());
                            sub.onNext(jb.getUserObject());
                            sub.onCompleted();
                        } catch (MerchantsMobileException e) {
                            sub.onError(e);
                        }
                    }
                })
                .subscribeOn(Schedulers.io());
        return observable;
    }

    @Override
    public Observable<Void> getGoodsShelvesOn(final String goodsId)
    {
        Observable<Void> observable = Observable
                .create(new Observable.OnSubscribe<Void>() {
                    @Override
                    public void call(Subscriber<? super Void> sub) {
                        RequestParams rp = new RequestParams();

                        rp.addBodyParameter("goodsId", goodsId);

                        try {
                            // The reply is parsed with the raw JsonBean type and thrown away;
                            // reaching the next line only means sendPostSync returned without
                            // throwing.
                            Global.httpSender.sendPostSync(getUrlConfig().getUrlGoodsShelvesOn(), rp,
                                    new TypeToken<JsonBean>() {
                                    }.getType());
                            // A Void stream has no payload, so success is a single null followed
                            // by completion; subscribers must accept a null onNext.
                            sub.onNext(null);
                            sub.onCompleted();
                        } catch (MerchantsMobileException e) {
                            sub.onError(e);
                        }
                    }
                })
                .subscribeOn(Schedulers.io());
        return observable;

    }

    @Override
    public Observable<Void> getGoodsShelvesOff(final String goodsId)
    {
        Observable<Void> observable = Observable
                .create(new Observable.OnSubscribe<Void>() {
                    @Override
                    public void call(Subscriber<? super Void> sub) {
                        RequestParams rp = new RequestParams();

                        rp.addBodyParameter("goodsId", goodsId);

                        try {
                            // Mirrors getGoodsShelvesOn exactly, differing only in the URL the
                            // goodsId is posted to.
                            Global.httpSender.sendPostSync(getUrlConfig().getUrlGoodsShelvesOff(), rp,
                                    new TypeToken<JsonBean>() {
                                    }.getType());
                            sub.onNext(null);
                            sub.onCompleted();
                        } catch (MerchantsMobileException e) {
                            sub.onError(e);
                        }
                    }
                })
                .subscribeOn(Schedulers.io());
        return observable;
    }

    @Override
    public Observable<WesupOrderAppraiseWrapBean> getAppraiseList(final String goodsId, final String type, final String currentPageIndex) {
        Observable<WesupOrderAppraiseWrapBean> observable = Observable
                .create(new Observable.OnSubscribe<WesupOrderAppraiseWrapBean>() {
                    @Override
                    public void call(Subscriber<? super WesupOrderAppraiseWrapBean> sub) {
                        RequestParams rp = new RequestParams();

                        rp.addBodyParameter("goodsId", goodsId);
                        rp.addBodyParameter("type", type);
                        // Here the page index arrives as a String and is sent as given, unlike
                        // searchGoodsList, which converts an int.
                        rp.addBodyParameter("currentPageIndex", currentPageIndex);

                        try {
                            // The payload is one WesupOrderAppraiseWrapBean for the requested
                            // goods, type and page.
                            JsonBean<WesupOrderAppraiseWrapBean> jb = Global.httpSender.sendPostSync(getUrlConfig().getUrlWemallAppraiseList(), rp,
                                    new TypeToken<JsonBean<WesupOrderAppraiseWrapBean>>() {
                                    }.getType());
                            sub.onNext(jb.getUserObject());
                            sub.onCompleted();
                        } catch (MerchantsMobileException e) {
                            sub.onError(e);
                        }
                    }
                })
                .subscribeOn(Schedulers.io());
        return observable;
    }

    @Override
    public Observable<WesupOrderWrapBean> getOrderList(final String type, final String currentPageIndex)
    {
        Observable<WesupOrderWrapBean> observable = Observable
                .create(new Observable.OnSubscribe<WesupOrderWrapBean>() {
                    @Override
                    public void call(Subscriber<? super WesupOrderWrapBean> sub) {
                        RequestParams rp = new RequestParams();

                        rp.addBodyParameter("type", type);
                        // Page index is a String passed through untouched, as in getAppraiseList.
                        rp.addBodyParameter("currentPageIndex", currentPageIndex);

                        try {
                            // Parsed into a WesupOrderWrapBean and emitted once, like the other
                            // list calls.
                            JsonBean<WesupOrderWrapBean> jb = Global.httpSender.sendPostSync(getUrlConfig().getUrlWemallOrderList(), rp,
                                    new TypeToken<JsonBean<WesupOrderWrapBean>>() {
                                    }.getType());
                            sub.onNext(jb.getUserObject());
                            sub.onCompleted();
                        } catch (MerchantsMobileException e) {
                            sub.onError(e);
                        }
                    }
                })
                .subscribeOn(Schedulers.io());
        return observable;
    }

    @Override
    public Observable<WesupOrderDetailBean> getOrderDetail(final String orderId)
    {
        Observable<WesupOrderDetailBean> observable = Observable
                .create(new Observable.OnSubscribe<WesupOrderDetailBean>() {
                    @Override
                    public void call(Subscriber<? super WesupOrderDetailBean> sub) {
                        RequestParams rp = new RequestParams();

                        // The only body field; the reply's payload is one WesupOrderDetailBean.
                        rp.addBodyParameter("orderId", orderId);

                        try {
                            JsonBean<WesupOrderDetailBean> jb = Global.httpSender.sendPostSync(getUrlConfig().getUrlWemallOrderDetail(), rp,
                                    new TypeToken<JsonBean<WesupOrderDetailBean>>() {
                                    }.getType());
                            sub.onNext(jb.getUserObject());
                            sub.onCompleted();
                        } catch (MerchantsMobileException e) {
                            sub.onError(e);
                        }
                    }
                })
                .subscribeOn(Schedulers.io());
        return observable;
    }

    @Override
    public Observable<Void> confirmReceiptGoods(final String orderId)
    {
        Observable<Void> observable = Observable
                .create(new Observable.OnSubscribe<Void>() {
                    @Override
                    public void call(Subscriber<? super Void> sub) {
                        RequestParams rp = new RequestParams();

                        rp.addBodyParameter("orderId", orderId);

                        try {
                            // Response content is ignored; success is signalled the same way as
                            // the shelving calls, with one null then completion.
                            Global.httpSender.sendPostSync(getUrlConfig().getUrlWemallReceiptGoods(), rp,
                                    new TypeToken<JsonBean>() {
                                    }.getType());
                            sub.onNext(null);
                            sub.onCompleted();
                        } catch (MerchantsMobileException e) {
                            sub.onError(e);
                        }
                    }
                })
                .subscribeOn(Schedulers.io());
        return observable;
    }

    @Override
    public Observable<WesupRebateBean> getRebateInfo()
    {
        Observable<WesupRebateBean> observable = Observable
                .create(new Observable.OnSubscribe<WesupRebateBean>() {
                    @Override
                    public void call(Subscriber<? super WesupRebateBean> sub) {
                        // Posted with an empty form, so the server decides from the session which
                        // rebate data to return.
                        RequestParams rp = new RequestParams();


                        try {
                            JsonBean<WesupRebateBean> jb = Global.httpSender.sendPostSync(getUrlConfig().getUrlWemallRebateData(), rp,
                                    new TypeToken<JsonBean<WesupRebateBean>>() {
                                    }.getType());
                            sub.onNext(jb.getUserObject());
                            sub.onCompleted();
                        } catch (MerchantsMobileException e) {
                            sub.onError(e);
                        }
                    }
                })
                .subscribeOn(Schedulers.io());
        return observable;
    }

    @Override
    public Observable<Void> bindBank(final String bankId, final String bankNumber, final String cityId, final String accountName)
    {
        Observable<Void> observable = Observable
                .create(new Observable.OnSubscribe<Void>() {
                    @Override
                    public void call(Subscriber<? super Void> sub) {
                        RequestParams rp = new RequestParams();

                        // All four bank fields are sent exactly as given, with no local
                        // validation; any rejection shows up as a MerchantsMobileException through
                        // onError.
                        rp.addBodyParameter("bankId", bankId);
                        rp.addBodyParameter("bankNumber", bankNumber);
                        rp.addBodyParameter("cityId", cityId);
                        rp.addBodyParameter("accountName", accountName);

                        try {
                            // The reply is parsed with the raw JsonBean type and discarded.
                            Global.httpSender.sendPostSync(getUrlConfig().getUrlWemallBindBank(), rp,
                                    new TypeToken<JsonBean>() {
                                    }.getType());
                            sub.onNext(null);
                            sub.onCompleted();
                        } catch (MerchantsMobileException e) {
                            sub.onError(e);
                        }
                    }
                })
                .subscribeOn(Schedulers.io());
        return observable;
    }

    @Override
    public Observable<Void> confirmWithdraw(final String bankId, final String bankNumber)
    {
        Observable<Void> observable = Observable
                .create(new Observable.OnSubscribe<Void>() {
                    @Override
                    public void call(Subscriber<? super Void> sub) {
                        RequestParams rp = new RequestParams();

                        rp.addBodyParameter("bankId", bankId);
                        // Only the bank id and number are posted; no amount field is added to this
                        // form.
                        rp.addBodyParameter("bankNumber", bankNumber);

                        try {
                            // Success is signalled with a single null then completion, as in the
                            // other Void calls.
                            Global.httpSender.sendPostSync(getUrlConfig().getUrlWemallWithdraw(), rp,
                                    new TypeToken<JsonBean>() {
                                    }.getType());
                            sub.onNext(null);
                            sub.onCompleted();
                        } catch (MerchantsMobileException e) {
                            sub.onError(e);
                        }
                    }
                })
                .subscribeOn(Schedulers.io());
        return observable;
    }

    @Override
    public Observable<List<WesupRebateItemBean>> getWithdrawList()
    {
        Observable<List<WesupRebateItemBean>> observable = Observable
                .create(new Observable.OnSubscribe<List<WesupRebateItemBean>>() {
                    @Override
                    public void call(Subscriber<? super List<WesupRebateItemBean>> sub) {
                        RequestParams rp = new RequestParams();


                        try {
                            // The empty-form reply is read as a list of WesupRebateItemBean and
                            // emitted once.
                            JsonBean<List<WesupRebateItemBean>> jb = Global.httpSender.sendPostSync(getUrlConfig().getUrlWemallWithdrawRecord(), rp,
                                    new TypeToken<JsonBean<List<WesupRebateItemBean>>>() {
                                    }.getType());
                            sub.onNext(jb.getUserObject());
                            sub.onCompleted();
                        } catch (MerchantsMobileException e) {
                            sub.onError(e);
                        }
                    }
                })
                .subscribeOn(Schedulers.io());
        return observable;
    }
}
