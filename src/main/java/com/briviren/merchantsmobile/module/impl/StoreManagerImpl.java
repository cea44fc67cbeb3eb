/*
 * Wraps store-related server calls (home data, activity list, service flags, red packets and their
 * goods, warranty QR codes, service detail and recharge, custom goods, shop info) as cold RxJava
 * Observables on one lazily created shared instance. Every method builds a RequestParams form
 * inside Observable.create and posts it synchronously through Global.httpSender to a URL taken
 * from UrlConfig. It then unwraps the JsonBean payload with getUserObject and emits it once before
 * completing. A MerchantsMobileException from the post goes to onError instead. Nothing runs until
 * a subscriber attaches, and the blocking request runs on the scheduler set by subscribeOn, so
 * callers that touch views must switch threads themselves.
 */
package com.briviren.merchantsmobile.module.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.MyApplication;
import com.briviren.merchantsmobile.bean.common.ActivityBean;
import com.briviren.merchantsmobile.bean.common.HomeDataBean;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.common.ServiceDetailBean;
import com.briviren.merchantsmobile.bean.common.ShopDetailBean;
import com.briviren.merchantsmobile.bean.common.WxPayBean;
import com.briviren.merchantsmobile.bean.customer.ServiceFlagBean;
import com.briviren.merchantsmobile.bean.redpacket.RedPacketBean;
import com.briviren.merchantsmobile.bean.redpacket.RedPacketDetailBean;
import com.briviren.merchantsmobile.bean.redpacket.RedPacketGoodsBean;
import com.briviren.merchantsmobile.bean.saleorder.ProjectItemBean;
import com.briviren.merchantsmobile.exception.MerchantsMobileException;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.module.StoreManager;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class StoreManagerImpl implements StoreManager {

    /**
     * Shared instance, created on the first getInstance call and kept for the life of the process.
     */
    private static StoreManagerImpl sInstance;

    /**
     * Application context, used only to look up UrlConfig for each request.
     */
    private Context mContext;

    private StoreManagerImpl(Context context) {
        // Keeping the application context rather than the passed one means this long-lived
        // singleton never holds on to an Activity.
        this.mContext = context.getApplicationContext();
    }

    /**
     * Returns the shared instance, built from MyApplication's instance on first use; the second
     * null check inside the class lock stops a thread that waited on the lock from building
     * another one.
     */
    public static StoreManagerImpl getInstance() {
        if (sInstance == null) {
            synchronized (StoreManagerImpl.class) {
                if (sInstance == null) {
                    sInstance = new StoreManagerImpl(MyApplication.getInstance());
                }
            }
        }
        return sInstance;
    }

    /**
     * Looks up the UrlConfig each time a request runs instead of caching it in a field.
     */
    private UrlConfig getUrlConfig() {
        return UrlConfig.getInstance(mContext);
    }


    /**
     * Posts the city code and emits the home data payload; each subscription sends a fresh
     * request, since the body passed to create runs once per subscriber.
     */
    @Override
    public Observable<HomeDataBean> getAppHomeData(@NonNull final String cityCode) {
        return Observable.create(new Observable.OnSubscribe<HomeDataBean>() {
            @Override
            public void call(Subscriber<? super HomeDataBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("cityCode", cityCode);
                try {
                    // The anonymous TypeToken subclass keeps the full generic type
                    // JsonBean<HomeDataBean>, so the response can be parsed into the right payload
                    // type despite erasure.
                    JsonBean<HomeDataBean> bean = Global.httpSender.sendPostSync(getUrlConfig().getUrlGetAppHomeData(), params, new TypeToken<JsonBean<HomeDataBean>>() {}.getType());
                    subscriber.onNext(bean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Sends an empty form and emits the activity list from the response.
     */
    @Override
    public Observable<List<ActivityBean>> getActivityList() {
        return Observable.create(new Observable.OnSubscribe<List<ActivityBean>>() {
            @Override
            public void call(Subscriber<? super List<ActivityBean>> subscriber) {
                RequestParams params = new RequestParams();
                try {
                    JsonBean<List<ActivityBean>> bean = Global.httpSender.sendPostSync(getUrlConfig().getUrlGetActivityList(), params, new TypeToken<JsonBean<List<ActivityBean>>>() {}.getType());
                    subscriber.onNext(bean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Emits the manager flag bean; unlike the other requests here it subscribes on
     * Schedulers.newThread, so each subscription starts a new thread rather than reusing the io
     * pool.
     */
    @Override
    public Observable<ServiceFlagBean> getFlags() {
        return Observable.create(new Observable.OnSubscribe<ServiceFlagBean>() {
            @Override
            public void call(Subscriber<? super ServiceFlagBean> subscriber) {
                RequestParams params = new RequestParams();
                try {
                    JsonBean<ServiceFlagBean> bean = Global.httpSender.sendPostSync(getUrlConfig().getUrlGetManagerFlag(),params,new TypeToken<JsonBean<ServiceFlagBean>>(){}.getType());
                    subscriber.onNext(bean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.newThread());
    }

    /**
     * Requests one page of red packets; status and personId are optional filters.
     */
    @Override
    public Observable<RedPacketBean> getRedPacketList(final int currentPageIndex, @Nullable final Integer status, @Nullable final String personId) {
        return Observable.create(new Observable.OnSubscribe<RedPacketBean>() {
            @Override
            public void call(Subscriber<? super RedPacketBean> subscriber) {
                RequestParams params = new RequestParams();
                // The page index is sent as text, so 2 becomes "2".
                params.addBodyParameter("currentPageIndex", currentPageIndex + "");
                // A null status or personId is left out of the form entirely, so the request
                // carries only the filters that were given; with page 1 and both null the form
                // holds just currentPageIndex="1".
                if (null != status) {
                    params.addBodyParameter("status", status + "");
                }
                if (null != personId) {
                    params.addBodyParameter("personId", personId);
                }
                try {
                    JsonBean<RedPacketBean> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlGetRedBagList(),
                            params, new TypeToken<JsonBean<RedPacketBean>>() {}.getType());
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Fetches the detail of one red packet by its fid.
     */
    @Override
    public Observable<RedPacketDetailBean> getRedPacketDetail(@NonNull final String fid) {
        return Observable.create(new Observable.OnSubscribe<RedPacketDetailBean>() {
            @Override
            public void call(Subscriber<? super RedPacketDetailBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("fid", fid);
                try {
                    JsonBean<RedPacketDetailBean> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlGetRedBagDetail(),
                            params, new TypeToken<JsonBean<RedPacketDetailBean>>() {}.getType());
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Sends the order and goods fields of a red packet detail plus the given type, and emits the
     * string payload the server returns.
     */
    @Override
    public Observable<String> getWarrantyQRCode(final RedPacketDetailBean detail, final String type) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                RequestParams params = new RequestParams();
                // amount is turned into text by concatenation; the other detail fields are passed
                // as they stand.
                params.addBodyParameter("amount", detail.amount + "");
                params.addBodyParameter("goodsId", detail.goodsId);
                params.addBodyParameter("goodsName", detail.goodsName);
                params.addBodyParameter("orderNo", detail.orderNo);
                params.addBodyParameter("orderEntryId", detail.orderEntryId);
                params.addBodyParameter("personId", detail.personId);
                params.addBodyParameter("supplierId", detail.supplierId);
                params.addBodyParameter("phone", detail.phone);
                params.addBodyParameter("goodsPrice", detail.goodsPrice);
                params.addBodyParameter("type", type);
                try {
                    JsonBean<String> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlGetWarrantyQRCode(), params, new TypeToken<JsonBean<String>>() {}.getType());
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Emits one page of goods from the red packet goods list.
     */
    @Override
    public Observable<List<RedPacketGoodsBean>> getRedPacketGoodsList(final int currentPageIndex) {
        return Observable.create(new Observable.OnSubscribe<List<RedPacketGoodsBean>>() {
            @Override
            public void call(Subscriber<? super List<RedPacketGoodsBean>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("currentPageIndex", currentPageIndex + "");
                try {
                    JsonBean<List<RedPacketGoodsBean>> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlGetRedBagGoodsList(),
                            params, new TypeToken<JsonBean<List<RedPacketGoodsBean>>>() {}.getType());
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Passes the given wmsUrl to the server as a form field and emits the single order list the
     * response holds.
     */
    @Override
    public Observable<RedPacketGoodsBean.OrderListBean> getWmsRedGoods(@NonNull final String wmsUrl) {
        return Observable.create(new Observable.OnSubscribe<RedPacketGoodsBean.OrderListBean>() {
            @Override
            public void call(Subscriber<? super RedPacketGoodsBean.OrderListBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("wmsUrl", wmsUrl);
                try {
                    JsonBean<RedPacketGoodsBean.OrderListBean> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlGetWmsRedGoods(),
                            params, new TypeToken<JsonBean<RedPacketGoodsBean.OrderListBean>>() {}.getType());
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Emits the service detail; the request has no parameters.
     */
    @Override
    public Observable<ServiceDetailBean> getServiceDetail() {
        return Observable.create(new Observable.OnSubscribe<ServiceDetailBean>() {
            @Override
            public void call(Subscriber<? super ServiceDetailBean> subscriber) {
                RequestParams params = new RequestParams();
                try {
                    JsonBean<ServiceDetailBean> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlGetServiceDetail(),
                            params, new TypeToken<JsonBean<ServiceDetailBean>>() {}.getType());
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Asks the server for WeChat payment data for the given number of service years; 3 is sent as
     * years="3".
     */
    @Override
    public Observable<WxPayBean> rechargeService(final int years) {
        return Observable.create(new Observable.OnSubscribe<WxPayBean>() {
            @Override
            public void call(Subscriber<? super WxPayBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("years", "" + years);
                try {
                    JsonBean<WxPayBean> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlServiceWechatRecharge(),
                            params, new TypeToken<JsonBean<WxPayBean>>() {}.getType());
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Creates a goods item from a name, optional model, price and category, and emits the item the
     * server returns.
     */
    @Override
    public Observable<ProjectItemBean> createCustomGoods(@NonNull final String name, @Nullable final String model, final double price, @NonNull final String categoryName) {
        return Observable.create(new Observable.OnSubscribe<ProjectItemBean>() {
            @Override
            public void call(Subscriber<? super ProjectItemBean> subscriber) {
                    // The form is built before the try block because only the post can throw
                    // MerchantsMobileException.
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("name", name);
                    params.addBodyParameter("model", model);
                    // The double is turned into text by concatenation, so 12.5 is sent as "12.5"
                    // and 12 as "12.0".
                    params.addBodyParameter("price", price+"");
                    params.addBodyParameter("categoryName", categoryName);
                try {
                    JsonBean<ProjectItemBean> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlCreateCustomGoods(), params, new TypeToken<JsonBean<ProjectItemBean>>() {}.getType());
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Emits the current shop's details; no shop id is sent, and the form is empty.
     */
    @Override
    public Observable<ShopDetailBean> loadShopInfo() {
        return Observable.create(new Observable.OnSubscribe<ShopDetailBean>() {
            @Override
            public void call(Subscriber<? super ShopDetailBean> subscriber) {
                RequestParams params = new RequestParams();
                try {
                    JsonBean<ShopDetailBean> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlShopInfo(),
                            params, new TypeToken<JsonBean<ShopDetailBean>>() {}.getType());
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Sends the edited shop fields and up to three image URLs, then emits a single null value on
     * success, so subscribers' onNext fires even though there is no payload.
     */
    @Override
    public Observable<Void> updateShopInfo(final String shopId, final String province, final String cityId, final String city, final String telephone,
                                           final String detailAddress, final List<String> shopUrls) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("shopId", shopId);
                params.addBodyParameter("province", province);
                params.addBodyParameter("cityId", cityId);
                params.addBodyParameter("city", city);
                params.addBodyParameter("telephone", telephone);
                params.addBodyParameter("detailAddress", detailAddress);
                // Image URLs map by position to imgUrl1 through imgUrl3; a list of two adds
                // imgUrl1 and imgUrl2, while an empty list or one longer than three adds no image
                // fields at all.
                switch (shopUrls.size()){
                    case 1:
                        params.addBodyParameter("imgUrl1", shopUrls.get(0));
                        break;
                    case 2:
                        params.addBodyParameter("imgUrl1", shopUrls.get(0));
                        params.addBodyParameter("imgUrl2", shopUrls.get(1));
                        break;
                    case 3:
                        params.addBodyParameter("imgUrl1", shopUrls.get(0));
                        params.addBodyParameter("imgUrl2", shopUrls.get(1));
                        params.addBodyParameter("imgUrl3", shopUrls.get(2));
                        break;
                }
                try {
                    // The raw JsonBean token is used and the return value is dropped; only whether
                    // the post throws decides the outcome.
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlUpdateShopInfo(), params, new TypeToken<JsonBean>(){}.getType());
                    // The Void observables in the verify-code manager emit no item, but this one
                    // does, so a handler here sees exactly one null before onCompleted.
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
