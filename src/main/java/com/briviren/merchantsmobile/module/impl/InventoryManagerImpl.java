/*
 * Turns each inventory, supplier, settlement and vehicle in/out request into a cold RxJava
 * Observable that posts form fields and emits the decoded payload. Every public method follows one
 * path. It builds RequestParams from its arguments, calls Global.httpSender.sendPostSync with an
 * endpoint from UrlConfig and a Gson type for the JsonBean wrapper, emits getUserObject() once and
 * completes, or routes a MerchantsMobileException to onError. Nothing is sent until a subscriber
 * attaches, and subscribeOn(Schedulers.io()) moves that blocking post off the calling thread. The
 * one shared instance is created lazily by getInstance and holds only the application context used
 * to reach UrlConfig, while uploadDeliveryNoteImage alone does local file work before posting.
 */
package com.briviren.merchantsmobile.module.impl;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.MyApplication;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.inventory.BalanceDetailBean;
import com.briviren.merchantsmobile.bean.inventory.BalanceOrderDetailBean;
import com.briviren.merchantsmobile.bean.inventory.BalanceWrapBean;
import com.briviren.merchantsmobile.bean.inventory.GoodsDetailBean;
import com.briviren.merchantsmobile.bean.inventory.GoodsSupplierBean;
import com.briviren.merchantsmobile.bean.inventory.InventoryFlowBean;
import com.briviren.merchantsmobile.bean.inventory.InventoryFlowDetailBean;
import com.briviren.merchantsmobile.bean.inventory.PaySupplierBean;
import com.briviren.merchantsmobile.bean.inventory.SupplierBalanceBean;
import com.briviren.merchantsmobile.bean.inventory.SupplierBean;
import com.briviren.merchantsmobile.bean.inventory.SupplierDetailBean;
import com.briviren.merchantsmobile.bean.inventory.SupplierGoodsBean;
import com.briviren.merchantsmobile.bean.inventory.SupplierGoodsWrapBean;
import com.briviren.merchantsmobile.bean.inventory.SupplierTransactionBean;
import com.briviren.merchantsmobile.bean.inventory.SupplierWrapBean;
import com.briviren.merchantsmobile.bean.inventory.TransactionDetailBean;
import com.briviren.merchantsmobile.bean.inventory.VehicleInBean;
import com.briviren.merchantsmobile.bean.inventory.VehicleOutBean;
import com.briviren.merchantsmobile.exception.MerchantsMobileException;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.module.InventoryManager;
import com.briviren.merchantsmobile.utils.ImageUtil;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Apart from the context field it keeps no state between calls, and each request builds its own
 * RequestParams inside its subscription, so concurrent subscriptions on the shared instance never
 * share form data.
 */
public class InventoryManagerImpl implements InventoryManager {

    /**
     * Assigned only inside getInstance and never cleared, so once created the same instance serves
     * every caller for the life of the process.
     */
    private static InventoryManagerImpl sInstance;
    /**
     * Application-wide context kept from the constructor; its only use is to look up UrlConfig for
     * each request.
     */
    private Context mContext;

    /**
     * Private so instances come only from getInstance. Storing getApplicationContext() instead of
     * the argument keeps this long-lived object from holding on to an Activity or other
     * short-lived context.
     */
    private InventoryManagerImpl(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the second test inside the class lock stops two threads that both saw null from each
     * building one. The context comes from MyApplication.getInstance(), so callers pass none, but
     * that application object has to exist before the first call or the constructor fails on it.
     */
    public static InventoryManagerImpl getInstance() {
        if (sInstance == null) {
            synchronized (InventoryManagerImpl.class) {
                if (sInstance == null) {
                    sInstance = new InventoryManagerImpl(MyApplication.getInstance());
                }
            }
        }
        return sInstance;
    }

    /**
     * Looked up on every request instead of being cached in a field, so each post uses whatever
     * UrlConfig.getInstance returns at the moment the subscription runs.
     */
    private UrlConfig getUrlConfig() {
        return UrlConfig.getInstance(mContext);
    }

    @Override
    public Observable<List<SupplierBean>> getSupplierList(@NonNull final String type, final String keyword) {
        // Observable.create defers all work into call, which runs once per subscription: creating
        // the Observable sends nothing, and subscribing twice sends two separate requests.
        return Observable.create(new Observable.OnSubscribe<List<SupplierBean>>() {
            @Override
            public void call(Subscriber<? super List<SupplierBean>> subscriber) {
                // A fresh RequestParams per subscription means a retried or repeated subscription
                // rebuilds the same form fields from the captured final arguments.
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", type);
                params.addBodyParameter("keyword", keyword);
                try {
                    // sendPostSync blocks until the server answers, which is why the Observable is
                    // moved to the io scheduler. The anonymous TypeToken subclass keeps the full
                    // generic type JsonBean<List<SupplierBean>> at runtime, which Gson needs
                    // because erasure would otherwise leave only the raw class.
                    JsonBean<List<SupplierBean>> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlSupplierList(),
                            params, new TypeToken<JsonBean<List<SupplierBean>>>(){}.getType());
                    // onNext before onCompleted, so on success every subscriber sees exactly one
                    // item followed by termination; results arrive on an io thread unless the
                    // caller adds observeOn.
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Creates a supplier from seven form fields and emits the server's string payload as is. The
     * literal keys in addBodyParameter are what the server reads, so renaming a Java parameter
     * changes nothing on the wire while editing a key string changes the request.
     */
    @Override
    public Observable<String> createSupplier(final String supplierName, final String customerName, final String userPhone,
                                             final String balanceType, final String telephone, final String address, final String businessScope) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("supplierName", supplierName);
                params.addBodyParameter("customerName", customerName);
                params.addBodyParameter("userPhone", userPhone);
                params.addBodyParameter("balanceType", balanceType);
                params.addBodyParameter("telephone", telephone);
                params.addBodyParameter("address", address);
                params.addBodyParameter("businessScope", businessScope);
                try {
                    JsonBean<String> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlCreateSupplier(), params,
                            new TypeToken<JsonBean<String>>(){}.getType());
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Takes the same fields as createSupplier plus supplierId to select the record. The return
     * type is Observable<Void>, so success is signalled only by onNext(null) followed by
     * onCompleted.
     */
    @Override
    public Observable<Void> modifySupplier(final String supplierId, final String supplierName, final String customerName, final String userPhone,
                                             final String balanceType, final String telephone, final String address, final String businessScope) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("supplierId", supplierId);
                params.addBodyParameter("supplierName", supplierName);
                params.addBodyParameter("customerName", customerName);
                params.addBodyParameter("userPhone", userPhone);
                params.addBodyParameter("balanceType", balanceType);
                params.addBodyParameter("telephone", telephone);
                params.addBodyParameter("address", address);
                params.addBodyParameter("businessScope", businessScope);
                try {
                    // The response is parsed with the raw JsonBean type and then dropped; the call
                    // still decides the outcome, because only a MerchantsMobileException from it
                    // turns the result into an error.
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlModifySupplier(), params,
                            new TypeToken<JsonBean>(){}.getType());
                    // A single null item is emitted so subscribers that react in onNext, not only
                    // in onCompleted, still run once on success.
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Fetches one page of a supplier's goods, filtered by type and keyword. currentPageIndex is a
     * caller-supplied string and no cursor is kept here, so paging forward means calling again
     * with the next value, for example "2" after "1".
     */
    @Override
    public Observable<List<SupplierGoodsBean>> getSupplierGoodsList(final String supplierId, final String type, final String keyword, final String currentPageIndex) {
        return Observable.create(new Observable.OnSubscribe<List<SupplierGoodsBean>>() {
            @Override
            public void call(Subscriber<? super List<SupplierGoodsBean>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("supplierId", supplierId);
                params.addBodyParameter("type", type);
                params.addBodyParameter("keyword", keyword);
                params.addBodyParameter("currentPageIndex", currentPageIndex);
                try {
                    JsonBean<List<SupplierGoodsBean>> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlSupplierGoodsList(), params,
                            new TypeToken<JsonBean<List<SupplierGoodsBean>>>(){}.getType());
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Adds a goods record under supplierId with twelve form fields. Prices, qty and
     * costTotalAmount are strings posted without parsing or cross-checking, so qty "3", costPrice
     * "10" and costTotalAmount "25" would be sent exactly as given, leaving any consistency rule
     * to the server.
     */
    @Override
    public Observable<String> createSupplierGoods(final String supplierId, final String goodsName, final String type, final String salePrice, final String costPrice,
                                                  final String model, final String qty, final String costTotalAmount, final String sku, final String warrantyPeriod,
                                                  final String inventoryIdentifier, final String remark) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("supplierId", supplierId);
                params.addBodyParameter("goodsName", goodsName);
                params.addBodyParameter("type", type);
                params.addBodyParameter("salePrice", salePrice);
                params.addBodyParameter("costPrice", costPrice);
                params.addBodyParameter("model", model);
                params.addBodyParameter("qty", qty);
                params.addBodyParameter("costTotalAmount", costTotalAmount);
                params.addBodyParameter("sku", sku);
                params.addBodyParameter("warrantyPeriod", warrantyPeriod);
                params.addBodyParameter("inventoryIdentifier", inventoryIdentifier);
                params.addBodyParameter("remark", remark);
                try {
                    JsonBean<String> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlCreateSupplierGoods(), params,
                            new TypeToken<JsonBean<String>>(){}.getType());
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Posts a stock-in for one supplier. goodsJson, imgJson and scanIdJson arrive as
     * already-serialized strings from the caller; this method neither parses nor validates them,
     * so their format is a contract between caller and server.
     */
    @Override
    public Observable<String> inventoryIn(final String supplierId, final String goodsJson, final String imgJson, final String scanIdJson, final String payTypeId) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("supplierId", supplierId);
                params.addBodyParameter("goodsJson", goodsJson);
                params.addBodyParameter("imgJson", imgJson);
                params.addBodyParameter("scanIdJson", scanIdJson);
                params.addBodyParameter("payTypeId", payTypeId);
                try {
                    JsonBean<String> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlInventoryIn(), params,
                            new TypeToken<JsonBean<String>>(){}.getType());
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Compresses the picture at locPath into compressPath, then uploads the compressed file and
     * emits the server's string. deleteOld and the value 400 are handed straight to
     * ImageUtil.compressAndGenImage without being used anywhere else in this method.
     */
    @Override
    public Observable<String> uploadDeliveryNoteImage(final String compressPath, final String locPath, final boolean deleteOld) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // An empty locPath is not treated as an error: the stream emits null and completes
                // with no file access and no request, so a caller can chain this step even when no
                // image was chosen.
                if (StringUtils.isEmptyString(locPath)) {
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } else {
                    // A compression failure is only printed, not reported to the subscriber;
                    // whether the upload goes ahead is decided solely by the existence check on
                    // compressPath that follows.
                    try {
                        ImageUtil.compressAndGenImage(locPath, compressPath, 400, deleteOld);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    RequestParams params = new RequestParams();
                    // The upload reads compressPath, not locPath, so this method only ever sends
                    // the compressed output, never the original picture.
                    File file = new File(compressPath);
                    if (file.exists()) {
                        // The File object is added as a body parameter under the form key file,
                        // next to no other fields.
                        params.addBodyParameter("file", file);
                        try {
                            // The server answers the stored url and the scan id, split by ';'.
                            JsonBean<String> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlUploadDeliveryNote(), params,
                                    new TypeToken<JsonBean<String>>(){}.getType());
                            // The payload string is forwarded untouched; splitting it into its
                            // parts is left to the subscriber.
                            subscriber.onNext(jsonBean.getUserObject());
                            subscriber.onCompleted();
                        } catch (MerchantsMobileException e) {
                            subscriber.onError(e);
                        }
                    } else {
                        // With no compressed file on disk the stream ends in onError carrying a
                        // fixed message, and no request is posted.
                        subscriber.onError(new MerchantsMobileException("上传图片丢失"));
                    }
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Fetches one page of stock movements. timeType, startDate and endDate are posted together
     * with no checks here, so how a preset period and explicit dates combine is settled by the
     * server; the payload is one InventoryFlowBean per call rather than a bare list.
     */
    @Override
    public Observable<InventoryFlowBean> getInventoryFlow(final String timeType, final String startDate, final String endDate,
                                                          final String orderType, final String keyword, final String currentPageIndex) {
        return Observable.create(new Observable.OnSubscribe<InventoryFlowBean>() {
            @Override
            public void call(Subscriber<? super InventoryFlowBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("timeType", timeType);
                params.addBodyParameter("startDate", startDate);
                params.addBodyParameter("endDate", endDate);
                params.addBodyParameter("orderType", orderType);
                params.addBodyParameter("keyword", keyword);
                params.addBodyParameter("currentPageIndex", currentPageIndex);
                try {
                    JsonBean<InventoryFlowBean> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlInventoryFlow(), params,
                            new TypeToken<JsonBean<InventoryFlowBean>>(){}.getType());
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Posts fid as its only field; getTransactionDetail and getBalanceOrderDetail post a key of
     * the same name, each to its own endpoint.
     */
    @Override
    public Observable<InventoryFlowDetailBean> getInventoryFlowDetail(final String fid) {
        return Observable.create(new Observable.OnSubscribe<InventoryFlowDetailBean>() {
            @Override
            public void call(Subscriber<? super InventoryFlowDetailBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("fid", fid);
                try {
                    JsonBean<InventoryFlowDetailBean> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlInventoryFlowDetail(), params,
                            new TypeToken<JsonBean<InventoryFlowDetailBean>>(){}.getType());
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Searches inventory by type and keyword. The argument named mCurrentPageIndex is posted under
     * the key currentPageIndex, the same key the other paged calls use, and the payload arrives
     * wrapped in SupplierGoodsWrapBean rather than as the plain list getSupplierGoodsList emits.
     */
    @Override
    public Observable<SupplierGoodsWrapBean> getInventorySearchInfo(final String type, final String keyword, final String mCurrentPageIndex) {
        return Observable.create(new Observable.OnSubscribe<SupplierGoodsWrapBean>() {
            @Override
            public void call(Subscriber<? super SupplierGoodsWrapBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", type);
                params.addBodyParameter("keyword", keyword);
                params.addBodyParameter("currentPageIndex", mCurrentPageIndex);
                try {
                    JsonBean<SupplierGoodsWrapBean> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlInventorySearchNew(), params,
                            new TypeToken<JsonBean<SupplierGoodsWrapBean>>(){}.getType());
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Loads one goods record; goodsId is posted with no local check, so an empty value still
     * produces a request.
     */
    @Override
    public Observable<GoodsDetailBean> getSupplierGoodsDetail(final String goodsId) {
        return Observable.create(new Observable.OnSubscribe<GoodsDetailBean>() {
            @Override
            public void call(Subscriber<? super GoodsDetailBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("goodsId", goodsId);
                try {
                    JsonBean<GoodsDetailBean> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlSupplierGoodsDetail(), params,
                            new TypeToken<JsonBean<GoodsDetailBean>>(){}.getType());
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Uses the same goodsId form key as getSupplierGoodsDetail, returnedGoods and
     * supplierLossesProfit, and emits the list of GoodsSupplierBean without filtering or sorting
     * it here.
     */
    @Override
    public Observable<List<GoodsSupplierBean>> getSupplierListByGoodsId(final String goodsId) {
        return Observable.create(new Observable.OnSubscribe<List<GoodsSupplierBean>>() {
            @Override
            public void call(Subscriber<? super List<GoodsSupplierBean>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("goodsId", goodsId);
                try {
                    JsonBean<List<GoodsSupplierBean>> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlSupplierListByGoodsId(), params,
                            new TypeToken<JsonBean<List<GoodsSupplierBean>>>(){}.getType());
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Posts a goods return with quantity, amount, supplier and payment type. totalAmount is not
     * derived from qty here: qty "2" with totalAmount "0" is posted exactly like that.
     */
    @Override
    public Observable<String> returnedGoods(final String goodsId, final String qty, final String totalAmount, final String supplierId, final String payTypeId) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("goodsId", goodsId);
                params.addBodyParameter("qty", qty);
                params.addBodyParameter("totalAmount", totalAmount);
                params.addBodyParameter("supplierId", supplierId);
                params.addBodyParameter("payTypeId", payTypeId);
                try {
                    JsonBean<String> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlReturnedGoods(), params,
                            new TypeToken<JsonBean<String>>(){}.getType());
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Posts type, qty and costPrice for one goodsId unchanged and emits the returned string. No
     * sign or range is enforced on qty, so a value such as "-2" is sent as is.
     */
    @Override
    public Observable<String> supplierLossesProfit(final String goodsId, final String type, final String qty, final String costPrice) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("goodsId", goodsId);
                params.addBodyParameter("type", type);
                params.addBodyParameter("qty", qty);
                params.addBodyParameter("costPrice", costPrice);
                try {
                    JsonBean<String> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlSupplierLossesProfit(), params,
                            new TypeToken<JsonBean<String>>(){}.getType());
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Keyword-only search with no type or page fields, unlike getSupplierList; the result comes
     * wrapped in SupplierWrapBean.
     */
    @Override
    public Observable<SupplierWrapBean> supplierSearch(final String keyword) {
        return Observable.create(new Observable.OnSubscribe<SupplierWrapBean>() {
            @Override
            public void call(Subscriber<? super SupplierWrapBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("keyword", keyword);
                try {
                    JsonBean<SupplierWrapBean> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlSupplierSearch(), params,
                            new TypeToken<JsonBean<SupplierWrapBean>>(){}.getType());
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Emits the supplier once and completes, so after modifySupplier the shown data refreshes only
     * through a new subscription, which sends a new request.
     */
    @Override
    public Observable<SupplierDetailBean> getSupplierDetail(final String supplierId) {
        return Observable.create(new Observable.OnSubscribe<SupplierDetailBean>() {
            @Override
            public void call(Subscriber<? super SupplierDetailBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("supplierId", supplierId);
                try {
                    JsonBean<SupplierDetailBean> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlSupplierDetail(), params,
                            new TypeToken<JsonBean<SupplierDetailBean>>(){}.getType());
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Sends no page field, so a single call yields whatever the server puts in one
     * SupplierTransactionBean.
     */
    @Override
    public Observable<SupplierTransactionBean> getSupplierTransactionRecord(final String supplierId) {
        return Observable.create(new Observable.OnSubscribe<SupplierTransactionBean>() {
            @Override
            public void call(Subscriber<? super SupplierTransactionBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("supplierId", supplierId);
                try {
                    JsonBean<SupplierTransactionBean> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlSupplierTransactionRecord(), params,
                            new TypeToken<JsonBean<SupplierTransactionBean>>(){}.getType());
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Both fid and billType are posted, so the same fid paired with a different billType is a
     * different request.
     */
    @Override
    public Observable<TransactionDetailBean> getTransactionDetail(final String fid, final String billType) {
        return Observable.create(new Observable.OnSubscribe<TransactionDetailBean>() {
            @Override
            public void call(Subscriber<? super TransactionDetailBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("fid", fid);
                params.addBodyParameter("billType", billType);
                try {
                    JsonBean<TransactionDetailBean> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlTransactionDetail(), params,
                            new TypeToken<JsonBean<TransactionDetailBean>>(){}.getType());
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Emits the balance records for one supplier as a list, passed on without any local sorting or
     * filtering.
     */
    @Override
    public Observable<List<SupplierBalanceBean>> getSupplierBalanceRecord(final String supplierId) {
        return Observable.create(new Observable.OnSubscribe<List<SupplierBalanceBean>>() {
            @Override
            public void call(Subscriber<? super List<SupplierBalanceBean>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("supplierId", supplierId);
                try {
                    JsonBean<List<SupplierBalanceBean>> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlSupplierBalanceRecord(), params,
                            new TypeToken<JsonBean<List<SupplierBalanceBean>>>(){}.getType());
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Keyed by a field named number rather than fid or an id, unlike the other detail calls in
     * this class.
     */
    @Override
    public Observable<BalanceDetailBean> getBalanceDetail(final String number) {
        return Observable.create(new Observable.OnSubscribe<BalanceDetailBean>() {
            @Override
            public void call(Subscriber<? super BalanceDetailBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("number", number);
                try {
                    JsonBean<BalanceDetailBean> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlBalanceDetail(), params,
                            new TypeToken<JsonBean<BalanceDetailBean>>(){}.getType());
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Takes no arguments; an empty RequestParams is still sent through sendPostSync, so this
     * remains a POST with no form fields.
     */
    @Override
    public Observable<PaySupplierBean> getPaySupplierList() {
        return Observable.create(new Observable.OnSubscribe<PaySupplierBean>() {
            @Override
            public void call(Subscriber<? super PaySupplierBean> subscriber) {
                RequestParams params = new RequestParams();
                try {
                    JsonBean<PaySupplierBean> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlPaySupplierList(), params,
                            new TypeToken<JsonBean<PaySupplierBean>>(){}.getType());
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The endpoint comes from getUrlBalanceOrderList although the method is named getPayOrderList,
     * which matters when tracing which URL a screen reaches.
     */
    @Override
    public Observable<BalanceWrapBean> getPayOrderList(final String supplierId) {
        return Observable.create(new Observable.OnSubscribe<BalanceWrapBean>() {
            @Override
            public void call(Subscriber<? super BalanceWrapBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("supplierId", supplierId);
                try {
                    JsonBean<BalanceWrapBean> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlBalanceOrderList(), params,
                            new TypeToken<JsonBean<BalanceWrapBean>>(){}.getType());
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Posts fid to the balance order detail endpoint and emits the single BalanceOrderDetailBean
     * it decodes.
     */
    @Override
    public Observable<BalanceOrderDetailBean> getBalanceOrderDetail(final String fid) {
        return Observable.create(new Observable.OnSubscribe<BalanceOrderDetailBean>() {
            @Override
            public void call(Subscriber<? super BalanceOrderDetailBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("fid", fid);
                try {
                    JsonBean<BalanceOrderDetailBean> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlBalanceOrderDetail(), params,
                            new TypeToken<JsonBean<BalanceOrderDetailBean>>(){}.getType());
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Submits a settlement for a supplier. idList, balanceAmount and payAmount are caller-built
     * strings and nothing here checks one against another, so balanceAmount "100" with payAmount
     * "150" is posted unchanged.
     */
    @Override
    public Observable<String> supplierBalance(final String supplierId, final String idList, final String balanceAmount, final String payAmount, final String payTypeId) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("supplierId", supplierId);
                params.addBodyParameter("idList", idList);
                params.addBodyParameter("balanceAmount", balanceAmount);
                params.addBodyParameter("payAmount", payAmount);
                params.addBodyParameter("payTypeId", payTypeId);
                try {
                    JsonBean<String> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlSupplierBalance(), params,
                            new TypeToken<JsonBean<String>>(){}.getType());
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Paged list of incoming vehicles. Arguments come as keyword, currentPageIndex, type, while
     * getSupplierList and getInventorySearchInfo take type first; all three are strings, so
     * swapped arguments still compile and send wrong values.
     */
    @Override
    public Observable<List<VehicleInBean>> getInventoryInVehicleList(final String keyword, final String currentPageIndex, final String type) {
        return Observable.create(new Observable.OnSubscribe<List<VehicleInBean>>() {
            @Override
            public void call(Subscriber<? super List<VehicleInBean>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("keyword", keyword);
                params.addBodyParameter("currentPageIndex", currentPageIndex);
                params.addBodyParameter("type", type);
                try {
                    JsonBean<List<VehicleInBean>> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlInventoryInVehicleList(), params,
                            new TypeToken<JsonBean<List<VehicleInBean>>>() {
                            }.getType());
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Although it is named for a goods list, the payload type is a single VehicleInBean, the same
     * type getInventoryInVehicleList emits inside a list.
     */
    @Override
    public Observable<VehicleInBean> getGoodsListByOrderId(final String orderId) {
        return Observable.create(new Observable.OnSubscribe<VehicleInBean>() {
            @Override
            public void call(Subscriber<? super VehicleInBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                try {
                    JsonBean<VehicleInBean> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlGoodsListByOrderId(), params,
                            new TypeToken<JsonBean<VehicleInBean>>(){}.getType());
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Vehicle variant of inventoryIn: the same supplierId, goodsJson, imgJson, scanIdJson and
     * payTypeId fields plus orderId, posted to getUrlVehicleInventoryIn instead.
     */
    @Override
    public Observable<String> inventoryInByVehicle(final String orderId, final String supplierId, final String goodsJson,
                                                   final String imgJson, final String scanIdJson, final String payTypeId) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                params.addBodyParameter("supplierId", supplierId);
                params.addBodyParameter("goodsJson", goodsJson);
                params.addBodyParameter("imgJson", imgJson);
                params.addBodyParameter("scanIdJson", scanIdJson);
                params.addBodyParameter("payTypeId", payTypeId);
                try {
                    JsonBean<String> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlVehicleInventoryIn(), params,
                            new TypeToken<JsonBean<String>>(){}.getType());
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Outgoing counterpart of getInventoryInVehicleList, with the same keyword, currentPageIndex,
     * type argument order and VehicleOutBean items.
     */
    @Override
    public Observable<List<VehicleOutBean>> getInventoryOutVehicleList(final String keyword, final String currentPageIndex, final String type) {
        return Observable.create(new Observable.OnSubscribe<List<VehicleOutBean>>() {
            @Override
            public void call(Subscriber<? super List<VehicleOutBean>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("keyword", keyword);
                params.addBodyParameter("currentPageIndex", currentPageIndex);
                params.addBodyParameter("type", type);
                try {
                    JsonBean<List<VehicleOutBean>> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlInventoryOutVehicleList(), params,
                            new TypeToken<JsonBean<List<VehicleOutBean>>>() {
                            }.getType());
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Posts the same orderId key as getGoodsListByOrderId but to getUrlOutGoodsListByOrderId, and
     * decodes one VehicleOutBean.
     */
    @Override
    public Observable<VehicleOutBean> getOutGoodsListByOrderId(final String orderId) {
        return Observable.create(new Observable.OnSubscribe<VehicleOutBean>() {
            @Override
            public void call(Subscriber<? super VehicleOutBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                try {
                    JsonBean<VehicleOutBean> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlOutGoodsListByOrderId(), params,
                            new TypeToken<JsonBean<VehicleOutBean>>(){}.getType());
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Sends orderId, the caller-built goodsJson and personId; unlike the stock-in posts there is
     * no supplierId, image, scan or payment field.
     */
    @Override
    public Observable<String> inventoryOutByLicensePlate(final String orderId, final String goodsJson, final String personId) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                params.addBodyParameter("goodsJson", goodsJson);
                params.addBodyParameter("personId", personId);
                try {
                    JsonBean<String> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlVehicleInventoryOut(), params,
                            new TypeToken<JsonBean<String>>(){}.getType());
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Takes a single scanId value, whereas the stock-in posts carry scan ids inside the scanIdJson
     * string.
     */
    @Override
    public Observable<List<SupplierGoodsBean>> getGoodsListByScanId(final String scanId) {
        return Observable.create(new Observable.OnSubscribe<List<SupplierGoodsBean>>() {
            @Override
            public void call(Subscriber<? super List<SupplierGoodsBean>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("scanId", scanId);
                try {
                    JsonBean<List<SupplierGoodsBean>> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlGoodsListByScanId(), params,
                            new TypeToken<JsonBean<List<SupplierGoodsBean>>>(){}.getType());
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Uses the same orderId key as getGoodsListByOrderId but posts to getUrlOrderInfoByOrderId and
     * emits a list of SupplierGoodsBean instead of one VehicleInBean, so the two calls are not
     * interchangeable even for the same order.
     */
    @Override
    public Observable<List<SupplierGoodsBean>> getOrderInfoByOrderId(final String orderId) {
        return Observable.create(new Observable.OnSubscribe<List<SupplierGoodsBean>>() {
            @Override
            public void call(Subscriber<? super List<SupplierGoodsBean>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                try {
                    JsonBean<List<SupplierGoodsBean>> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlOrderInfoByOrderId(), params,
                            new TypeToken<JsonBean<List<SupplierGoodsBean>>>(){}.getType());
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
