/*
 * Wraps each mall server call (goods browsing and search, consignee addresses, shopping cart,
 * orders and payment, favorites, returns and refunds, push messages and reviews) as an RxJava
 * Observable served by one process-wide instance. Every method follows the same pattern: it builds
 * a form body of named string fields, posts it synchronously through Global.httpSender to a URL
 * taken from UrlConfig, and unwraps the payload of the JsonBean envelope with getUserObject.
 * Nothing is sent until the Observable is subscribed, and the work then runs on the io scheduler.
 * A successful call emits exactly one value, which is null for calls without a payload, and then
 * completes; a MerchantsMobileException is reported through onError. Many calls also attach the
 * city code saved in shared preferences, so their results follow whatever city was stored last,
 * and the only other shared state is the application context and one Gson instance.
 */
package com.briviren.merchantsmobile.module.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.MyApplication;
import com.briviren.merchantsmobile.bean.common.CityBean;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.common.WxPayBean;
import com.briviren.merchantsmobile.bean.mall.CategoryBean;
import com.briviren.merchantsmobile.bean.mall.ConsigneeBean;
import com.briviren.merchantsmobile.bean.mall.GoodsBean;
import com.briviren.merchantsmobile.bean.mall.GoodsDetailBean;
import com.briviren.merchantsmobile.bean.mall.GoodsInfoBean;
import com.briviren.merchantsmobile.bean.mall.InvoiceInfoBean;
import com.briviren.merchantsmobile.bean.mall.LabelBean;
import com.briviren.merchantsmobile.bean.mall.LogisticsCompanyBean;
import com.briviren.merchantsmobile.bean.mall.OrderBean;
import com.briviren.merchantsmobile.bean.mall.OrderDetailBean;
import com.briviren.merchantsmobile.bean.mall.PromoBean;
import com.briviren.merchantsmobile.bean.mall.PushMessageBean;
import com.briviren.merchantsmobile.bean.mall.RefundGoodsListBean;
import com.briviren.merchantsmobile.bean.mall.RefundInfoBean;
import com.briviren.merchantsmobile.bean.mall.RefundOrderDetailBean;
import com.briviren.merchantsmobile.bean.mall.ShoppingCartBean;
import com.briviren.merchantsmobile.bean.mall.SupplierAccountBean;
import com.briviren.merchantsmobile.bean.mall.SupplierBean;
import com.briviren.merchantsmobile.exception.MerchantsMobileException;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.module.MallManager;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Only getInstance can build this class, because the constructor is private, so every caller
 * shares the same context and Gson. Each public method is independent of the others: none of them
 * stores results or depends on a previous call, and any ordering between calls (create an order
 * before paying it, for example) is left to the caller.
 */
public class MallManagerImpl implements MallManager {

    /**
     * Created lazily on the first getInstance call and reused afterwards; nothing in this class
     * ever clears it.
     */
    private static MallManagerImpl sInstance;

    /**
     * Holds the application context, taken in the constructor, rather than whatever context the
     * caller had, so the long-lived singleton does not keep a shorter-lived component reachable.
     * It is read only to look up UrlConfig.
     */
    private Context mContext;
    /**
     * Shared by openOrder and confirmReturnOrder, which turn a goods list or an invoice object
     * into one JSON string and send it as a single form field.
     */
    private Gson mGson = new Gson();

    /**
     * Private, so getInstance is the only place an instance is made; getApplicationContext is
     * called here even if an application context is already passed in.
     */
    private MallManagerImpl(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Returns the single shared instance, building it on the first call with the context from
     * MyApplication.getInstance().
     */
    public static MallManagerImpl getInstance() {
        // The unlocked first check lets every call after creation return without taking the class
        // lock.
        if (sInstance == null) {
            synchronized (MallManagerImpl.class) {
                // The second check inside the lock stops two threads that both saw null outside it
                // from each building an instance.
                if (sInstance == null) {
                    sInstance = new MallManagerImpl(MyApplication.getInstance());
                }
            }
        }
        return sInstance;
    }

    /**
     * Looked up on every request rather than kept in a field, so each call uses whatever UrlConfig
     * hands back at that moment for this context.
     */
    private UrlConfig getUrlConfig() {
        return UrlConfig.getInstance(mContext);
    }

    /**
     * Reads key "sysCityCode" through SPUtils with a null default. When no city has been saved,
     * null is what every caller below puts into its cityCode field.
     */
    public String getCityCode() {
        return SPUtils.getStringFromSP("sysCityCode", null);
    }

    /**
     * Fetches keyword suggestions as plain strings. Only the keyword is sent, with no city code
     * and no paging, unlike the full searchGoodsList.
     */
    @Override
    public Observable<List<String>> searchGoodsFuzzy(final String keyword) {
        // Observable.create only records the callback. The request runs each time a subscriber
        // attaches, so subscribing twice sends two requests, and the trailing
        // subscribeOn(Schedulers.io()) moves that blocking call off the subscribing thread.
        return Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                // A fresh RequestParams per subscription keeps fields from one request out of
                // another when the same Observable is subscribed more than once.
                RequestParams params = new RequestParams();
                params.addBodyParameter("keyword", keyword);
                try
                {
                    // sendPostSync blocks until the response has been parsed. The anonymous
                    // TypeToken subclass keeps the full generic type JsonBean<List<String>> at
                    // runtime despite erasure, so Gson can build the nested list, and
                    // getUserObject then takes the list out of the envelope.
                    List<String> list = Global.httpSender.<List<String>>sendPostSync(
                            getUrlConfig().getUrlSearchGoodsFuzzy(),
                            params, new TypeToken<JsonBean<List<String>>>(){}.getType()).getUserObject();
                    // The value has to be delivered before onCompleted; under the Rx contract a
                    // subscriber ignores anything emitted after completion.
                    subscriber.onNext(list);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    // Only the checked MerchantsMobileException from sendPostSync is caught. On
                    // this path neither onNext nor onCompleted runs, so the subscriber sees
                    // exactly one terminal onError.
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Banner goods for the stored city; the city code is the only field, so there is no paging and
     * no filtering beyond the city.
     */
    @Override
    public Observable<List<GoodsBean>> getBannerList() {
        return Observable.create(new Observable.OnSubscribe<List<GoodsBean>>() {
            @Override
            public void call(Subscriber<? super List<GoodsBean>> subscriber) {
                RequestParams params = new RequestParams();
                // The value is read at subscription time, not when getBannerList is called, so a
                // city saved in between is the one that gets used.
                params.addBodyParameter("cityCode", getCityCode());
                try
                {
                    List<GoodsBean> list = Global.httpSender.<List<GoodsBean>>sendPostSync(
                            getUrlConfig().getUrlGetMallBannerList(),
                            params, new TypeToken<JsonBean<List<GoodsBean>>>(){}.getType()).getUserObject();
                    subscriber.onNext(list);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Same request shape as getBannerList, but it posts to the promo URL and decodes the payload
     * as PromoBean items.
     */
    @Override
    public Observable<List<PromoBean>> getPromoList() {
        return Observable.create(new Observable.OnSubscribe<List<PromoBean>>() {
            @Override
            public void call(Subscriber<? super List<PromoBean>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("cityCode", getCityCode());
                try
                {
                    List<PromoBean> list = Global.httpSender.<List<PromoBean>>sendPostSync(
                            getUrlConfig().getUrlGetMallPromoList(),
                            params, new TypeToken<JsonBean<List<PromoBean>>>(){}.getType()).getUserObject();
                    subscriber.onNext(list);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Paged recommendation list for the stored city. The page number decides which slice the
     * server returns; this class does no counting of its own.
     */
    @Override
    public Observable<List<GoodsBean>> getRecommendList(final int currentPageIndex) {
        return Observable.create(new Observable.OnSubscribe<List<GoodsBean>>() {
            @Override
            public void call(Subscriber<? super List<GoodsBean>> subscriber) {
                RequestParams params = new RequestParams();
                // Form fields are strings, so the int is turned into decimal text: page 2 is sent
                // as "2", page 0 as "0".
                params.addBodyParameter("currentPageIndex", currentPageIndex + "");
                params.addBodyParameter("cityCode", getCityCode());
                try
                {
                    List<GoodsBean> list = Global.httpSender.<List<GoodsBean>>sendPostSync(
                            getUrlConfig().getUrlGetMallRecommendList(),
                            params, new TypeToken<JsonBean<List<GoodsBean>>>(){}.getType()).getUserObject();
                    subscriber.onNext(list);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Full goods search with keyword, sort and promo filters, paging and an optional supplier.
     * Each int travels as its decimal text, for example sortType 1 becomes "1".
     */
    @Override
    public Observable<List<GoodsBean>> searchGoodsList(final String keyword, final int sortType, final int promoType, final int currentPageIndex, @Nullable final String supplierId) {
        return Observable.create(new Observable.OnSubscribe<List<GoodsBean>>() {
            @Override
            public void call(Subscriber<? super List<GoodsBean>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("keyword", keyword);
                params.addBodyParameter("sortType", sortType + "");
                params.addBodyParameter("promoType", promoType + "");
                params.addBodyParameter("currentPageIndex", currentPageIndex + "");
                // supplierId may be null and is added regardless, unlike the optional fields in
                // getOrderDetail and openOrder, which are left out when null.
                params.addBodyParameter("supplierId", supplierId);
                params.addBodyParameter("cityCode", getCityCode());
                try
                {
                    List<GoodsBean> list = Global.httpSender.<List<GoodsBean>>sendPostSync(
                            getUrlConfig().getUrlSearchGoodsList(),
                            params, new TypeToken<JsonBean<List<GoodsBean>>>(){}.getType()).getUserObject();
                    subscriber.onNext(list);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * One goods record for the stored city; the TypeToken names a single GoodsDetailBean rather
     * than a list.
     */
    @Override
    public Observable<GoodsDetailBean> getGoodsDetail(final String goodsId) {
        return Observable.create(new Observable.OnSubscribe<GoodsDetailBean>() {
            @Override
            public void call(Subscriber<? super GoodsDetailBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("goodsId", goodsId);
                params.addBodyParameter("cityCode", getCityCode());
                try
                {
                    GoodsDetailBean data = Global.httpSender.<GoodsDetailBean>sendPostSync(
                            getUrlConfig().getUrlGetGoodsDetail(),
                            params, new TypeToken<JsonBean<GoodsDetailBean>>(){}.getType()).getUserObject();
                    subscriber.onNext(data);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Copies six address fields from the bean into the form. No fid is sent, and the string
     * payload returned is emitted as the new record's fid, the key that deleteConsignee,
     * modifyConsignee and getConsigneeById take.
     */
    @Override
    public Observable<String> createConsignee(final ConsigneeBean consigneeBean) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("customerName", consigneeBean.customerName);
                params.addBodyParameter("customerPhone", consigneeBean.customerPhone);
                params.addBodyParameter("provinceName", consigneeBean.provinceName);
                params.addBodyParameter("cityName", consigneeBean.cityName);
                params.addBodyParameter("detailAddress", consigneeBean.detailAddress);
                // defaultType is always added here through string concatenation, whereas
                // modifyConsignee adds it only when it is non-null.
                params.addBodyParameter("defaultType", consigneeBean.defaultType + "");
                try
                {
                    String fid = Global.httpSender.<String>sendPostSync(
                            getUrlConfig().getUrlCreateConsignee(),
                            params, new TypeToken<JsonBean<String>>(){}.getType()).getUserObject();
                    subscriber.onNext(fid);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Removes one address by fid. The response body is never read, so success is signalled only by
     * the null item followed by completion.
     */
    @Override
    public Observable<Void> deleteConsignee(final String fid) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("fid", fid);
                try
                {
                    // The raw TypeToken<JsonBean> is enough because the return value of
                    // sendPostSync is discarded; all that matters is whether it throws.
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlDeleteConsignee(),
                            params, new TypeToken<JsonBean>(){}.getType());
                    // Emitting null keeps the contract of one item before completion even though
                    // there is nothing to deliver; subscribers should react to the event, not to
                    // its value.
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Sends the fid that identifies the record together with every address field from the bean, so
     * a caller changing one field must still fill in the others it wants to keep.
     */
    @Override
    public Observable<Void> modifyConsignee(final ConsigneeBean consigneeBean) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("fid", consigneeBean.fid);
                params.addBodyParameter("customerName", consigneeBean.customerName);
                params.addBodyParameter("customerPhone", consigneeBean.customerPhone);
                params.addBodyParameter("provinceName", consigneeBean.provinceName);
                params.addBodyParameter("cityName", consigneeBean.cityName);
                params.addBodyParameter("detailAddress", consigneeBean.detailAddress);
                // defaultType is tested for null, so it is a boxed value. When the caller leaves
                // it unset, the field is left out of the request instead of being sent as text.
                if (consigneeBean.defaultType != null) {
                    params.addBodyParameter("defaultType", consigneeBean.defaultType + "");
                }
                try
                {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlModifyConsignee(),
                            params, new TypeToken<JsonBean>(){}.getType());
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The request body has no fields of its own, and the addresses returned are decided entirely
     * by what sendPostSync and the server attach.
     */
    @Override
    public Observable<List<ConsigneeBean>> getConsigneeList() {
        return Observable.create(new Observable.OnSubscribe<List<ConsigneeBean>>() {
            @Override
            public void call(Subscriber<? super List<ConsigneeBean>> subscriber) {
                RequestParams params = new RequestParams();
                try
                {
                    List<ConsigneeBean> list = Global.httpSender.<List<ConsigneeBean>>sendPostSync(
                            getUrlConfig().getUrlGetConsigneeList(),
                            params, new TypeToken<JsonBean<List<ConsigneeBean>>>(){}.getType()).getUserObject();
                    subscriber.onNext(list);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Fetches one address by the fid that createConsignee returned or that getConsigneeList
     * listed.
     */
    @Override
    public Observable<ConsigneeBean> getConsigneeById(final String fid) {
        return Observable.create(new Observable.OnSubscribe<ConsigneeBean>() {
            @Override
            public void call(Subscriber<? super ConsigneeBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("fid", fid);
                try
                {
                    ConsigneeBean consigneeBean = Global.httpSender.<ConsigneeBean>sendPostSync(
                            getUrlConfig().getUrlGetConsigneeById(),
                            params, new TypeToken<JsonBean<ConsigneeBean>>(){}.getType()).getUserObject();
                    subscriber.onNext(consigneeBean);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Like getConsigneeList it sends an empty body, but it decodes a single ConsigneeBean instead
     * of a list.
     */
    @Override
    public Observable<ConsigneeBean> getDefaultConsignee() {
        return Observable.create(new Observable.OnSubscribe<ConsigneeBean>() {
            @Override
            public void call(Subscriber<? super ConsigneeBean> subscriber) {
                RequestParams params = new RequestParams();
                try
                {
                    ConsigneeBean consigneeBean = Global.httpSender.<ConsigneeBean>sendPostSync(
                            getUrlConfig().getUrlGetDefaultConsignee(),
                            params, new TypeToken<JsonBean<ConsigneeBean>>(){}.getType()).getUserObject();
                    subscriber.onNext(consigneeBean);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Looks up the address recorded against an order number, keyed by orderNo only and without a
     * city code.
     */
    @Override
    public Observable<ConsigneeBean> getConsigneeByOrder(@NonNull final String orderNo) {
        return Observable.create(new Observable.OnSubscribe<ConsigneeBean>() {
            @Override
            public void call(Subscriber<? super ConsigneeBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderNo", orderNo);
                try
                {
                    ConsigneeBean consigneeBean = Global.httpSender.<ConsigneeBean>sendPostSync(
                            getUrlConfig().getUrlGetConsigneeByOrderNo(),
                            params, new TypeToken<JsonBean<ConsigneeBean>>(){}.getType()).getUserObject();
                    subscriber.onNext(consigneeBean);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Category tree for the stored city, decoded as a list of CategoryBean.
     */
    @Override
    public Observable<List<CategoryBean>> getCategoryList() {
        return Observable.create(new Observable.OnSubscribe<List<CategoryBean>>() {
            @Override
            public void call(Subscriber<? super List<CategoryBean>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("cityCode", getCityCode());
                try
                {
                    List<CategoryBean> data = Global.httpSender.<List<CategoryBean>>sendPostSync(
                            getUrlConfig().getUrlGetGoodsCategoryList(),
                            params, new TypeToken<JsonBean<List<CategoryBean>>>(){}.getType()).getUserObject();
                    subscriber.onNext(data);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The whole cart comes back as one ShoppingCartBean rather than a list, and the cart-changing
     * calls below return the same bean type.
     */
    @Override
    public Observable<ShoppingCartBean> getShoppingCartList() {
        return Observable.create(new Observable.OnSubscribe<ShoppingCartBean>() {
            @Override
            public void call(Subscriber<? super ShoppingCartBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("cityCode", getCityCode());
                try
                {
                    ShoppingCartBean data = Global.httpSender.<ShoppingCartBean>sendPostSync(
                            getUrlConfig().getUrlGetShoppingCartList(),
                            params, new TypeToken<JsonBean<ShoppingCartBean>>(){}.getType()).getUserObject();
                    subscriber.onNext(data);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Adds a goods item and emits the cart as it stands after the change, so a caller can redraw
     * from this result without calling getShoppingCartList again. A count of 3 is sent as "3".
     */
    @Override
    public Observable<ShoppingCartBean> addToShoppingCart(@NonNull final String goodsId, final int count) {
        return Observable.create(new Observable.OnSubscribe<ShoppingCartBean>() {
            @Override
            public void call(Subscriber<? super ShoppingCartBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("goodsId", goodsId);
                params.addBodyParameter("count", count + "");
                params.addBodyParameter("cityCode", getCityCode());
                try
                {
                    ShoppingCartBean data = Global.httpSender.<ShoppingCartBean>sendPostSync(
                            getUrlConfig().getUrlGetAddShoppingCart(),
                            params, new TypeToken<JsonBean<ShoppingCartBean>>(){}.getType()).getUserObject();
                    subscriber.onNext(data);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * goodsIds is passed through as a single string exactly as the caller built it; this class
     * neither joins nor splits ids.
     */
    @Override
    public Observable<ShoppingCartBean> deleteShoppingCart(@NonNull final String goodsIds) {
        return Observable.create(new Observable.OnSubscribe<ShoppingCartBean>() {
            @Override
            public void call(Subscriber<? super ShoppingCartBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("goodsIds", goodsIds);
                params.addBodyParameter("cityCode", getCityCode());
                try
                {
                    ShoppingCartBean data = Global.httpSender.<ShoppingCartBean>sendPostSync(
                            getUrlConfig().getUrlDeleteShoppingCart(),
                            params, new TypeToken<JsonBean<ShoppingCartBean>>(){}.getType()).getUserObject();
                    subscriber.onNext(data);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Changes one cart entry and emits the updated cart. goodsId and supplierId may both be null
     * and are added as given; count and type travel as decimal text, and what each type value
     * means is decided by the server.
     */
    @Override
    public Observable<ShoppingCartBean> modifyShoppingCart(@Nullable final String goodsId, @Nullable final String supplierId, final int count, final int type) {
        return Observable.create(new Observable.OnSubscribe<ShoppingCartBean>() {
            @Override
            public void call(Subscriber<? super ShoppingCartBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("goodsId", goodsId);
                params.addBodyParameter("supplierId", supplierId);
                params.addBodyParameter("count", count + "");
                params.addBodyParameter("type", type + "");
                params.addBodyParameter("cityCode", getCityCode());
                try
                {
                    ShoppingCartBean data = Global.httpSender.<ShoppingCartBean>sendPostSync(
                            getUrlConfig().getUrlModifyShoppingCart(),
                            params, new TypeToken<JsonBean<ShoppingCartBean>>(){}.getType()).getUserObject();
                    subscriber.onNext(data);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Places an order from a goods list, a consignee id, an optional invoice and an optional
     * remark, and emits the order number string that getOrderDetail, buyOrder and cancelOrder
     * take.
     */
    @Override
    public Observable<String> openOrder(@NonNull final List<GoodsInfoBean> goodsInfoList, @NonNull final String consigneeId, @Nullable final InvoiceInfoBean invoiceInfo, @Nullable final String remark) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                RequestParams params = new RequestParams();
                // Gson turns the whole list into one JSON array string in a single field, so two
                // GoodsInfoBean entries arrive as one array text rather than as repeated fields.
                params.addBodyParameter("goodsInfoList", mGson.toJson(goodsInfoList));
                params.addBodyParameter("consigneeId", consigneeId);
                params.addBodyParameter("cityCode", getCityCode());
                // The invoice field is left out when there is no invoice, rather than serialized,
                // since Gson would turn a null object into the text null. remark, by contrast, is
                // added even when null.
                if (invoiceInfo != null) {
                    params.addBodyParameter("invoiceInfo", mGson.toJson(invoiceInfo));
                }
                params.addBodyParameter("remark", remark);
                try
                {
                    String orderNo = Global.httpSender.<String>sendPostSync(
                            getUrlConfig().getUrlOpenMallOrder(),
                            params, new TypeToken<JsonBean<String>>(){}.getType()).getUserObject();
                    subscriber.onNext(orderNo);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Paged order list filtered by type, with an optional keyword that is added even when null. No
     * city code is sent, unlike the goods and cart calls.
     */
    @Override
    public Observable<List<OrderBean>> getOrderList(final int type, final int currentPageIndex, @Nullable final String keyword) {
        return Observable.create(new Observable.OnSubscribe<List<OrderBean>>() {
            @Override
            public void call(Subscriber<? super List<OrderBean>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", type + "");
                params.addBodyParameter("currentPageIndex", currentPageIndex + "");
                params.addBodyParameter("keyword", keyword);
                try
                {
                    List<OrderBean> list = Global.httpSender.<List<OrderBean>>sendPostSync(
                            getUrlConfig().getUrlGetMallOrderList(),
                            params, new TypeToken<JsonBean<List<OrderBean>>>(){}.getType()).getUserObject();
                    subscriber.onNext(list);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * One order by number for the stored city, with an optional message id.
     */
    @Override
    public Observable<OrderDetailBean> getOrderDetail(@NonNull final String orderNo, @Nullable final String messageId) {
        return Observable.create(new Observable.OnSubscribe<OrderDetailBean>() {
            @Override
            public void call(Subscriber<? super OrderDetailBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderNo", orderNo);
                // messageId is added only when present, so a plain lookup carries just orderNo and
                // cityCode.
                if (messageId != null) {
                    params.addBodyParameter("messageId", messageId);
                }
                params.addBodyParameter("cityCode", getCityCode());
                try
                {
                    OrderDetailBean order = Global.httpSender.<OrderDetailBean>sendPostSync(
                            getUrlConfig().getUrlGetMallOrderByNo(),
                            params, new TypeToken<JsonBean<OrderDetailBean>>(){}.getType()).getUserObject();
                    subscriber.onNext(order);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Starts payment for one or more orders given as a single orderNos string. The payload is
     * decoded as WxPayBean whatever payType is, so every pay type goes through this one bean.
     */
    @Override
    public Observable<WxPayBean> buyOrder(@NonNull final String orderNos, final int payType) {
        return Observable.create(new Observable.OnSubscribe<WxPayBean>() {
            @Override
            public void call(Subscriber<? super WxPayBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderNos", orderNos);
                params.addBodyParameter("payType", payType + "");
                try
                {
                    WxPayBean wxPayBean = Global.httpSender.<WxPayBean>sendPostSync(
                            getUrlConfig().getUrlBuyMallOrder(),
                            params, new TypeToken<JsonBean<WxPayBean>>(){}.getType()).getUserObject();
                    subscriber.onNext(wxPayBean);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Cancels by order number. JsonBean<Void> only describes the envelope; the parsed result is
     * discarded and success is the null item.
     */
    @Override
    public Observable<Void> cancelOrder(@NonNull final String orderNo) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderNo", orderNo);
                try
                {
                    Global.httpSender.sendPostSync(
                            getUrlConfig().getUrlCancelMallOrderByNo(),
                            params, new TypeToken<JsonBean<Void>>(){}.getType());
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Supplier details for the stored city, keyed by supplierId.
     */
    @Override
    public Observable<SupplierBean> getSupplierDetail(@NonNull final String supplierId) {
        return Observable.create(new Observable.OnSubscribe<SupplierBean>() {
            @Override
            public void call(Subscriber<? super SupplierBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("supplierId", supplierId);
                params.addBodyParameter("cityCode", getCityCode());
                try
                {
                    SupplierBean data = Global.httpSender.<SupplierBean>sendPostSync(
                            getUrlConfig().getUrlGetSupplierDetailById(),
                            params, new TypeToken<JsonBean<SupplierBean>>(){}.getType()).getUserObject();
                    subscriber.onNext(data);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Saved goods list. The body is empty and there is no paging, so the whole list arrives in one
     * response.
     */
    @Override
    public Observable<List<GoodsBean>> getCollectionList() {
        return Observable.create(new Observable.OnSubscribe<List<GoodsBean>>() {
            @Override
            public void call(Subscriber<? super List<GoodsBean>> subscriber) {
                RequestParams params = new RequestParams();
                try
                {
                    List<GoodsBean> goodsList = Global.httpSender.<List<GoodsBean>>sendPostSync(
                            getUrlConfig().getUrlGetGoodsCollectionList(),
                            params, new TypeToken<JsonBean<List<GoodsBean>>>(){}.getType()).getUserObject();
                    subscriber.onNext(goodsList);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Paired with removeFromCollection: both send only goodsId and differ only in the URL they
     * post to.
     */
    @Override
    public Observable<Void> addToCollection(@NonNull final String goodsId) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("goodsId", goodsId);
                try
                {
                    Global.httpSender.sendPostSync(
                            getUrlConfig().getUrlAddGoodsCollection(),
                            params, new TypeToken<JsonBean<Void>>(){}.getType());
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Same request as addToCollection but sent to the cancel URL; nothing here checks whether the
     * goods was saved before.
     */
    @Override
    public Observable<Void> removeFromCollection(@NonNull final String goodsId) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("goodsId", goodsId);
                try
                {
                    Global.httpSender.sendPostSync(
                            getUrlConfig().getUrlCancelGoodsCollection(),
                            params, new TypeToken<JsonBean<Void>>(){}.getType());
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Same fields and the same OrderBean decoding as getOrderList, but posted to the return-order
     * list URL, so both lists share one item type.
     */
    @Override
    public Observable<List<OrderBean>> getReturnOrderList(final int type, final int currentPageIndex, @Nullable final String keyword) {
        return Observable.create(new Observable.OnSubscribe<List<OrderBean>>() {
            @Override
            public void call(Subscriber<? super List<OrderBean>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", type + "");
                params.addBodyParameter("currentPageIndex", currentPageIndex + "");
                params.addBodyParameter("keyword", keyword);
                try
                {
                    List<OrderBean> list = Global.httpSender.<List<OrderBean>>sendPostSync(
                            getUrlConfig().getUrlGetMallReturnOrderList(),
                            params, new TypeToken<JsonBean<List<OrderBean>>>(){}.getType()).getUserObject();
                    subscriber.onNext(list);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Submits a return request with the goods being returned, return and balance types, contact
     * details and refund account details, and emits the serial number string from the response.
     */
    @Override
    public Observable<String> confirmReturnOrder(@NonNull final String orderNo, @NonNull final List<GoodsInfoBean> goodsInfoList, final int returnType, final int balanceType, final String returnName, final String returnPhone, final String accountNo, @Nullable final String bankName, @Nullable final String accountName, @Nullable final String remark) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderNo", orderNo);
                // The returned goods go as one JSON array string, encoded the same way as in
                // openOrder.
                params.addBodyParameter("goodsInfoList", mGson.toJson(goodsInfoList));
                params.addBodyParameter("returnType", returnType + "");
                params.addBodyParameter("balanceType", balanceType + "");
                params.addBodyParameter("returnName", returnName);
                params.addBodyParameter("returnPhone", returnPhone);
                params.addBodyParameter("accountNo", accountNo);
                // bankName, accountName and remark may be null and are added as given; the code
                // has no branch that drops them.
                params.addBodyParameter("bankName", bankName);
                params.addBodyParameter("accountName", accountName);
                params.addBodyParameter("remark", remark);
                try
                {
                    String serialNo = Global.httpSender.<String>sendPostSync(
                            getUrlConfig().getUrlConfirmMallReturnOrder(),
                            params, new TypeToken<JsonBean<String>>(){}.getType()).getUserObject();
                    subscriber.onNext(serialNo);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Cancels a return request by order number; as with the other Void calls, only the absence of
     * an exception counts.
     */
    @Override
    public Observable<Void> cancelReturnOrder(@NonNull final String orderNo) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderNo", orderNo);
                try
                {
                    Global.httpSender.sendPostSync(
                            getUrlConfig().getUrlCancelMallReturnOrder(),
                            params, new TypeToken<JsonBean<Void>>(){}.getType());
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * City list with an empty body; unlike the catalogue calls it does not send the stored city
     * code.
     */
    @Override
    public Observable<List<CityBean>> getCityList() {
        return Observable.create(new Observable.OnSubscribe<List<CityBean>>() {
            @Override
            public void call(Subscriber<? super List<CityBean>> subscriber) {
                RequestParams params = new RequestParams();
                try
                {
                    List<CityBean> list = Global.httpSender.<List<CityBean>>sendPostSync(
                            getUrlConfig().getUrlGetCityLocationList(),
                            params, new TypeToken<JsonBean<List<CityBean>>>(){}.getType()).getUserObject();
                    subscriber.onNext(list);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Marks an order as received by order number, emitting null on success.
     */
    @Override
    public Observable<Void> confirmReceipt(@NonNull final String orderNo) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderNo", orderNo);
                try
                {
                    Global.httpSender.sendPostSync(
                            getUrlConfig().getUrlConfirmGoodsReceipt(),
                            params, new TypeToken<JsonBean<Void>>(){}.getType());
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Requests the first page of push messages with defaultType "1" and keeps only the first
     * entry, so the caller receives a single message or null.
     */
    @Override
    public Observable<PushMessageBean> getLastPushMessage() {
        return Observable.create(new Observable.OnSubscribe<List<PushMessageBean>>() {
            @Override
            public void call(Subscriber<? super List<PushMessageBean>> subscriber) {
                RequestParams params = new RequestParams();
                // Both values are fixed text; page "0" is the same index that getPushMessageList
                // receives from its callers.
                params.addBodyParameter("currentPageIndex", "0");
                params.addBodyParameter("defaultType", "1");
                try
                {
                    List<PushMessageBean> pushMessageList = Global.httpSender.<List<PushMessageBean>>sendPostSync(
                            getUrlConfig().getUrlGetMallPushMessageList(),
                            params, new TypeToken<JsonBean<List<PushMessageBean>>>(){}.getType()).getUserObject();
                    subscriber.onNext(pushMessageList);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    subscriber.onError(e);
                }
            }
        }).map(new Func1<List<PushMessageBean>, PushMessageBean>() {
            // Runs after the request on the same io thread, because the subscribeOn below is
            // applied to the whole chain, mapping included.
            @Override
            public PushMessageBean call(List<PushMessageBean> pushMessageBeen) {
                // An empty page becomes a single null item, not an empty stream or an error, so
                // subscribers must handle null. For [a, b] the item is a.
                if (pushMessageBeen.isEmpty()) {
                    return null;
                }
                return pushMessageBeen.get(0);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Same URL as getLastPushMessage but without defaultType, and it returns the whole page for
     * the given index.
     */
    @Override
    public Observable<List<PushMessageBean>> getPushMessageList(final int currentPageIndex) {
        return Observable.create(new Observable.OnSubscribe<List<PushMessageBean>>() {
            @Override
            public void call(Subscriber<? super List<PushMessageBean>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("currentPageIndex", currentPageIndex + "");
                try
                {
                    List<PushMessageBean> pushMessageList = Global.httpSender.<List<PushMessageBean>>sendPostSync(
                            getUrlConfig().getUrlGetMallPushMessageList(),
                            params, new TypeToken<JsonBean<List<PushMessageBean>>>(){}.getType()).getUserObject();
                    subscriber.onNext(pushMessageList);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Rebuilds cart contents from a past order for the stored city and emits the resulting cart,
     * the same bean type the other cart calls return.
     */
    @Override
    public Observable<ShoppingCartBean> buyAgain(@NonNull final String orderNo) {
        return Observable.create(new Observable.OnSubscribe<ShoppingCartBean>() {
            @Override
            public void call(Subscriber<? super ShoppingCartBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderNo", orderNo);
                params.addBodyParameter("cityCode", getCityCode());
                try
                {
                    ShoppingCartBean data = Global.httpSender.<ShoppingCartBean>sendPostSync(
                            getUrlConfig().getUrlMallBuyAgain(),
                            params, new TypeToken<JsonBean<ShoppingCartBean>>(){}.getType()).getUserObject();
                    subscriber.onNext(data);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Goods of an order that can be chosen for return, keyed by orderNo only and decoded as one
     * RefundGoodsListBean.
     */
    @Override
    public Observable<RefundGoodsListBean> getReturnOrderGoodsList(@NonNull final String orderNo) {
        return Observable.create(new Observable.OnSubscribe<RefundGoodsListBean>() {
            @Override
            public void call(Subscriber<? super RefundGoodsListBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderNo", orderNo);
                try
                {
                    RefundGoodsListBean refundGoodsListBean = Global.httpSender.<RefundGoodsListBean>sendPostSync(
                            getUrlConfig().getUrlGetReturnOrderGoodsList(),
                            params, new TypeToken<JsonBean<RefundGoodsListBean>>(){}.getType()).getUserObject();
                    subscriber.onNext(refundGoodsListBean);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Refund information for an order, keyed by orderNo only.
     */
    @Override
    public Observable<RefundInfoBean> getRefundInfo(@NonNull final String orderNo) {
        return Observable.create(new Observable.OnSubscribe<RefundInfoBean>() {
            @Override
            public void call(Subscriber<? super RefundInfoBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderNo", orderNo);
                try
                {
                    RefundInfoBean refundInfoBean = Global.httpSender.<RefundInfoBean>sendPostSync(
                            getUrlConfig().getUrlGetRefundInfo(),
                            params, new TypeToken<JsonBean<RefundInfoBean>>(){}.getType()).getUserObject();
                    subscriber.onNext(refundInfoBean);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Despite the supplier wording, the lookup key is the order number; the account belongs to
     * whichever supplier the server links to that order.
     */
    @Override
    public Observable<SupplierAccountBean> getSupplierAccount(@NonNull final String orderNo) {
        return Observable.create(new Observable.OnSubscribe<SupplierAccountBean>() {
            @Override
            public void call(Subscriber<? super SupplierAccountBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderNo", orderNo);
                try
                {
                    SupplierAccountBean supplierAccountBean = Global.httpSender.<SupplierAccountBean>sendPostSync(
                            getUrlConfig().getUrlGetSupplierAccount(),
                            params, new TypeToken<JsonBean<SupplierAccountBean>>(){}.getType()).getUserObject();
                    subscriber.onNext(supplierAccountBean);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Review label choices with an empty body, decoded as a list of LabelBean.
     */
    @Override
    public Observable<List<LabelBean>> getAppraiseLabelList() {
        return Observable.create(new Observable.OnSubscribe<List<LabelBean>>() {
            @Override
            public void call(Subscriber<? super List<LabelBean>> subscriber) {
                RequestParams params = new RequestParams();
                try
                {
                    List<LabelBean> list = Global.httpSender.<List<LabelBean>>sendPostSync(
                            getUrlConfig().getUrlGetMallAppraiseLabelList(),
                            params, new TypeToken<JsonBean<List<LabelBean>>>(){}.getType()).getUserObject();
                    subscriber.onNext(list);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Submits a review: the star count goes as text (5 becomes "5"), labels as one caller-built
     * string, and content may be null and is still added.
     */
    @Override
    public Observable<Void> confirmOrderAppraise(@NonNull final String orderNo, final int star, @Nullable final String labels, @Nullable final String content) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderNo", orderNo);
                params.addBodyParameter("star", star + "");
                params.addBodyParameter("labels", labels);
                params.addBodyParameter("content", content);
                try
                {
                    Global.httpSender.sendPostSync(
                            getUrlConfig().getUrlConfirmMallOrderAppraise(),
                            params, new TypeToken<JsonBean<Void>>(){}.getType());
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Logistics companies with an empty body and no paging.
     */
    @Override
    public Observable<List<LogisticsCompanyBean>> getLogisticsCompanyList() {
        return Observable.create(new Observable.OnSubscribe<List<LogisticsCompanyBean>>() {
            @Override
            public void call(Subscriber<? super List<LogisticsCompanyBean>> subscriber) {
                RequestParams params = new RequestParams();
                try
                {
                    List<LogisticsCompanyBean> list = Global.httpSender.<List<LogisticsCompanyBean>>sendPostSync(
                            getUrlConfig().getUrlGetLogisticsCompanyList(),
                            params, new TypeToken<JsonBean<List<LogisticsCompanyBean>>>(){}.getType()).getUserObject();
                    subscriber.onNext(list);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Sends the shipment name and tracking number for a return, plus a remark that may be null and
     * is added regardless; it emits null on success.
     */
    @Override
    public Observable<Void> commitReturnOrderLogistics(@NonNull final String orderNo, @NonNull final String logisticsName, @NonNull final String logisticsNo, @Nullable final String remark) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderNo", orderNo);
                params.addBodyParameter("logisticsName", logisticsName);
                params.addBodyParameter("logisticsNo", logisticsNo);
                params.addBodyParameter("remark", remark);
                try {
                    Global.httpSender.sendPostSync(
                            getUrlConfig().getUrlCommitMallReturnOrderLogistics(),
                            params,
                            new TypeToken<JsonBean<Void>>() {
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
     * Return-order detail. Like getOrderDetail, the message id is optional, but this call sends no
     * city code.
     */
    @Override
    public Observable<RefundOrderDetailBean> getReturnOrderDetail(@NonNull final String orderNo, @Nullable final String messageId) {
        return Observable.create(new Observable.OnSubscribe<RefundOrderDetailBean>() {
            @Override
            public void call(Subscriber<? super RefundOrderDetailBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderNo", orderNo);
                // Skipped when null, so a plain lookup sends only orderNo.
                if (messageId != null) {
                    params.addBodyParameter("messageId", messageId);
                }
                try
                {
                    RefundOrderDetailBean refundOrderDetailBean = Global.httpSender.<RefundOrderDetailBean>sendPostSync(
                            getUrlConfig().getUrlGetReturnOrderDetailByNo(),
                            params, new TypeToken<JsonBean<RefundOrderDetailBean>>(){}.getType()).getUserObject();
                    subscriber.onNext(refundOrderDetailBean);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Confirms that the refund payment for a return has been received, keyed by order number and
     * emitting null on success.
     */
    @Override
    public Observable<Void> confirmReturnOrderReceivables(@NonNull final String orderNo) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderNo", orderNo);
                try
                {
                    Global.httpSender.sendPostSync(
                            getUrlConfig().getUrlConfirmReturnOrderReceivables(),
                            params, new TypeToken<JsonBean<Void>>(){}.getType());
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
                catch (MerchantsMobileException e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
