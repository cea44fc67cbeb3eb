/*
 * Implements the customer, alert, subscription, opportunity, appraisal, visit and CRM calls of
 * CustomerManager as deferred RxJava 1 Observables on one lazily created instance. Each method,
 * when subscribed, fills an xUtils RequestParams form, resolves its endpoint from UrlConfig, and
 * posts synchronously through Global.httpSender with a Gson TypeToken that describes the JsonBean
 * reply envelope. The reply's payload becomes onNext, or the method just completes, and a
 * MerchantsMobileException becomes onError. Every Observable applies subscribeOn(Schedulers.io()),
 * so the blocking post runs off the subscribing thread, and nothing is sent until subscription.
 * Each new subscription sends a new request, and the only instance state is an application Context
 * for URL lookups and a Gson for nested form fields.
 */
package com.briviren.merchantsmobile.module.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.MyApplication;
import com.briviren.merchantsmobile.bean.cm.AppraiseBean;
import com.briviren.merchantsmobile.bean.cm.CustomerBean;
import com.briviren.merchantsmobile.bean.cm.CustomerInfoBean;
import com.briviren.merchantsmobile.bean.cm.CustomerServiceBean;
import com.briviren.merchantsmobile.bean.cm.VisitBean;
import com.briviren.merchantsmobile.bean.common.CarModelBean;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.crm.ActivityInfoBean;
import com.briviren.merchantsmobile.bean.crm.CouponInfoBean;
import com.briviren.merchantsmobile.bean.crm.CrmStatisticsBean;
import com.briviren.merchantsmobile.bean.customer.AlertBean;
import com.briviren.merchantsmobile.bean.customer.AlertWrapperBean;
import com.briviren.merchantsmobile.bean.customer.CustomerServiceWrapperBean;
import com.briviren.merchantsmobile.bean.customer.OpportunityBean;
import com.briviren.merchantsmobile.bean.customer.OpportunityContentBean;
import com.briviren.merchantsmobile.bean.customer.SubscribeBean;
import com.briviren.merchantsmobile.bean.customer.SubscribeWrapperBean;
import com.briviren.merchantsmobile.exception.MerchantsMobileException;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.module.CustomerManager;
import com.briviren.merchantsmobile.utils.ImageUtil;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Holds no per-request state, so concurrent subscriptions to different methods don't interfere.
 * Results are delivered on an io thread unless the caller adds its own observeOn. The exception is
 * getServiceCount, which hands its result on from the computation scheduler.
 */
public class CustomerManagerImpl implements CustomerManager {

    /**
     * Turns nested objects into JSON text sent as a single form field: the coupon beans in
     * publishActivity and the detail list in addOpportunityNew. updateCustomerInfo uses
     * Global.gson for the same job instead.
     */
    private Gson mGson;
    /**
     * Always the application context, never the caller's, so this long-lived object can't keep an
     * Activity alive. Its only use is looking up UrlConfig.
     */
    private Context mContext;

    //单例
    private static CustomerManagerImpl sInstance;

    /**
     * Creates the instance on the first call and returns the same object on every later call. The
     * context always comes from MyApplication, so callers never pass one.
     */
    public static CustomerManagerImpl getInstance() {
        // The first check, outside the lock, lets later calls return without locking. The second
        // check, inside the lock, stops a thread that waited for the lock from building a second
        // instance.
        if (null == sInstance) {
            synchronized (CustomerManagerImpl.class) {
                if (null == sInstance) {
                    // MyApplication.getInstance() supplies the context, so the instance can be
                    // created from any thread without a Context from the caller.
                    sInstance = new CustomerManagerImpl(MyApplication.getInstance());
                }
            }
        }
        return sInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance. Whatever context arrives is
     * reduced to its application context before it is stored.
     */
    private CustomerManagerImpl(Context context) {
        mGson = new Gson();
        mContext = context.getApplicationContext();
    }

    /**
     * Looks up UrlConfig on every request instead of caching it. Every method calls this inside
     * call(), so each URL is read at subscription time on the io thread.
     */
    private UrlConfig getUrlConfig() {
        return UrlConfig.getInstance(mContext);
    }

    /**
     * Creates a customer from four fields of the bean. The form keys don't match the bean field
     * names: licensePlate is sent as carNo and phone as mobile. The Observable emits no item, only
     * onCompleted or onError.
     */
    @Override
    public Observable<Void> addCustomer(CustomerBean customerBean) {
        // Observable.create defers the whole body until subscribe, so calling addCustomer by
        // itself sends nothing. Subscribing twice sends the request twice.
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                // Built inside call(), so each subscription gets a fresh form and reads
                // customerBean's fields when it subscribes, not when addCustomer was called.
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("carNo", customerBean.licensePlate);
                requestParams.addBodyParameter("mobile", customerBean.phone);
                requestParams.addBodyParameter("carBrandId", customerBean.carBrandId);
                requestParams.addBodyParameter("name", customerBean.name);
                // A raw JsonBean token is enough here because the reply payload is thrown away.
                // Only whether sendPostSync throws matters.
                Type type = new TypeToken<JsonBean>() {}.getType();
                try {
                    // Blocks the io thread until the server answers, and the returned envelope is
                    // not kept.
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlAddNewCustomer(), requestParams, type);
                    // No onNext comes before completion, so a subscriber must react in onCompleted
                    // to learn that the customer was added.
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Fetches one customer by custId and emits whatever getUserObject returns as a single
     * CustomerBean, then completes.
     */
    @Override
    public Observable<CustomerBean> getCustomerInfo(final String custId) {
        return Observable.create(new Observable.OnSubscribe<CustomerBean>() {
            @Override
            public void call(Subscriber<? super CustomerBean> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("custId", custId);
                // The TypeToken carries the full generic type JsonBean<CustomerBean>, so Gson can
                // build the payload as a CustomerBean. A raw JsonBean token would give Gson no
                // element type to build it with.
                Type type = new TypeToken<JsonBean<CustomerBean>>() {}.getType();
                try {
                    JsonBean<CustomerBean> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlGetCustomerInfo(), requestParams, type);
                    // Exactly one item is emitted per successful request, and onNext must come
                    // before onCompleted for the subscriber to receive it.
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Sends the whole edited customer record. Unlike addCustomer, it uses the bean field names as
     * keys, with one exception: remindKilometre goes out under expiryKilometre.
     */
    @Override
    public Observable<Void> updateCustomerInfo(final CustomerBean customerBean) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                // Every field is read at subscription time, so changes made to customerBean
                // between the call and the subscription are included in the request.
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("custId", customerBean.custId);
                requestParams.addBodyParameter("licensePlate", customerBean.licensePlate);
                requestParams.addBodyParameter("carBrandId", customerBean.carBrandId);
                requestParams.addBodyParameter("phone", customerBean.phone);
                requestParams.addBodyParameter("name", customerBean.name);
                requestParams.addBodyParameter("vin", customerBean.vin);
                requestParams.addBodyParameter("engineNumber", customerBean.engineNumber);
                requestParams.addBodyParameter("carFullName", customerBean.carFullName);
                // Concatenating an empty string turns the value into its text form; for example,
                // an enterKilometre of 15000 is posted as "15000".
                requestParams.addBodyParameter("enterKilometre", customerBean.enterKilometre + "");
                requestParams.addBodyParameter("expiryKilometre", customerBean.remindKilometre + "");
                requestParams.addBodyParameter("remark", customerBean.remark);
                // The certificate collection is flattened into one JSON string field with the
                // shared Global.gson rather than this class's mGson.
                requestParams.addBodyParameter("certificates", Global.gson.toJson(customerBean.custCertificates));
                requestParams.addBodyParameter("insuranceDate", customerBean.insuranceDate);
                requestParams.addBodyParameter("yearCheckDate", customerBean.yearCheckDate);
                requestParams.addBodyParameter("greenLabelDate", customerBean.greenLabelDate);
                Type type = new TypeToken<JsonBean>() {}.getType();
                try {
                    // Reports only success or failure. The server's updated record is not read
                    // back, so a caller that needs fresh data has to call getCustomerInfo again.
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlUpdateCustomerInfo(), requestParams, type);
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Updates a customer identified by plate, with a name and a phone number, through its own
     * endpoint.
     */
    @Override
    public Observable<Void> updateCustomerNew(final String licensePlate, final String customerName,
                                              final String userPhone) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("licensePlate", licensePlate);
                requestParams.addBodyParameter("customerName", customerName);
                requestParams.addBodyParameter("userPhone", userPhone);

                Type type = new TypeToken<JsonBean>() {}.getType();
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlUpdateCustomerNew(), requestParams, type);
                    // Unlike addCustomer and updateCustomerInfo, this emits one null item before
                    // completing, so a subscriber that reacts only in onNext still gets a signal.
                    // RxJava 1 allows null items.
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Searches customers with a free-text query and emits the result as one list item, not one
     * item per customer.
     */
    @Override
    public Observable<List<CustomerInfoBean>> searchCustomer(final String query) {
        return Observable.create(new Observable.OnSubscribe<List<CustomerInfoBean>>() {
            @Override
            public void call(Subscriber<? super List<CustomerInfoBean>> subscriber) {
                RequestParams requestParams = new RequestParams();
                // The query is added as given, even when empty. searchMyServiceHistory, by
                // contrast, leaves out an empty keyword.
                requestParams.addBodyParameter("query", query);
                Type type = new TypeToken<JsonBean<List<CustomerInfoBean>>>() {}.getType();
                try {
                    // The list in the envelope is emitted as it arrives, so an empty result counts
                    // as success, not as an error.
                    JsonBean<List<CustomerInfoBean>> bean = Global.httpSender.sendPostSync(getUrlConfig().getUrlCustomerSearchList(), requestParams, type);
                    subscriber.onNext(bean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Loads the service detail for one car number. The form key is the lower-case carno used by
     * the other carno-based calls.
     */
    @Override
    public Observable<CustomerServiceBean> getCustomerServiceDetail(final String carNo, final String type) {
        return Observable.create(new Observable.OnSubscribe<CustomerServiceBean>() {
            @Override
            public void call(Subscriber<? super CustomerServiceBean> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("carno", carNo);
                requestParams.addBodyParameter("type", "1");
                Type mType = new TypeToken<JsonBean<CustomerServiceBean>>() {}.getType();
                try {
                    JsonBean<CustomerServiceBean> bean = Global.httpSender.sendPostSync(getUrlConfig().getUrlCustomerServiceDetail(), requestParams, mType);
                    // The payload is passed on without a check, so the subscriber sees whatever
                    // getUserObject returns, including null.
                    subscriber.onNext(bean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Fetches the service history list, optionally narrowed by a keyword.
     */
    @Override
    public Observable<List<CustomerInfoBean>> searchMyServiceHistory(final String keyword) {
        return Observable.create(new Observable.OnSubscribe<List<CustomerInfoBean>>() {
            @Override
            public void call(Subscriber<? super List<CustomerInfoBean>> subscriber) {
                RequestParams requestParams = new RequestParams();
                // TextUtils.isEmpty is true for both null and "", so either value leaves the
                // keyword out and the request carries no keyword field at all.
                if (!TextUtils.isEmpty(keyword)) {
                    requestParams.addBodyParameter("keyword", keyword);
                }
                Type type = new TypeToken<JsonBean<List<CustomerInfoBean>>>() {}.getType();
                try {
                    JsonBean<List<CustomerInfoBean>> bean = Global.httpSender.sendPostSync(getUrlConfig().getUrlMyServiceHistory(), requestParams, type);
                    subscriber.onNext(bean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Records a communication note against a car number and completes with no item.
     */
    @Override
    public Observable<Void> addCommunication(final String carNo, final String content) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams requestParams = new RequestParams();
                // The key must match what the endpoint expects, not the parameter name: carNo is
                // posted under carno.
                requestParams.addBodyParameter("carno", carNo);
                requestParams.addBodyParameter("communicationContent", content);
                Type type = new TypeToken<JsonBean>() {}.getType();
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlAddCommunication(), requestParams, type);
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Adds a subscription entry for a car number, with content and a date. The date is sent as
     * text, so its format is whatever the caller supplies.
     */
    @Override
    public Observable<Void> addSubscribe(final String carNo, final String content, final String date) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("date", date);
                requestParams.addBodyParameter("carno", carNo);
                requestParams.addBodyParameter("subscribeContent", content);
                Type type = new TypeToken<JsonBean>() {}.getType();
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlAddSubscribe(), requestParams, type);
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Updates one communication's content and status, addressed by its id under the key
     * communicationId.
     */
    @Override
    public Observable<Void> modifyCommunication(final String commId, final String content,
                                                final int status) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("communicationId", commId);
                // String.valueOf sends the int as decimal text; for example, status 2 becomes "2"
                // and -1 becomes "-1".
                requestParams.addBodyParameter("status", String.valueOf(status));
                requestParams.addBodyParameter("communicationContent", content);
                Type type = new TypeToken<JsonBean>() {}.getType();
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlModifyCommunication(), requestParams, type);
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * All five values are posted on every call, so there is no partial update here. For a change
     * of status alone, modifySubscribeStatus sends just the id and the status.
     */
    @Override
    public Observable<Void> modifySubscribe(final String subId, final String carNo, final String content,
                                            final String date, final int status) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("date", date);
                requestParams.addBodyParameter("carno", carNo);
                requestParams.addBodyParameter("subscribeContent", content);
                requestParams.addBodyParameter("status", String.valueOf(status));
                // The key is spelled subScribeId, with a capital S in the middle, and it must stay
                // exactly so. modifySubscribeStatus uses the same spelling.
                requestParams.addBodyParameter("subScribeId", subId);
                Type type = new TypeToken<JsonBean>() {}.getType();
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlModifySubscribe(), requestParams, type);
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Changes only an alert's status. This overload emits one null item before completing. The
     * four-argument modifyAlert emits none and posts to a different endpoint.
     */
    @Override
    public Observable<Void> modifyAlert(final String alertId, final int status) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("alertId", alertId);
                // Any int, zero and negative values included, is posted unchanged as decimal text.
                requestParams.addBodyParameter("status", String.valueOf(status));

                Type type = new TypeToken<JsonBean>() {}.getType();
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlModifyAlert(), requestParams, type);
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Sets the follow-up text of an alert. Like the two-argument modifyAlert, it emits a null item
     * before completing.
     */
    @Override
    public Observable<Void> modifyAlertFollowupContent(final String alertId, final String followupContent) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("alertId", alertId);
                requestParams.addBodyParameter("followupContent", followupContent);

                Type type = new TypeToken<JsonBean>() {}.getType();
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlModifyAlertFollowupContent(), requestParams, type);
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Edits an alert's status, content and date in one request. It completes without emitting an
     * item.
     */
    @Override
    public Observable<Void> modifyAlert(final String alertId, final int status, final String content,
                                        final String date) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("alertId", alertId);
                requestParams.addBodyParameter("status", String.valueOf(status));
                requestParams.addBodyParameter("alertContent", content);
                requestParams.addBodyParameter("date", date);
                Type type = new TypeToken<JsonBean>() {}.getType();
                try {
                    // Posts to getUrlModifyAlertCustom, not getUrlModifyAlert, so the two
                    // overloads differ in endpoint as well as in the fields they send.
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlModifyAlertCustom(), requestParams, type);
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Creates an alert keyed by car number. Compare addAlertNew, which identifies the customer by
     * plate, name and phone and takes optional kilometre and month values.
     */
    @Override
    public Observable<Void> addAlert(final String carNo, final String content, final String date) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("carno", carNo);
                requestParams.addBodyParameter("alertContent", content);
                requestParams.addBodyParameter("date", date);

                Type type = new TypeToken<JsonBean>() {}.getType();
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlAddAlert(), requestParams, type);
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Returns the service count for a plate as an Integer even though the server sends it as a
     * string. The inner Observable is typed String, and the map step at the end converts it.
     */
    @Override
    public Observable<Integer> getServiceCount(final String licensePlate) {
        // Typed Observable<String> because the envelope payload is parsed as JsonBean<String>. The
        // outer method's Integer type comes only from the map step.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("licensePlate", licensePlate);
                Type type = new TypeToken<JsonBean<String>>() {}.getType();
                try {
                    JsonBean<String> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlServiceCount(), requestParams, type);
                    // Only the raw string goes downstream here; conversion waits for the map step.
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).map(new Func1<String, Integer>() {
            // Runs on the computation scheduler because of the observeOn before map, so
            // subscribers receive the Integer there, not on io. A caller that needs the main
            // thread must add its own observeOn.
            @Override
            public Integer call(String s) {
                // parseInt throws NumberFormatException for a null, empty or non-numeric payload,
                // and RxJava 1's map passes it to onError. For example, "7" yields 7, but "7.0"
                // fails.
                return Integer.parseInt(s);
            }
        });
    }

    /**
     * Fetches one page of subscriptions for a plate, optionally narrowed by keyword.
     */
    @Override
    public Observable<CustomerServiceWrapperBean<SubscribeBean>> getSubscribeList(@NonNull final String licensePlate,
                                                                                  @Nullable final String keyword,
                                                                                  final int currentPageIndex) {
        return Observable.create(new Observable.OnSubscribe<CustomerServiceWrapperBean<SubscribeBean>>() {
            @Override
            public void call(Subscriber<? super CustomerServiceWrapperBean<SubscribeBean>> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("licensePlate", licensePlate);
                // Unlike the optional ids in the manager lists, keyword has no guard, so a null
                // keyword is still passed to addBodyParameter.
                requestParams.addBodyParameter("keyword", keyword);
                // currentPageIndex + "" and "" + currentPageIndex produce the same text; for
                // example, page 2 is sent as "2".
                requestParams.addBodyParameter("currentPageIndex", currentPageIndex + "");
                Type type = new TypeToken<JsonBean<CustomerServiceWrapperBean<SubscribeBean>>>() {}.getType();
                try {
                    JsonBean<CustomerServiceWrapperBean<SubscribeBean>> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlGetSubscribeList(), requestParams, type);
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Gives a manager's view of subscriptions, optionally filtered by person and by status. A
     * filter that isn't given is left out of the form entirely, not sent as an empty value.
     */
    @Override
    public Observable<CustomerServiceWrapperBean<SubscribeBean>> getSubscribeManagerList(@Nullable final String keyword,
                                                                                         final int currentPageIndex,
                                                                                         @Nullable final String subscribePersonId,
                                                                                         @Nullable final Integer status) {
        return Observable.create(new Observable.OnSubscribe<CustomerServiceWrapperBean<SubscribeBean>>() {
            @Override
            public void call(Subscriber<? super CustomerServiceWrapperBean<SubscribeBean>> subscriber) {
                RequestParams requestParams = new RequestParams();
                // keyword is posted even when null, while the two optional filters below are
                // dropped when missing.
                requestParams.addBodyParameter("keyword", keyword);
                requestParams.addBodyParameter("currentPageIndex", "" + currentPageIndex);
                // A null id and an empty id are treated alike: both are omitted.
                if (!TextUtils.isEmpty(subscribePersonId)) {
                    requestParams.addBodyParameter("subscribePersonId", subscribePersonId);
                }
                // A null status means no status filter. Zero is a real value and is sent; for
                // example, status 0 posts "0".
                if (null != status) {
                    requestParams.addBodyParameter("status", "" + String.valueOf(status));
                }
                Type type = new TypeToken<JsonBean<CustomerServiceWrapperBean<SubscribeBean>>>() {}.getType();
                try {
                    JsonBean<CustomerServiceWrapperBean<SubscribeBean>> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlGetSubscribeManagerList(), requestParams, type);
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The alert counterpart of getSubscribeList: the same plate, keyword and page fields, a
     * different endpoint and an AlertBean payload.
     */
    @Override
    public Observable<CustomerServiceWrapperBean<AlertBean>> getAlertList(@NonNull final String licensePlate,
                                                                          @Nullable final String keyword,
                                                                          final int currentPageIndex) {
        return Observable.create(new Observable.OnSubscribe<CustomerServiceWrapperBean<AlertBean>>() {
            @Override
            public void call(Subscriber<? super CustomerServiceWrapperBean<AlertBean>> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("licensePlate", licensePlate);
                requestParams.addBodyParameter("keyword", keyword);
                requestParams.addBodyParameter("currentPageIndex", currentPageIndex + "");
                Type type = new TypeToken<JsonBean<CustomerServiceWrapperBean<AlertBean>>>() {}.getType();
                try {
                    JsonBean<CustomerServiceWrapperBean<AlertBean>> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlGetAlertList(), requestParams, type);
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The alert counterpart of getSubscribeManagerList. It filters by followupId instead of
     * subscribePersonId and follows the same rules for leaving out absent filters.
     */
    @Override
    public Observable<CustomerServiceWrapperBean<AlertBean>> getAlertManagerList(@Nullable final String keyword,
                                                                                 final int currentPageIndex,
                                                                                 @Nullable final String followupId,
                                                                                 @Nullable final Integer status) {
        return Observable.create(new Observable.OnSubscribe<CustomerServiceWrapperBean<AlertBean>>() {
            @Override
            public void call(Subscriber<? super CustomerServiceWrapperBean<AlertBean>> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("keyword", keyword);
                requestParams.addBodyParameter("currentPageIndex", "" + currentPageIndex);
                // Null or empty followupId is omitted rather than sent blank.
                if (!TextUtils.isEmpty(followupId)) {
                    requestParams.addBodyParameter("followupId", followupId);
                }
                if (null != status) {
                    requestParams.addBodyParameter("status", "" + String.valueOf(status));
                }
                Type type = new TypeToken<JsonBean<CustomerServiceWrapperBean<AlertBean>>>() {}.getType();
                try {
                    JsonBean<CustomerServiceWrapperBean<AlertBean>> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlGetAlertManagerList(), requestParams, type);
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Loads CRM statistics with no arguments and emits them as one CrmStatisticsBean.
     */
    @Override
    public Observable<CrmStatisticsBean> getCrmStatisticsInfo() {
        return Observable.create(new Observable.OnSubscribe<CrmStatisticsBean>() {
            @Override
            public void call(Subscriber<? super CrmStatisticsBean> subscriber) {
                // The form has no fields because the method takes no arguments, but a
                // RequestParams object is still passed to sendPostSync.
                RequestParams requestParams = new RequestParams();
                Type type = new TypeToken<JsonBean<CrmStatisticsBean>>() {}.getType();
                try {
                    JsonBean<CrmStatisticsBean> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlGetCrmCustomerInfo(), requestParams, type);
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Uses the crm package's CustomerInfoBean, not the cm one imported at the top, hence the fully
     * qualified name. The two are different types and can't be swapped.
     */
    @Override
    public Observable<List<com.briviren.merchantsmobile.bean.crm.CustomerInfoBean>> getCrmCustomerList(@NonNull final String fid,
                                                                                                    final int currentPageIndex) {
        return Observable.create(new Observable.OnSubscribe<List<com.briviren.merchantsmobile.bean.crm.CustomerInfoBean>>() {
            @Override
            public void call(Subscriber<? super List<com.briviren.merchantsmobile.bean.crm.CustomerInfoBean>> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("fid", fid);
                requestParams.addBodyParameter("currentPageIndex", "" + currentPageIndex);
                // The fully qualified name has to be repeated inside the TypeToken; the short name
                // here would refer to the imported cm bean.
                Type type = new TypeToken<JsonBean<List<com.briviren.merchantsmobile.bean.crm.CustomerInfoBean>>>() {}.getType();
                try {
                    JsonBean<List<com.briviren.merchantsmobile.bean.crm.CustomerInfoBean>> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlGetCrmCustomerDetail(), requestParams, type);
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Loads the coupon information for a category. CouponInfoBean holds the nested CashCouponBean
     * and RealPriceCouponBean types that publishActivity takes as arguments.
     */
    @Override
    public Observable<CouponInfoBean> getCouponInfo(@NonNull final String categoryId) {
        return Observable.create(new Observable.OnSubscribe<CouponInfoBean>() {
            @Override
            public void call(Subscriber<? super CouponInfoBean> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("categoryId", categoryId);
                Type type = new TypeToken<JsonBean<CouponInfoBean>>() {}.getType();
                try {
                    JsonBean<CouponInfoBean> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlGetCouponInfoByCategoryId(), requestParams, type);
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Publishes a CRM activity and emits the ActivityInfoBean from the reply. couponType decides
     * which of the two coupon objects is sent; the other is ignored even when it isn't null.
     */
    @Override
    public Observable<ActivityInfoBean> publishActivity(@NonNull final String fid,
                                                        final int couponType,
                                                        @Nullable final CouponInfoBean.CashCouponBean cashCoupon,
                                                        @Nullable final CouponInfoBean.RealPriceCouponBean realPriceCoupon,
                                                        @NonNull final String markCode,
                                                        @NonNull final String verifyCode) {
        return Observable.create(new Observable.OnSubscribe<ActivityInfoBean>() {
            @Override
            public void call(Subscriber<? super ActivityInfoBean> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("fid", fid);
                requestParams.addBodyParameter("couponType", "" + couponType);
                // couponType 0 pairs with cashCoupon and 1 with realPriceCoupon, and a mismatched
                // or null coupon leaves the field out. For example, couponType 1 with only
                // cashCoupon set sends neither coupon field, just fid, couponType, markCode and
                // verifyCode.
                if (couponType == 0 && null != cashCoupon) {
                    // The whole coupon object becomes one JSON string field through mGson.
                    requestParams.addBodyParameter("cashCoupon", mGson.toJson(cashCoupon));
                }
                if (couponType == 1 && null != realPriceCoupon) {
                    requestParams.addBodyParameter("realPriceCoupon", mGson.toJson(realPriceCoupon));
                }
                // markCode and verifyCode are always sent, whichever coupon branch applied.
                requestParams.addBodyParameter("markCode", markCode);
                requestParams.addBodyParameter("verifyCode", verifyCode);
                Type type = new TypeToken<JsonBean<ActivityInfoBean>>() {}.getType();

                try {
                    // Unlike most create-style calls here, this reads the reply and emits the
                    // ActivityInfoBean from it.
                    JsonBean<ActivityInfoBean> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlPublishCrmActivity(), requestParams, type);
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Compresses a local image into compressPath, uploads the result, and emits the string payload
     * of the reply. A locPath that StringUtils.isEmptyString accepts skips all work.
     */
    @Override
    public Observable<String> uploadLocImage(final String compressPath, final String locPath,
                                             final boolean deleteOld) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // An empty locPath is not an error: the subscriber gets one null item and then
                // completion, with no file or network work.
                if (StringUtils.isEmptyString(locPath)) {
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                    return;
                }
                try {
                    // Runs on the io thread together with the upload, so compression doesn't block
                    // the subscriber's thread.
                    ImageUtil.compressAndGenImage(locPath, compressPath, 400, deleteOld);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                RequestParams params = new RequestParams();
                File uploadFile = new File(compressPath);
                // When no file is at compressPath, the subscriber gets a MerchantsMobileException,
                // and the method returns before any request is made.
                if (uploadFile.exists()) {
                    // The file goes into the request body under the key file.
                    params.addBodyParameter("file", uploadFile);
                } else {
                    subscriber.onError(new MerchantsMobileException("上传图片丢失"));
                    return;
                }
                Type type = new TypeToken<JsonBean<String>>() {}.getType();
                try {
                    // The upload goes to getUrlUploadCertificates, and the envelope's string
                    // payload is emitted unchanged.
                    JsonBean<String> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlUploadCertificates(), params, type);
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Looks up car models by VIN and emits only the first match, or null.
     */
    @Override
    public Observable<CarModelBean> getCarModelByVin(final String vin) {
        return Observable.create(new Observable.OnSubscribe<CarModelBean>() {
            @Override
            public void call(Subscriber<? super CarModelBean> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("vin", vin);
                // The server replies with a list, so the token is JsonBean<List<CarModelBean>>
                // even though the Observable emits a single CarModelBean.
                Type type = new TypeToken<JsonBean<List<CarModelBean>>>() {}.getType();
                try {
                    JsonBean<List<CarModelBean>> carModelBeans = Global.httpSender.sendPostSync(getUrlConfig().getUrlQueryCarModel(), requestParams, type);
                    CarModelBean carModelBean = null;
                    // A null or empty list yields a null item, not an error. With two matches,
                    // only the model at index 0 is emitted.
                    if (null != carModelBeans.getUserObject()
                            && carModelBeans.getUserObject().size() != 0) {
                        carModelBean = carModelBeans.getUserObject().get(0);
                    }
                    subscriber.onNext(carModelBean);
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Lists alerts shop-wide, filtered by status, type, keyword and followupId and paged by
     * currentPageIndex. Every string filter is added even when null.
     */
    @Override
    public Observable<AlertWrapperBean> getShopAlertList(final String status, final int currentPageIndex,
                                                         final String type, final String keyword,
                                                         final String followupId) {
        return Observable.create(new Observable.OnSubscribe<AlertWrapperBean>() {
            @Override
            public void call(Subscriber<? super AlertWrapperBean> subscriber) {
                RequestParams requestParams = new RequestParams();
                // status is a String here, unlike the int status in the modify calls, and is
                // posted as given.
                requestParams.addBodyParameter("status", status);
                requestParams.addBodyParameter("currentPageIndex", currentPageIndex + "");
                requestParams.addBodyParameter("type", type);
                requestParams.addBodyParameter("keyword", keyword);
                requestParams.addBodyParameter("followupId", followupId);
                // From here on inside call(), this local Type hides the String parameter type. The
                // parameter must therefore be read before this point, as the type field above
                // does.
                Type type = new TypeToken<JsonBean<AlertWrapperBean>>() {}.getType();
                try {
                    JsonBean<AlertWrapperBean> alertWrapperBeanJsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlShopAlertManagerList(), requestParams, type);
                    subscriber.onNext(alertWrapperBeanJsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Creates an alert for a customer identified by plate, name and phone. remindKilometre and
     * alertMonth are optional and are sent only when set.
     */
    @Override
    public Observable<Void> addAlertNew(final String licensePlate, final String customerName,
                                        final String userPhone, final String remindKilometre, final String type,
                                        final String otherTypeName, final String month, final String date) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("licensePlate", licensePlate);
                requestParams.addBodyParameter("customerName", customerName);
                requestParams.addBodyParameter("userPhone", userPhone);
                // An empty remindKilometre leaves the key out entirely rather than posting a blank
                // value.
                if (!StringUtils.isEmptyString(remindKilometre)) {
                    requestParams.addBodyParameter("remindKilometre", remindKilometre);
                }
                requestParams.addBodyParameter("type", type);
                requestParams.addBodyParameter("otherTypeName", otherTypeName);
                // month must parse as an int. "0" means no month and leaves out alertMonth, while
                // "3" is sent as alertMonth=3. A null or non-numeric value makes parseInt throw
                // NumberFormatException outside the try block, before any request is sent.
                if (Integer.parseInt(month) != 0) {
                    requestParams.addBodyParameter("alertMonth", month);
                }
                requestParams.addBodyParameter("date", date);
                // Declared only after the String parameter type has been used, since this local
                // hides it from here on.
                Type type = new TypeToken<JsonBean>() {}.getType();
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlAddAlertNew(), requestParams, type);
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Lists alerts for one plate, filtered by status and paged. It returns the same
     * AlertWrapperBean as getShopAlertList.
     */
    @Override
    public Observable<AlertWrapperBean> getCustomerAlertList(final String licensePlate, final String status,
                                                             final int currentPageIndex) {
        return Observable.create(new Observable.OnSubscribe<AlertWrapperBean>() {
            @Override
            public void call(Subscriber<? super AlertWrapperBean> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("licensePlate", licensePlate);
                requestParams.addBodyParameter("status", status);
                requestParams.addBodyParameter("currentPageIndex", currentPageIndex + "");

                Type type = new TypeToken<JsonBean<AlertWrapperBean>>() {}.getType();
                try {
                    JsonBean<AlertWrapperBean> alertWrapperBeanJsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlCustomerAlertList(), requestParams, type);
                    subscriber.onNext(alertWrapperBeanJsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Lists subscriptions shop-wide, filtered by status, keyword and followupId and paged. It is
     * the subscription counterpart of getShopAlertList, without a type filter.
     */
    @Override
    public Observable<SubscribeWrapperBean> getShopSubsriceList(final String status, final int currentPageIndex,
                                                                final String keyword, final String followupId) {
        return Observable.create(new Observable.OnSubscribe<SubscribeWrapperBean>() {
            @Override
            public void call(Subscriber<? super SubscribeWrapperBean> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("status", status);
                requestParams.addBodyParameter("currentPageIndex", currentPageIndex + "");
                requestParams.addBodyParameter("keyword", keyword);
                requestParams.addBodyParameter("followupId", followupId);

                Type type = new TypeToken<JsonBean<SubscribeWrapperBean>>() {}.getType();
                try {
                    JsonBean<SubscribeWrapperBean> alertWrapperBeanJsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlShopSubscribeManagerList(), requestParams, type);
                    subscriber.onNext(alertWrapperBeanJsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Lists subscriptions for one plate, filtered by status and paged, from a different endpoint
     * than getSubscribeList.
     */
    @Override
    public Observable<SubscribeWrapperBean> getCustomerSubscribeList(final String licensePlate, final String status,
                                                                     final int currentPageIndex) {
        return Observable.create(new Observable.OnSubscribe<SubscribeWrapperBean>() {
            @Override
            public void call(Subscriber<? super SubscribeWrapperBean> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("licensePlate", licensePlate);
                requestParams.addBodyParameter("status", status);
                requestParams.addBodyParameter("currentPageIndex", currentPageIndex + "");


                Type type = new TypeToken<JsonBean<SubscribeWrapperBean>>() {}.getType();
                try {
                    JsonBean<SubscribeWrapperBean> alertWrapperBeanJsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlCustomerSubscribeList(), requestParams, type);
                    subscriber.onNext(alertWrapperBeanJsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Creates a subscription for a customer identified by plate, name and phone. bizTime is sent
     * as the given text, and every field is added even when null.
     */
    @Override
    public Observable<Void> addSubscribeNew(final String licensePlate, final String customerName,
                                            final String userPhone, final String bizTime,
                                            final String subscribeContent) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("licensePlate", licensePlate);
                requestParams.addBodyParameter("customerName", customerName);
                requestParams.addBodyParameter("userPhone", userPhone);
                requestParams.addBodyParameter("bizTime", bizTime);
                requestParams.addBodyParameter("subscribeContent", subscribeContent);

                Type type = new TypeToken<JsonBean>() {}.getType();
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlAddSubscribeNew(), requestParams, type);
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Changes only a subscription's status. It is the lighter form of modifySubscribe and uses the
     * same subScribeId key.
     */
    @Override
    public Observable<Void> modifySubscribeStatus(final String subId, final int status) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("status", String.valueOf(status));
                requestParams.addBodyParameter("subScribeId", subId);
                Type type = new TypeToken<JsonBean>() {}.getType();
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlModifySubscribeStatus(), requestParams, type);
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Lists opportunities shop-wide with the same status, page, keyword and followupId fields as
     * getShopSubsriceList, and emits the result as one OpportunityBean.
     */
    @Override
    public Observable<OpportunityBean> getShopOpportunityList(final String status, final int currentPageIndex,
                                                              final String keyword, final String followupId) {
        return Observable.create(new Observable.OnSubscribe<OpportunityBean>() {
            @Override
            public void call(Subscriber<? super OpportunityBean> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("status", status);
                requestParams.addBodyParameter("currentPageIndex", currentPageIndex + "");
                requestParams.addBodyParameter("keyword", keyword);
                requestParams.addBodyParameter("followupId", followupId);

                Type type = new TypeToken<JsonBean<OpportunityBean>>() {}.getType();
                try {
                    JsonBean<OpportunityBean> alertWrapperBeanJsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlShopOpportunityManagerList(), requestParams, type);
                    subscriber.onNext(alertWrapperBeanJsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Lists opportunities for one plate, filtered by status and paged.
     */
    @Override
    public Observable<OpportunityBean> getCustomerOpportunityList(final String licensePlate, final String status,
                                                                  final int currentPageIndex) {
        return Observable.create(new Observable.OnSubscribe<OpportunityBean>() {
            @Override
            public void call(Subscriber<? super OpportunityBean> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("licensePlate", licensePlate);
                requestParams.addBodyParameter("status", status);
                requestParams.addBodyParameter("currentPageIndex", currentPageIndex + "");


                Type type = new TypeToken<JsonBean<OpportunityBean>>() {}.getType();
                try {
                    JsonBean<OpportunityBean> alertWrapperBeanJsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlCustomerOpportunityList(), requestParams, type);
                    subscriber.onNext(alertWrapperBeanJsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Creates one opportunity with several detail entries. details is serialized into a single
     * detailJson field, and alertTime is optional.
     */
    @Override
    public Observable<Void> addOpportunityNew(final String licensePlate,
                                              final String customerName,
                                              final String userPhone,
                                              final String alertTime,
                                              @NonNull final List<OpportunityContentBean> details) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("licensePlate", licensePlate);
                requestParams.addBodyParameter("userPhone", userPhone);
                requestParams.addBodyParameter("customerName", customerName);
                // A null or empty alertTime leaves the key out instead of sending an empty value.
                if (!TextUtils.isEmpty(alertTime)) {
                    requestParams.addBodyParameter("alertTime", alertTime);
                }
                // An empty details list serializes to "[]" and is still sent. Gson would turn a
                // null list into the text null.
                requestParams.addBodyParameter("detailJson", mGson.toJson(details));

                Type type = new TypeToken<JsonBean>() {}.getType();
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlAddOpportunityNew(), requestParams, type);
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Changes an opportunity's status, identified by fid; status is sent as text, so 1 becomes
     * "1".
     */
    @Override
    public Observable<Void> modifyOpportunityStatus(@NonNull final String fid, final int status) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("fid", fid);
                requestParams.addBodyParameter("status", "" + status);
                Type type = new TypeToken<JsonBean>() {}.getType();
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlModifyOpportunityStatus(), requestParams, type);
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Sets an opportunity's follow-up text by fid. It emits no item, unlike
     * modifyAlertFollowupContent, which emits a null item first.
     */
    @Override
    public Observable<Void> modifyOpportunityFollowupContent(@NonNull final String fid, final String followupContent) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("fid", fid);
                requestParams.addBodyParameter("followupContent", followupContent);
                Type type = new TypeToken<JsonBean>() {}.getType();
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlModifyOpportunityFollowupContent(), requestParams, type);
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Lists appraisals shop-wide, filtered by type, keyword and followupId and paged, and emits
     * them as one AppraiseBean.
     */
    @Override
    public Observable<AppraiseBean> getShopAppraiseList(final String type, final int currentPageIndex,
                                                        final String keyword, final String followupId) {
        return Observable.create(new Observable.OnSubscribe<AppraiseBean>() {
            @Override
            public void call(Subscriber<? super AppraiseBean> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("type", type);
                requestParams.addBodyParameter("currentPageIndex", currentPageIndex + "");
                requestParams.addBodyParameter("keyword", keyword);
                requestParams.addBodyParameter("followupId", followupId);

                // From here on, type names this Gson Type, not the String filter already added
                // above.
                Type type = new TypeToken<JsonBean<AppraiseBean>>() {}.getType();
                try {
                    JsonBean<AppraiseBean> alertWrapperBeanJsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlShopAppraiseList(), requestParams, type);
                    subscriber.onNext(alertWrapperBeanJsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Lists appraisals for one plate, filtered by type and paged.
     */
    @Override
    public Observable<AppraiseBean> getCustomerAppraiseList(final String licensePlate, final String type,
                                                            final int currentPageIndex) {
        return Observable.create(new Observable.OnSubscribe<AppraiseBean>() {
            @Override
            public void call(Subscriber<? super AppraiseBean> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("licensePlate", licensePlate);
                requestParams.addBodyParameter("type", type);
                requestParams.addBodyParameter("currentPageIndex", currentPageIndex + "");
                // Hides the String parameter type, which is read just above. Moving the type field
                // below this declaration would make the name refer to this Type instead.
                Type type = new TypeToken<JsonBean<AppraiseBean>>() {}.getType();
                try {
                    JsonBean<AppraiseBean> alertWrapperBeanJsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlCustomerAppraiseList(), requestParams, type);
                    subscriber.onNext(alertWrapperBeanJsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Saves a reply to an appraisal, identified by appraiseId. sendMsg and userPhone are sent with
     * it, each as the given text.
     */
    @Override
    public Observable<Void> modifyAnswerContent(@NonNull final String appraiseId, final String answerContent,
                                                final String sendMsg, final String userPhone) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("appraiseId", appraiseId);
                requestParams.addBodyParameter("sendMsg", sendMsg);
                requestParams.addBodyParameter("answerContent", answerContent);
                requestParams.addBodyParameter("userPhone", userPhone);
                Type type = new TypeToken<JsonBean>() {}.getType();
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlModifyAnswerContent(), requestParams, type);
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Marks an appraisal by its id and, unlike the Void modify calls, emits the string payload of
     * the reply.
     */
    @Override
    public Observable<String> appraiseResovled(@NonNull final String appraiseId) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("appraiseId", appraiseId);
                Type type = new TypeToken<JsonBean<String>>() {}.getType();
                try {
                    JsonBean<String> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlAppraiseResovled(), requestParams, type);
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Lists visits shop-wide with the same type, page, keyword and followupId fields as
     * getShopAppraiseList.
     */
    @Override
    public Observable<VisitBean> getShopVisitList(final String type, final int currentPageIndex,
                                                  final String keyword, final String followupId) {
        return Observable.create(new Observable.OnSubscribe<VisitBean>() {
            @Override
            public void call(Subscriber<? super VisitBean> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("type", type);
                requestParams.addBodyParameter("currentPageIndex", currentPageIndex + "");
                requestParams.addBodyParameter("keyword", keyword);
                requestParams.addBodyParameter("followupId", followupId);
                // This local hides the String parameter type, which the form already read above.
                Type type = new TypeToken<JsonBean<VisitBean>>() {}.getType();
                try {
                    JsonBean<VisitBean> alertWrapperBeanJsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlShopVisitList(), requestParams, type);
                    subscriber.onNext(alertWrapperBeanJsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Lists visits for one plate, filtered by type and paged.
     */
    @Override
    public Observable<VisitBean> getCustomerVisitList(final String licensePlate, final String type,
                                                      final int currentPageIndex) {
        return Observable.create(new Observable.OnSubscribe<VisitBean>() {
            @Override
            public void call(Subscriber<? super VisitBean> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("licensePlate", licensePlate);
                requestParams.addBodyParameter("type", type);
                requestParams.addBodyParameter("currentPageIndex", currentPageIndex + "");

                // Declared after the type field is added, because from here on the name type
                // refers to this Gson Type.
                Type type = new TypeToken<JsonBean<VisitBean>>() {}.getType();
                try {
                    JsonBean<VisitBean> alertWrapperBeanJsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlCustomerVisitList(), requestParams, type);
                    subscriber.onNext(alertWrapperBeanJsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The visit counterpart of modifyAnswerContent: the same answerContent, sendMsg and userPhone
     * fields, keyed by visitId.
     */
    @Override
    public Observable<Void> modifyVisitContent(@NonNull final String visitId, final String answerContent,
                                               final String sendMsg, final String userPhone) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("visitId", visitId);
                requestParams.addBodyParameter("sendMsg", sendMsg);
                requestParams.addBodyParameter("answerContent", answerContent);
                requestParams.addBodyParameter("userPhone", userPhone);
                Type type = new TypeToken<JsonBean>() {}.getType();
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlModifyVisitContent(), requestParams, type);
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The visit counterpart of appraiseResovled. It emits the string payload of the reply for the
     * given visitId.
     */
    @Override
    public Observable<String> visitResovled(@NonNull final String visitId) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("visitId", visitId);
                Type type = new TypeToken<JsonBean<String>>() {}.getType();
                try {
                    JsonBean<String> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlVisitResovled(), requestParams, type);
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
