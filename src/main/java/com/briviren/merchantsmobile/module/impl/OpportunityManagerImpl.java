/*
 * Backs the sales-opportunity features: uploading files, creating opportunities or adding details
 * to one, listing and reading them, and changing their alert time or status or posting one to the
 * subscribe endpoint. Every method returns a cold RxJava observable whose OnSubscribe builds form
 * parameters, posts them synchronously through Global.httpSender, and runs on an io thread. The
 * list and detail calls emit the JSON envelope's user object once before completing. The upload
 * emits only when a list comes back, and the calls that change data emit nothing and just
 * complete. A MerchantsMobileException from the sender reaches the subscriber as onError, and the
 * lazily created singleton shares one application context and one Gson across all calls.
 */
package com.briviren.merchantsmobile.module.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.MyApplication;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.customer.CustomerServiceWrapperBean;
import com.briviren.merchantsmobile.bean.customer.OpportunityContentBean;
import com.briviren.merchantsmobile.bean.customer.OpportunityDetailBean;
import com.briviren.merchantsmobile.bean.customer.OpportunitySummaryBean;
import com.briviren.merchantsmobile.exception.MerchantsMobileException;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.module.OpportunityManager;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class OpportunityManagerImpl implements OpportunityManager {

    private Context mContext;

    private static OpportunityManagerImpl sInstance;

    /**
     * A single Gson is reused to serialize the detail lists into the detailJson field; Gson
     * instances can be shared across threads.
     */
    private Gson mGson = new Gson();

    private OpportunityManagerImpl(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Double-checked lazy creation locked on this class; it always binds to MyApplication's
     * context.
     */
    public static OpportunityManagerImpl getInstance() {
        if (sInstance == null) {
            synchronized (OpportunityManagerImpl.class) {
                if (sInstance == null) {
                    sInstance = new OpportunityManagerImpl(MyApplication.getInstance());
                }
            }
        }
        return sInstance;
    }

    private UrlConfig getUrlConfig() {
        return UrlConfig.getInstance(mContext);
    }

    @Override
    public Observable<String[]> uploadResByType(final int type, @NonNull final String[] filePaths) {
        return Observable.create(new Observable.OnSubscribe<String[]>() {
            @Override
            public void call(Subscriber<? super String[]> subscriber) {
                final RequestParams params = new RequestParams();
                // Appending to "" turns the int into text, so type 2 is sent as "2".
                params.addBodyParameter("type", type + "");
                for (int i = 0; i < filePaths.length; i++) {
                    File file = new File(filePaths[i]);
                    // Every file is checked before any request is made. The first missing path
                    // ends the call with onError and a fixed message, so nothing is uploaded from
                    // a partly missing set. An empty array skips the loop and posts only the type.
                    if (file.exists()) {
                        params.addBodyParameter("file" + i, file);
                    } else {
                        subscriber.onError(new MerchantsMobileException("上传图片丢失"));
                        return;
                    }
                }
                try {
                    JsonBean<List<String>> result =
                            Global.httpSender.sendPostSync(getUrlConfig().getUrlUploadOpportunityByType(),
                                    params, new TypeToken<JsonBean<List<String>>>(){}.getType());
                    List<String> list = result.getUserObject();
                    // A null list from the server means no onNext, only onCompleted, so
                    // subscribers must not count on a value arriving.
                    if (list != null) {
                        // Sizing the array to list.size() lets toArray fill it in place instead of
                        // allocating another.
                        subscriber.onNext(list.toArray(new String[list.size()]));
                    }
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Void> createOpportunity(
            @NonNull final List<OpportunityContentBean> details,
            @NonNull final String licensePlate,
            @Nullable final String alertTime,
            @Nullable final String customerId) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                if (!TextUtils.isEmpty(alertTime)) {
                    params.addBodyParameter("alertTime", alertTime);
                }
                params.addBodyParameter("detailJson", mGson.toJson(details));
                if (!TextUtils.isEmpty(customerId)) {
                    params.addBodyParameter("customerId", customerId);
                }
                params.addBodyParameter("licensePlate", licensePlate);
                try {
                    // The response payload is never read, so the raw JsonBean type is enough.
                    // Success shows up only as onCompleted with no onNext, which matches the Void
                    // observable.
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlCreateOpportunity(),
                            params, new TypeToken<JsonBean>(){}.getType());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Void> appendOpportunity(
            @NonNull final String fid,
            @NonNull final List<OpportunityContentBean> details,
            @Nullable final String alertTime) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                if (!TextUtils.isEmpty(alertTime)) {
                    params.addBodyParameter("alertTime", alertTime);
                }
                params.addBodyParameter("detailJson", mGson.toJson(details));
                params.addBodyParameter("fid", fid);
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlAddOpportunity(), params,
                            new TypeToken<JsonBean>() {}.getType());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<CustomerServiceWrapperBean<OpportunitySummaryBean>> getOpportunityList(
            @NonNull final String licensePlate,
            @Nullable final String customerId,
            @Nullable final String keyword,
            final boolean isFilterAlert,
            final int currentPageIndex) {
        return Observable.create(new Observable.OnSubscribe<CustomerServiceWrapperBean<OpportunitySummaryBean>>() {
            @Override
            public void call(Subscriber<? super CustomerServiceWrapperBean<OpportunitySummaryBean>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("licensePlate", licensePlate);
                if (!TextUtils.isEmpty(customerId)) {
                    params.addBodyParameter("customerId", customerId);
                }
                if (!TextUtils.isEmpty(keyword)) {
                    params.addBodyParameter("keyword", keyword);
                }
                // The boolean is encoded as text: true sends alertType "1", false sends "0".
                params.addBodyParameter("alertType", isFilterAlert ? "1" : "0");
                // The page index is sent as given, so 3 becomes "3"; no bounds are checked here.
                params.addBodyParameter("currentPageIndex", "" + currentPageIndex);
                try {
                    JsonBean<CustomerServiceWrapperBean<OpportunitySummaryBean>> result =
                            Global.httpSender.sendPostSync(getUrlConfig().getUrlGetOpportunityList(),
                                    params, new TypeToken<JsonBean<CustomerServiceWrapperBean<OpportunitySummaryBean>>>(){}.getType());
                    // Emits whatever wrapper the envelope holds; unlike the upload, there is no
                    // null check before onNext.
                    subscriber.onNext(result.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<OpportunityDetailBean> getOpportunityDetail(@NonNull final String fid) {
        return Observable.create(new Observable.OnSubscribe<OpportunityDetailBean>() {
            @Override
            public void call(Subscriber<? super OpportunityDetailBean> subscriber) {
                RequestParams params = new RequestParams();
                // Sends only fid and emits the parsed detail bean once.
                params.addBodyParameter("fid", fid);
                try {
                    JsonBean<OpportunityDetailBean> result =
                            Global.httpSender.sendPostSync(getUrlConfig().getUrlGetOpportunityDetail(),
                                    params, new TypeToken<JsonBean<OpportunityDetailBean>>(){}.getType());
                    subscriber.onNext(result.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Void> modifyAlertTime(@NonNull final String fid,
                                            @NonNull final String alertTime) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("fid", fid);
                params.addBodyParameter("alertTime", alertTime);
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlModifyOpportunityAlert(), params,
                            new TypeToken<JsonBean>() {}.getType());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Void> modifyStatus(@NonNull final String fid, final int status) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("fid", fid);
                params.addBodyParameter("status", "" + status);
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlModifyOpportunityStatus(), params,
                            new TypeToken<JsonBean>() {}.getType());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Void> convert2Subscribe(@NonNull final String fid) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("fid", fid);
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlOpportunityToSubscribe(), params,
                            new TypeToken<JsonBean>() {}.getType());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<CustomerServiceWrapperBean<OpportunitySummaryBean>> getOpportunityManagerList(
            final int type,
            @Nullable final String keyword,
            final boolean isFilterAlert,
            final int currentPageIndex,
            @Nullable final String creatorId,
            @Nullable final Integer status) {
        return Observable.create(new Observable.OnSubscribe<CustomerServiceWrapperBean<OpportunitySummaryBean>>() {
            @Override
            public void call(Subscriber<? super CustomerServiceWrapperBean<OpportunitySummaryBean>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", "" + type);
                if (!TextUtils.isEmpty(keyword)) {
                    params.addBodyParameter("keyword", keyword);
                }
                params.addBodyParameter("alertType", isFilterAlert ? "1" : "0");
                params.addBodyParameter("currentPageIndex", "" + currentPageIndex);
                if (!TextUtils.isEmpty(creatorId)) {
                    params.addBodyParameter("creatorId", creatorId);
                }
                // The boxed Integer lets callers leave status out: null omits the field, while 0
                // is still sent as "0".
                if (status != null) {
                    params.addBodyParameter("status", "" + String.valueOf(status));
                }
                try {
                    JsonBean<CustomerServiceWrapperBean<OpportunitySummaryBean>> result =
                            Global.httpSender.sendPostSync(getUrlConfig().getUrlGetOpportunityManagerList(),
                                    params, new TypeToken<JsonBean<CustomerServiceWrapperBean<OpportunitySummaryBean>>>(){}.getType());
                    // As in getOpportunityList, the user object is emitted once without a null
                    // check, then the stream completes.
                    subscriber.onNext(result.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
