/*
 * Wraps each insurance-related server call (order lists and details, payment links, totals, bank
 * binding, withdrawals and their records) in an RxJava Observable that does nothing until it is
 * subscribed. On subscription, each method builds a fresh form body from its arguments and posts
 * it through Global.httpSender.sendPostSync to an address taken from UrlConfig. It then unwraps
 * the JsonBean reply with getUserObject and emits the result. Work is moved to Schedulers.io(), so
 * subscribers must switch to the main thread themselves before touching views. Calls that only
 * change server state emit no item and signal success through onCompleted alone.
 */
package com.briviren.merchantsmobile.module.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.MyApplication;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.insurance.InsuranceBankBean;
import com.briviren.merchantsmobile.bean.insurance.InsuranceOrderBean;
import com.briviren.merchantsmobile.bean.insurance.InsuranceOrderDetailBean;
import com.briviren.merchantsmobile.bean.insurance.InsuranceTotalAmountBean;
import com.briviren.merchantsmobile.bean.insurance.TixianRecordBean;
import com.briviren.merchantsmobile.bean.insurance.TixianRecordDetailBean;
import com.briviren.merchantsmobile.exception.MerchantsMobileException;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.module.InsuranceManager;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class InsuranceManagerImpl implements InsuranceManager {
    /**
     * Single shared instance, created lazily by getInstance; the constructor is private, so there
     * is no other path that creates one.
     */
    private static InsuranceManagerImpl sInstance;

    /**
     * Application context, used only to look up UrlConfig on every request.
     */
    private Context mContext;

    /**
     * Keeps the application context rather than the one passed in, so the process-wide singleton
     * does not keep a shorter-lived context such as an Activity alive.
     */
    private InsuranceManagerImpl(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Returns the shared instance, creating it on first use from MyApplication.getInstance(); the
     * second null check inside the class lock stops two threads that both saw null from each
     * constructing an instance.
     */
    public static InsuranceManagerImpl getInstance() {
        if (sInstance == null) {
            synchronized (InsuranceManagerImpl.class) {
                if (sInstance == null) {
                    sInstance = new InsuranceManagerImpl(MyApplication.getInstance());
                }
            }
        }
        return sInstance;
    }

    /**
     * Fetches one page of orders of the given type; the ints are sent as decimal text, so type 2
     * and page 1 become fields type "2" and currentPageIndex "1". Either date bound may be null or
     * empty, and then that bound is left out of the body entirely.
     */
    @Override
    public Observable<List<InsuranceOrderBean>> getOrderList(final int type, final int currentPageIndex, @Nullable final String fromDate, @Nullable final String toDate) {
        // Observable.create defers the request, so calling this method sends nothing; each
        // subscription posts again, and a second subscriber triggers a second request.
        return Observable.create(new Observable.OnSubscribe<List<InsuranceOrderBean>>() {
            @Override
            public void call(Subscriber<? super List<InsuranceOrderBean>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", type + "");
                params.addBodyParameter("currentPageIndex", currentPageIndex + "");
                // TextUtils.isEmpty is true for both null and "", so either value omits the field
                // rather than sending an empty string.
                if (!TextUtils.isEmpty(fromDate)) {
                    params.addBodyParameter("fromDate", fromDate);
                }
                if (!TextUtils.isEmpty(toDate)) {
                    params.addBodyParameter("toDate", toDate);
                }
                try {
                    // The anonymous TypeToken subclass keeps the full generic type
                    // JsonBean<List<InsuranceOrderBean>> at runtime despite erasure, and that Type
                    // is handed to the sender with the request; onNext runs only if the post
                    // returns without throwing.
                    subscriber.onNext(Global.httpSender.<List<InsuranceOrderBean>>sendPostSync(getUrlConfig().getUrlGetOrderList(), params, new TypeToken<JsonBean<List<InsuranceOrderBean>>>() {
                    }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    // A MerchantsMobileException from the post ends the stream with onError, and
                    // neither onNext nor onCompleted is reached.
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Asks the server for a payment address for orderId and emits the String payload of the reply
     * as a single item before completing.
     */
    @Override
    public Observable<String> getPayUrl(@NonNull final String orderId) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                try {
                    subscriber.onNext(Global.httpSender.<String>sendPostSync(getUrlConfig().getUrlGetPayUrl(), params, new TypeToken<JsonBean<String>>() {
                    }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Emits the detail record for orderId, using the same one-item-then-complete pattern as
     * getOrderList.
     */
    @Override
    public Observable<InsuranceOrderDetailBean> getOrderDetail(@NonNull final String orderId) {
        return Observable.create(new Observable.OnSubscribe<InsuranceOrderDetailBean>() {
            @Override
            public void call(Subscriber<? super InsuranceOrderDetailBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                try {
                    subscriber.onNext(Global.httpSender.<InsuranceOrderDetailBean>sendPostSync(getUrlConfig().getUrlGetOrderDetail(), params, new TypeToken<JsonBean<InsuranceOrderDetailBean>>() {
                    }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Emits the totals record returned by the totals address, then completes.
     */
    @Override
    public Observable<InsuranceTotalAmountBean> getTotalAmount() {
        return Observable.create(new Observable.OnSubscribe<InsuranceTotalAmountBean>() {
            @Override
            public void call(Subscriber<? super InsuranceTotalAmountBean> subscriber) {
                // An empty RequestParams is still posted, so the request carries no body fields.
                RequestParams params = new RequestParams();
                try {
                    subscriber.onNext(Global.httpSender.<InsuranceTotalAmountBean>sendPostSync(getUrlConfig().getUrlGetTotalAmount(), params, new TypeToken<JsonBean<InsuranceTotalAmountBean>>() {
                    }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Emits the InsuranceBankBean returned by the bank address, sending no fields.
     */
    @Override
    public Observable<InsuranceBankBean> getInsuranceBank() {
        return Observable.create(new Observable.OnSubscribe<InsuranceBankBean>() {
            @Override
            public void call(Subscriber<? super InsuranceBankBean> subscriber) {
                RequestParams params = new RequestParams();
                try {
                    subscriber.onNext(Global.httpSender.<InsuranceBankBean>sendPostSync(getUrlConfig().getUrlInsuranceBank(), params, new TypeToken<JsonBean<InsuranceBankBean>>() {
                    }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Posts the four account fields together with the verification code; all are marked non-null
     * and are added here without any checks.
     */
    @Override
    public Observable<Void> bindBank(@NonNull final String accountName, @NonNull final String bankId, @NonNull final String bankNumber, @NonNull final String phone, @NonNull final String verifyCode) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("accountName", accountName);
                params.addBodyParameter("bankId", bankId);
                params.addBodyParameter("bankNumber", bankNumber);
                params.addBodyParameter("phone", phone);
                params.addBodyParameter("verifyCode", verifyCode);
                try {
                    // The reply is parsed with the raw JsonBean type and thrown away; only whether
                    // the post throws decides the outcome.
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlBindingBank(), params, new TypeToken<JsonBean>() {
                    }.getType());
                    // No onNext is emitted, so a subscriber that reacts only in onNext never hears
                    // of success; completion is the success signal.
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Same flow as bindBank but sent to the update address, with fid added ahead of the same five
     * fields.
     */
    @Override
    public Observable<Void> updateBank(@NonNull final String fid, @NonNull final String accountName, @NonNull final String bankId, @NonNull final String bankNumber, @NonNull final String phone, @NonNull final String verifyCode) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("fid", fid);
                params.addBodyParameter("accountName", accountName);
                params.addBodyParameter("bankId", bankId);
                params.addBodyParameter("bankNumber", bankNumber);
                params.addBodyParameter("phone", phone);
                params.addBodyParameter("verifyCode", verifyCode);
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlUpdateBindingBank(), params, new TypeToken<JsonBean>() {
                    }.getType());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Requests a withdrawal of the given amount; like bindBank, it emits nothing and completes on
     * success.
     */
    @Override
    public Observable<Void> withdrawals(final double amount) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                // Double-to-String concatenation decides the text that is sent: 100 becomes
                // "100.0", 0.1 + 0.2 becomes "0.30000000000000004", and 10000000 becomes "1.0E7".
                params.addBodyParameter("amount", amount + "");
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlWithdrawals(), params, new TypeToken<JsonBean>() {
                    }.getType());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Emits the list of withdrawal records, optionally bounded by dates.
     */
    @Override
    public Observable<List<TixianRecordBean>> getWithdrawalsList(@Nullable final String fromDate, @Nullable final String toDate) {
        return Observable.create(new Observable.OnSubscribe<List<TixianRecordBean>>() {
            @Override
            public void call(Subscriber<? super List<TixianRecordBean>> subscriber) {
                RequestParams params = new RequestParams();
                // As in getOrderList, null and "" both omit the date field, so passing neither
                // bound sends an empty body.
                if (!TextUtils.isEmpty(fromDate)) {
                    params.addBodyParameter("fromDate", fromDate);
                }
                if (!TextUtils.isEmpty(toDate)) {
                    params.addBodyParameter("toDate", toDate);
                }
                try {
                    subscriber.onNext(Global.httpSender.<List<TixianRecordBean>>sendPostSync(getUrlConfig().getUrlGetWithdrawalsList(), params, new TypeToken<JsonBean<List<TixianRecordBean>>>() {
                    }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Emits the detail entries for the withdrawal record identified by fid; the reply is parsed as
     * a list, not as a single bean.
     */
    @Override
    public Observable<List<TixianRecordDetailBean>> getWithdrawalsDetail(@NonNull final String fid) {
        return Observable.create(new Observable.OnSubscribe<List<TixianRecordDetailBean>>() {
            @Override
            public void call(Subscriber<? super List<TixianRecordDetailBean>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("fid", fid);
                try {
                    subscriber.onNext(Global.httpSender.<List<TixianRecordDetailBean>>sendPostSync(getUrlConfig().getUrlGetWithdrawalsDetail(), params, new TypeToken<JsonBean<List<TixianRecordDetailBean>>>() {
                    }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Looks up UrlConfig on every call instead of caching it, passing the stored application
     * context.
     */
    private UrlConfig getUrlConfig() {
        return UrlConfig.getInstance(mContext);
    }
}
