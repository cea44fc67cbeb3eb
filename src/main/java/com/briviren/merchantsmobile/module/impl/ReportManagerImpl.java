/*
 * Exposes the merchant report queries as RxJava 1 Observables, one method per report. Each method
 * builds a form body, posts it synchronously through Global.httpSender to a URL from UrlConfig,
 * and emits the decoded payload. Nothing runs when a method is called: the post happens inside
 * OnSubscribe.call, so it repeats on every subscription, and subscribeOn(Schedulers.io()) moves
 * that blocking work to an I/O thread. Most methods share one filter rule: shopId is sent only
 * when non-null, and a startTime/endTime pair replaces the numeric type only when both ends are
 * present. A successful post yields exactly one onNext and then onCompleted, while a caught
 * MerchantsMobileException becomes onError with no item.
 */
package com.briviren.merchantsmobile.module.impl;

import android.content.Context;
import android.support.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.MyApplication;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.report.BusinessMemberDetailBean;
import com.briviren.merchantsmobile.bean.report.BusinessOtherDetailBean;
import com.briviren.merchantsmobile.bean.report.BusinessSummaryBean;
import com.briviren.merchantsmobile.bean.report.BusinessSummaryDetailBean;
import com.briviren.merchantsmobile.bean.report.CustomerReportDetailBean;
import com.briviren.merchantsmobile.bean.report.CustomerSummaryBean;
import com.briviren.merchantsmobile.bean.report.FinanceSummaryBean;
import com.briviren.merchantsmobile.bean.report.FinanceSummaryDetailBean;
import com.briviren.merchantsmobile.bean.report.InventoryIOSummaryDetailBean;
import com.briviren.merchantsmobile.bean.report.InventorySummaryBean;
import com.briviren.merchantsmobile.bean.report.InventorySummaryDetailBean;
import com.briviren.merchantsmobile.bean.report.MemberBalanceDetailBean;
import com.briviren.merchantsmobile.bean.report.MemberInComeDetailBean;
import com.briviren.merchantsmobile.bean.report.MemberSummaryBean;
import com.briviren.merchantsmobile.bean.report.ReportSummaryBean;
import com.briviren.merchantsmobile.exception.MerchantsMobileException;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.module.ReportManager;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Implements ReportManager as one process-wide instance reached through getInstance. The private
 * constructor means no caller can build a second instance around a different Context.
 */
public class ReportManagerImpl implements ReportManager {

    /**
     * Created by the first getInstance call and kept for the life of the process. It is read
     * without a lock on the fast path and assigned only inside the synchronized block.
     */
    private static ReportManagerImpl sInstance;
    /**
     * Holds whatever getApplicationContext returns for the constructor argument. This keeps the
     * long-lived singleton from pinning an Activity or another shorter-lived component. Its only
     * use in this class is to look up UrlConfig for each request.
     */
    private Context mContext;

    private ReportManagerImpl(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Uses double-checked creation. The outer null test skips the lock once the instance exists.
     * The inner test, under the class lock, stops two threads that both saw null from each
     * building an instance. The Context comes from MyApplication.getInstance(), so callers need
     * none of their own.
     */
    public static ReportManagerImpl getInstance() {
        if (sInstance == null) {
            synchronized (ReportManagerImpl.class) {
                if (sInstance == null)
                    sInstance = new ReportManagerImpl(MyApplication.getInstance());
            }
        }
        return sInstance;
    }

    /**
     * Fetched through UrlConfig.getInstance at the moment each request is built rather than stored
     * in a field. Every subscription therefore asks UrlConfig again for the endpoint it posts to.
     */
    private UrlConfig getUrlConfig() {
        return UrlConfig.getInstance(mContext);
    }

    /**
     * Fetches the top-level report summary. It is the only summary without a date-range branch:
     * type is sent on every call and only shopId is optional. Example: type 2 with shopId null
     * posts a single field, type="2".
     */
    @Override
    public Observable<ReportSummaryBean> getMainReport(final int type, final String shopId) {
        // Observable.create defers all work to subscription. Calling getMainReport only builds the
        // pipeline, and each subscribe sends its own POST; nothing is cached between
        // subscriptions.
        return Observable
                .create(new Observable.OnSubscribe<ReportSummaryBean>() {
                    @Override
                    public void call(Subscriber<? super ReportSummaryBean> subscriber) {
                        // A fresh RequestParams is made inside call rather than outside it, so
                        // repeated subscriptions never share or accumulate body fields.
                        RequestParams requestParams = new RequestParams();
                        // A null shopId produces no shopId field at all, rather than a field with
                        // an empty value.
                        if (shopId != null) {
                            requestParams.addBodyParameter("shopId", shopId);
                        }
                        // Concatenating with the empty string turns the int into its decimal text.
                        // For example, 7 becomes "7" and -1 becomes "-1".
                        requestParams.addBodyParameter("type", "" + type);
                        try {
                            // The anonymous TypeToken subclass keeps the full generic type
                            // JsonBean<ReportSummaryBean> at runtime, which Gson needs because
                            // erasure would leave only the raw JsonBean. The call blocks until the
                            // response is parsed, which is why the Observable is moved to the I/O
                            // scheduler.
                            JsonBean<ReportSummaryBean> bean = Global.httpSender.sendPostSync(
                                    getUrlConfig().getUrlGetMainReport(), requestParams, new TypeToken<JsonBean<ReportSummaryBean>>() {}.getType());
                            // Only the payload inside the JsonBean envelope is emitted; the
                            // envelope itself never reaches the subscriber.
                            subscriber.onNext(bean.getUserObject());
                            subscriber.onCompleted();
                        } catch (MerchantsMobileException e) {
                            // Only MerchantsMobileException is caught here. In that case the
                            // subscriber gets onError and neither an item nor onCompleted.
                            subscriber.onError(e);
                        }
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Business summary grouped by service, posted to the business summary URL. The period comes
     * either from type or from an explicit range; the branch below decides which one is sent.
     */
    @Override
    public Observable<BusinessSummaryBean> getBusinessReportGroupByService(
            final int type,
            @Nullable final String shopId,
            @Nullable final String startTime,
            @Nullable final String endTime) {
        return Observable.create(new Observable.OnSubscribe<BusinessSummaryBean>() {
            @Override
            public void call(Subscriber<? super BusinessSummaryBean> subscriber) {
                RequestParams requestParams = new RequestParams();
                if (shopId != null) {
                    requestParams.addBodyParameter("shopId", shopId);
                }
                // The range is used only when both ends are non-null. If one end is missing, both
                // are dropped and type is sent instead. Example: startTime set, endTime null and
                // type 1 post type="1" with no startTime field.
                if (startTime != null && endTime != null) {
                    requestParams.addBodyParameter("startTime", startTime);
                    requestParams.addBodyParameter("endTime", endTime);
                } else {
                    // type and the range are mutually exclusive in the body, so a single request
                    // never carries both.
                    requestParams.addBodyParameter("type", type + "");
                }
                try {
                    JsonBean<BusinessSummaryBean> bean = Global.httpSender.sendPostSync(
                            getUrlConfig().getUrlGetBusinessSummary(), requestParams,
                            new TypeToken<JsonBean<BusinessSummaryBean>>() {}.getType());
                    subscriber.onNext(bean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        })
        .subscribeOn(Schedulers.io());
    }

    /**
     * Takes the same parameters, applies the same period rule and returns the same
     * BusinessSummaryBean type as getBusinessReportGroupByService. Only the URL differs (the
     * business summary date endpoint), so the two share all parsing.
     */
    @Override
    public Observable<BusinessSummaryBean> getBusinessReportGroupByTime(final int type,
                                                                           @Nullable final String shopId,
                                                                           @Nullable final String startTime,
                                                                           @Nullable final String endTime) {
        return Observable.create(new Observable.OnSubscribe<BusinessSummaryBean>() {
            @Override
            public void call(Subscriber<? super BusinessSummaryBean> subscriber) {

                RequestParams requestParams = new RequestParams();
                if (shopId != null) {
                    requestParams.addBodyParameter("shopId", shopId);
                }
                // Both ends must be present. With startTime null and endTime set, the request
                // carries only type (and shopId if given), and the lone endTime is silently
                // discarded.
                if (startTime != null && endTime != null) {
                    requestParams.addBodyParameter("startTime", startTime);
                    requestParams.addBodyParameter("endTime", endTime);
                } else {
                    requestParams.addBodyParameter("type", type + "");
                }
                try {
                    JsonBean<BusinessSummaryBean> bean = Global.httpSender.sendPostSync(
                            getUrlConfig().getUrlGetBusinessSummaryDate(), requestParams,
                            new TypeToken<JsonBean<BusinessSummaryBean>>() {}.getType());
                    subscriber.onNext(bean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        })
        .subscribeOn(Schedulers.io());
    }

    /**
     * Finance summary over a period. It builds the same shopId and period fields as the business
     * summaries and decodes a FinanceSummaryBean.
     */
    @Override
    public Observable<FinanceSummaryBean> getFinanceSummary(final int type,
                                                                   @Nullable final String shopId,
                                                                   @Nullable final String startTime,
                                                                   @Nullable final String endTime) {
        return Observable.create(new Observable.OnSubscribe<FinanceSummaryBean>() {
            @Override
            public void call(Subscriber<? super FinanceSummaryBean> subscriber) {

                RequestParams requestParams = new RequestParams();
                if (shopId != null) {
                    requestParams.addBodyParameter("shopId", shopId);
                }
                // When both ends are set, the type argument is ignored entirely, so its value has
                // no effect on a range request.
                if (startTime != null && endTime != null) {
                    requestParams.addBodyParameter("startTime", startTime);
                    requestParams.addBodyParameter("endTime", endTime);
                } else {
                    requestParams.addBodyParameter("type", type + "");
                }
                try {
                    JsonBean<FinanceSummaryBean> bean = Global.httpSender.sendPostSync(
                            getUrlConfig().getUrlGetFinanceSummary(), requestParams,
                            new TypeToken<JsonBean<FinanceSummaryBean>>() {}.getType());
                    subscriber.onNext(bean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        })
        .subscribeOn(Schedulers.io());
    }

    /**
     * Inventory summary. It is the only summary that takes a second int, showType, which is sent
     * on every request whichever period branch is taken.
     */
    @Override
    public Observable<InventorySummaryBean> getInventorySummary(final int type, final int showType,  @Nullable final String shopId,
                                                                    @Nullable final  String startTime,
                                                                    @Nullable final  String endTime) {
        return Observable.create(new Observable.OnSubscribe<InventorySummaryBean>() {
            @Override
            public void call(Subscriber<? super InventorySummaryBean> subscriber) {
                RequestParams requestParams = new RequestParams();
                if (shopId != null) {
                    requestParams.addBodyParameter("shopId", shopId);
                }
                // Added before the period fields and without any condition. Example: showType 0
                // with both ends set posts showType="0", startTime and endTime (plus shopId if
                // given) but no type.
                requestParams.addBodyParameter("showType", showType + "");
                if (startTime != null && endTime != null) {
                    requestParams.addBodyParameter("startTime", startTime);
                    requestParams.addBodyParameter("endTime", endTime);
                } else {
                    requestParams.addBodyParameter("type", type + "");
                }

                try {
                    JsonBean<InventorySummaryBean> bean = Global.httpSender.sendPostSync(
                            getUrlConfig().getUrlGetInventorySummary(), requestParams,
                            new TypeToken<JsonBean<InventorySummaryBean>>() {}.getType());
                    subscriber.onNext(bean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        })
        .subscribeOn(Schedulers.io());
    }

    /**
     * Member summary. The request has the same shape as getFinanceSummary (optional shopId, then
     * range or type); only the URL and the decoded bean type differ.
     */
    @Override
    public Observable<MemberSummaryBean> getMemberSummary(final int type,
                                                              @Nullable final String shopId,
                                                              @Nullable final String startTime,
                                                              @Nullable final String endTime) {
        return Observable.create(new Observable.OnSubscribe<MemberSummaryBean>() {
            @Override
            public void call(Subscriber<? super MemberSummaryBean> subscriber) {
                RequestParams requestParams = new RequestParams();
                if (shopId != null) {
                    requestParams.addBodyParameter("shopId", shopId);
                }
                // The test is for null, not emptiness. An empty startTime with a non-empty endTime
                // still takes the range branch and sends the empty value.
                if (startTime != null && endTime != null) {
                    requestParams.addBodyParameter("startTime", startTime);
                    requestParams.addBodyParameter("endTime", endTime);
                } else {
                    requestParams.addBodyParameter("type", type + "");
                }
                try {
                    JsonBean<MemberSummaryBean> bean = Global.httpSender.sendPostSync(
                            getUrlConfig().getUrlGetMemberSummary(), requestParams,
                            new TypeToken<JsonBean<MemberSummaryBean>>() {}.getType());
                    subscriber.onNext(bean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        })
        .subscribeOn(Schedulers.io());
    }

    /**
     * Customer summary. Like the other summaries, it emits one CustomerSummaryBean per successful
     * subscription.
     */
    @Override
    public Observable<CustomerSummaryBean> getCustomerSummary(final int type,
                                                                  @Nullable final String shopId,
                                                                  @Nullable final String startTime,
                                                                  @Nullable final String endTime) {
        return Observable.create(new Observable.OnSubscribe<CustomerSummaryBean>() {
            @Override
            public void call(Subscriber<? super CustomerSummaryBean> subscriber) {
                RequestParams requestParams = new RequestParams();
                if (shopId != null) {
                    requestParams.addBodyParameter("shopId", shopId);
                }
                if (startTime != null && endTime != null) {
                    requestParams.addBodyParameter("startTime", startTime);
                    requestParams.addBodyParameter("endTime", endTime);
                } else {
                    requestParams.addBodyParameter("type", type + "");
                }
                try {
                    JsonBean<CustomerSummaryBean> bean = Global.httpSender.sendPostSync(
                            getUrlConfig().getUrlGetCustomerSummary(), requestParams,
                            new TypeToken<JsonBean<CustomerSummaryBean>>() {}.getType());
                    // Whatever getUserObject returns, including null, is passed to onNext
                    // unchanged; RxJava 1 allows null items.
                    subscriber.onNext(bean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        })
        .subscribeOn(Schedulers.io());
    }

    /**
     * Fetches one page of business detail rows. It adds businessType, currentPageIndex and keyword
     * to the summary fields and decodes a List<BusinessSummaryDetailBean>. Paging is driven by the
     * caller: each page index is a separate subscription and POST.
     */
    @Override
    public Observable<List<BusinessSummaryDetailBean>> getBusinessSummaryDetail(
            final int type,
            @Nullable final String shopId,
            @Nullable final String startTime,
            @Nullable final String endTime,
            final int businessType,
            final String keyword,
            final int currentPageIndex) {
        return Observable.create(new Observable.OnSubscribe<List<BusinessSummaryDetailBean>>() {
            @Override
            public void call(Subscriber<? super List<BusinessSummaryDetailBean>> subscriber) {
                RequestParams requestParams = new RequestParams();
                if (shopId != null) {
                    requestParams.addBodyParameter("shopId", shopId);
                }
                if (startTime != null && endTime != null) {
                    requestParams.addBodyParameter("startTime", startTime);
                    requestParams.addBodyParameter("endTime", endTime);
                } else {
                    requestParams.addBodyParameter("type", type + "");
                }
                // These three fields are added on every call, unlike shopId and the range. For
                // example, businessType 3 and page 2 are sent as "3" and "2".
                requestParams.addBodyParameter("businessType", businessType + "");
                requestParams.addBodyParameter("currentPageIndex", currentPageIndex + "");
                // keyword is added on every call and has no null branch of its own.
                requestParams.addBodyParameter("keyword", keyword);
                try {
                    // Because the TypeToken names a List, Gson builds a list of detail beans from
                    // the payload.
                    JsonBean<List<BusinessSummaryDetailBean>> bean = Global.httpSender.sendPostSync(
                            getUrlConfig().getUrlGetBusinessSummaryDetail(), requestParams, new TypeToken<JsonBean<List<BusinessSummaryDetailBean>>>() {}.getType());
                    subscriber.onNext(bean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        })
        .subscribeOn(Schedulers.io());
    }

    /**
     * Member side of the business detail. It takes the same parameters and builds the same body as
     * getBusinessSummaryDetail, sent to the business member detail URL and decoded as
     * BusinessMemberDetailBean rows.
     */
    @Override
    public Observable<List<BusinessMemberDetailBean>> getBusinessMemberDetail(
            final int type,
            @Nullable final String shopId,
            @Nullable final String startTime,
            @Nullable final String endTime,
            final int businessType,
            final String keyword,
            final int currentPageIndex) {
        return Observable.create(new Observable.OnSubscribe<List<BusinessMemberDetailBean>>() {
            @Override
            public void call(Subscriber<? super List<BusinessMemberDetailBean>> subscriber) {
                RequestParams requestParams = new RequestParams();
                if (shopId != null) {
                    requestParams.addBodyParameter("shopId", shopId);
                }
                if (startTime != null && endTime != null) {
                    requestParams.addBodyParameter("startTime", startTime);
                    requestParams.addBodyParameter("endTime", endTime);
                } else {
                    requestParams.addBodyParameter("type", type + "");
                }
                // The field order matches getBusinessSummaryDetail: shop, period, businessType,
                // currentPageIndex, then keyword.
                requestParams.addBodyParameter("businessType", businessType + "");
                requestParams.addBodyParameter("currentPageIndex", currentPageIndex + "");
                requestParams.addBodyParameter("keyword", keyword);
                try {
                    JsonBean<List<BusinessMemberDetailBean>> bean = Global.httpSender.sendPostSync(
                            getUrlConfig().getUrlGetBusinessMemberDetail(), requestParams, new TypeToken<JsonBean<List<BusinessMemberDetailBean>>>() {}.getType());
                    subscriber.onNext(bean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        })
        .subscribeOn(Schedulers.io());
    }

    /**
     * Third business detail variant with the same request shape again; only the URL and row type
     * change. Any change to the detail body rules has to be repeated in all three business detail
     * methods to keep them aligned.
     */
    @Override
    public Observable<List<BusinessOtherDetailBean>> getBusinessOtherDetail(
            final int type,
            @Nullable final String shopId,
            @Nullable final String startTime,
            @Nullable final String endTime,
            final int businessType,
            final String keyword,
            final int currentPageIndex) {
        return Observable.create(new Observable.OnSubscribe<List<BusinessOtherDetailBean>>() {
            @Override
            public void call(Subscriber<? super List<BusinessOtherDetailBean>> subscriber) {
                RequestParams requestParams = new RequestParams();
                if (shopId != null) {
                    requestParams.addBodyParameter("shopId", shopId);
                }
                if (startTime != null && endTime != null) {
                    requestParams.addBodyParameter("startTime", startTime);
                    requestParams.addBodyParameter("endTime", endTime);
                } else {
                    requestParams.addBodyParameter("type", type + "");
                }
                requestParams.addBodyParameter("businessType", businessType + "");
                requestParams.addBodyParameter("currentPageIndex", currentPageIndex + "");
                requestParams.addBodyParameter("keyword", keyword);
                try {
                    JsonBean<List<BusinessOtherDetailBean>> bean = Global.httpSender.sendPostSync(
                            getUrlConfig().getUrlGetBusinessOtherDetail(), requestParams, new TypeToken<JsonBean<List<BusinessOtherDetailBean>>>(){}.getType());
                    subscriber.onNext(bean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        })
        .subscribeOn(Schedulers.io());
    }

    /**
     * Finance detail page with the widest filter set: two int filters (showType, dataType) and two
     * string filters (financeType, status), on top of keyword and paging. Example: type 1 with no
     * range, showType 0, dataType 2 and page 1 posts type="1", showType="0", dataType="2" and
     * currentPageIndex="1", alongside the three strings as given.
     */
    @Override
    public Observable<List<FinanceSummaryDetailBean>> getFinanceSummaryDetail(final int type,
                                                                                 @Nullable final String shopId,
                                                                                 @Nullable final String startTime,
                                                                                 @Nullable final String endTime,
                                                                                 final int showType,
                                                                                 final int dataType,
                                                                                 final String financeType,
                                                                                 final String status,
                                                                                 final String keyword,
                                                                                 final int currentPageIndex) {
        return Observable.create(new Observable.OnSubscribe<List<FinanceSummaryDetailBean>>() {
            @Override
            public void call(Subscriber<? super List<FinanceSummaryDetailBean>> subscriber) {
                RequestParams requestParams = new RequestParams();
                if (shopId != null) {
                    requestParams.addBodyParameter("shopId", shopId);
                }
                if (startTime != null && endTime != null) {
                    requestParams.addBodyParameter("startTime", startTime);
                    requestParams.addBodyParameter("endTime", endTime);
                } else {
                    requestParams.addBodyParameter("type", type + "");
                }
                requestParams.addBodyParameter("showType", showType + "");
                requestParams.addBodyParameter("dataType", dataType + "");
                // financeType and status are already strings, so they are added as they are,
                // without the empty-string concatenation used for the int filters.
                requestParams.addBodyParameter("financeType", financeType);
                requestParams.addBodyParameter("status", status);
                requestParams.addBodyParameter("currentPageIndex", currentPageIndex + "");
                requestParams.addBodyParameter("keyword", keyword);
                try {
                    JsonBean<List<FinanceSummaryDetailBean>> bean = Global.httpSender.sendPostSync(
                            getUrlConfig().getUrlGetFinanceSummaryDetail(), requestParams, new TypeToken<JsonBean<List<FinanceSummaryDetailBean>>>(){}.getType());
                    subscriber.onNext(bean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        })
        .subscribeOn(Schedulers.io());
    }

    /**
     * Current stock detail. It sends no type or date fields at all, so only shop, inventoryType,
     * page and keyword are posted.
     */
    @Override
    public Observable<List<InventorySummaryDetailBean>> getCurInventorySummaryDetail(
            @Nullable final String shopId,
            final int inventoryType,
            final String keyword,
            final int currentPageIndex) {
        return Observable.create(new Observable.OnSubscribe<List<InventorySummaryDetailBean>>() {
            @Override
            public void call(Subscriber<? super List<InventorySummaryDetailBean>> subscriber) {
                RequestParams requestParams = new RequestParams();
                if (shopId != null) {
                    requestParams.addBodyParameter("shopId", shopId);
                }
                // Apart from keyword, this is the only filter. Example: inventoryType 1 and page 3
                // post inventoryType="1" and currentPageIndex="3".
                requestParams.addBodyParameter("inventoryType", inventoryType + "");

                requestParams.addBodyParameter("currentPageIndex", currentPageIndex + "");
                requestParams.addBodyParameter("keyword", keyword);
                try {
                    JsonBean<List<InventorySummaryDetailBean>> bean = Global.httpSender.sendPostSync(
                            getUrlConfig().getUrlGetCurinventorySummaryDetail(), requestParams, new TypeToken<JsonBean<List<InventorySummaryDetailBean>>>() {}.getType());
                    subscriber.onNext(bean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        })
        .subscribeOn(Schedulers.io());
    }

    /**
     * Inventory IO detail. It takes the fields of getCurInventorySummaryDetail plus the period
     * fields and a direction int.
     */
    @Override
    public Observable<List<InventoryIOSummaryDetailBean>> getInventoryIOSummaryDetail(
            final int type,
            @Nullable final String shopId,
            @Nullable final String startTime,
            @Nullable final String endTime,
            final int inventoryType,
            final int direction,
            final String keyword,
            final int currentPageIndex) {
        return Observable.create(new Observable.OnSubscribe<List<InventoryIOSummaryDetailBean>>() {
            @Override
            public void call(Subscriber<? super List<InventoryIOSummaryDetailBean>> subscriber) {
                RequestParams requestParams = new RequestParams();
                if (shopId != null) {
                    requestParams.addBodyParameter("shopId", shopId);
                }
                if (startTime != null && endTime != null) {
                    requestParams.addBodyParameter("startTime", startTime);
                    requestParams.addBodyParameter("endTime", endTime);
                } else {
                    requestParams.addBodyParameter("type", type + "");
                }
                requestParams.addBodyParameter("inventoryType", inventoryType + "");
                // direction is sent as decimal text alongside inventoryType. Neither value is
                // range-checked here, so any int reaches the request body.
                requestParams.addBodyParameter("direction", direction + "");

                requestParams.addBodyParameter("currentPageIndex", currentPageIndex + "");
                requestParams.addBodyParameter("keyword", keyword);
                try {
                    JsonBean<List<InventoryIOSummaryDetailBean>> bean = Global.httpSender.sendPostSync(
                            getUrlConfig().getUrlGetInventoryIOSummaryDetail(), requestParams, new TypeToken<JsonBean<List<InventoryIOSummaryDetailBean>>>() {}.getType());
                    subscriber.onNext(bean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        })
        .subscribeOn(Schedulers.io());
    }

    /**
     * Member income detail page. memberType and memberLevelId are strings added on every call,
     * after the shop and period fields.
     */
    @Override
    public Observable<List<MemberInComeDetailBean>> getMemberIncomeDetail(
            final int type,
            @Nullable final String shopId,
            @Nullable final String startTime,
            @Nullable final String endTime,
            final String memberType,
            final String memberLevelId,
            final String keyword,
            final int currentPageIndex) {
        return Observable.create(new Observable.OnSubscribe<List<MemberInComeDetailBean>>() {
            @Override
            public void call(Subscriber<? super List<MemberInComeDetailBean>> subscriber) {
                RequestParams requestParams = new RequestParams();
                if (shopId != null) {
                    requestParams.addBodyParameter("shopId", shopId);
                }
                if (startTime != null && endTime != null) {
                    requestParams.addBodyParameter("startTime", startTime);
                    requestParams.addBodyParameter("endTime", endTime);
                } else {
                    requestParams.addBodyParameter("type", type + "");
                }
                // Both member filters are added even when null; only shopId and the range have
                // null branches in this method.
                requestParams.addBodyParameter("memberType", memberType);
                requestParams.addBodyParameter("memberLevelId", memberLevelId);
                requestParams.addBodyParameter("currentPageIndex", currentPageIndex + "");
                requestParams.addBodyParameter("keyword", keyword);

                try {
                    JsonBean<List<MemberInComeDetailBean>> bean = Global.httpSender.sendPostSync(
                            getUrlConfig().getUrlGetMemberInComeDetail(), requestParams, new TypeToken<JsonBean<List<MemberInComeDetailBean>>>() {}.getType());
                    subscriber.onNext(bean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        })
        .subscribeOn(Schedulers.io());

    }

    /**
     * Member balance detail page. It differs from getMemberIncomeDetail by taking an optional
     * timesCardId in place of memberLevelId.
     */
    @Override
    public Observable<List<MemberBalanceDetailBean>> getMemberBalanceDetail(
            final int type,
            @Nullable final String shopId,
            @Nullable final String startTime,
            @Nullable final String endTime,
            final String memberType,
            @Nullable final String timesCardId,
            final String keyword,
            final int currentPageIndex) {
        return Observable.create(new Observable.OnSubscribe<List<MemberBalanceDetailBean>>() {
            @Override
            public void call(Subscriber<? super List<MemberBalanceDetailBean>> subscriber) {
                RequestParams requestParams = new RequestParams();
                if (shopId != null) {
                    requestParams.addBodyParameter("shopId", shopId);
                }
                if (startTime != null && endTime != null) {
                    requestParams.addBodyParameter("startTime", startTime);
                    requestParams.addBodyParameter("endTime", endTime);
                } else {
                    requestParams.addBodyParameter("type", type + "");
                }
                requestParams.addBodyParameter("memberType", memberType);
                // timesCardId is the only detail filter with its own null check, so passing null
                // leaves the field out entirely.
                if(timesCardId != null)
                    requestParams.addBodyParameter("timesCardId", timesCardId);
                requestParams.addBodyParameter("currentPageIndex", currentPageIndex + "");
                requestParams.addBodyParameter("keyword", keyword);

                try {
                    JsonBean<List<MemberBalanceDetailBean>> bean = Global.httpSender.sendPostSync(
                            getUrlConfig().getUrlGetMemberBalanceDetail(), requestParams, new TypeToken<JsonBean<List<MemberBalanceDetailBean>>>() {}.getType());
                    subscriber.onNext(bean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        })
        .subscribeOn(Schedulers.io());

    }

    /**
     * Customer detail page filtered by customerType, using the same period and paging rules as the
     * other detail methods.
     */
    @Override
    public Observable<List<CustomerReportDetailBean>> getCustomerReportDetail(
            final int type,
            @Nullable final String shopId,
            @Nullable final String startTime,
            @Nullable final String endTime,
            final String customerType,
            final String keyword,
            final int currentPageIndex) {
        return Observable.create(new Observable.OnSubscribe<List<CustomerReportDetailBean>>() {
            @Override
            public void call(Subscriber<? super List<CustomerReportDetailBean>> subscriber) {
                RequestParams requestParams = new RequestParams();
                if (shopId != null) {
                    requestParams.addBodyParameter("shopId", shopId);
                }
                if (startTime != null && endTime != null) {
                    requestParams.addBodyParameter("startTime", startTime);
                    requestParams.addBodyParameter("endTime", endTime);
                } else {
                    requestParams.addBodyParameter("type", type + "");
                }
                // customerType is a string added as it is, followed by the page index and keyword
                // in the same order as the other detail bodies.
                requestParams.addBodyParameter("customerType", customerType);
                requestParams.addBodyParameter("currentPageIndex", currentPageIndex + "");
                requestParams.addBodyParameter("keyword", keyword);

                try {
                    JsonBean<List<CustomerReportDetailBean>> bean = Global.httpSender.sendPostSync(
                            getUrlConfig().getUrlGetCustomerReportDetail(), requestParams, new TypeToken<JsonBean<List<CustomerReportDetailBean>>>() {}.getType());
                    subscriber.onNext(bean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        })
        .subscribeOn(Schedulers.io());
    }
}
