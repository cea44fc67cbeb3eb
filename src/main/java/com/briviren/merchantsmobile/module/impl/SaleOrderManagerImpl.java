/*
 * Wraps each work-order server call (opening wash and sale orders, editing items and prices,
 * payments, coupons, deposits, reminders and lookups) as a cold RxJava Observable. Each
 * subscription builds fresh xUtils RequestParams and calls Global.httpSender.sendPostSync, which
 * blocks on an io-scheduler thread. It then emits the JsonBean payload from getUserObject and
 * completes, or passes a MerchantsMobileException to onError. Calls that return Void differ: some
 * emit a single null before completing and others only complete, so callers must pick the matching
 * callback. The one shared instance comes from getInstance. Its only shared state is the
 * application context, two Gson users, and the scratch-label array that addRequestParams pairs by
 * index with jxKeys.
 */
package com.briviren.merchantsmobile.module.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.MyApplication;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.cm.CustomerBean;
import com.briviren.merchantsmobile.bean.common.CarBaseInfoBean;
import com.briviren.merchantsmobile.bean.common.CarCheckInfoBean;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.common.UnitBean;
import com.briviren.merchantsmobile.bean.construction.ConstructionPackageBean;
import com.briviren.merchantsmobile.bean.jx.JXChooseBean;
import com.briviren.merchantsmobile.bean.marketing.MarketingClaimBean;
import com.briviren.merchantsmobile.bean.marketing.MarketingStatisticsPackageBean;
import com.briviren.merchantsmobile.bean.payorder.CompanyBean;
import com.briviren.merchantsmobile.bean.payorder.CooperBean;
import com.briviren.merchantsmobile.bean.payorder.CouponBean;
import com.briviren.merchantsmobile.bean.payorder.DepositUploadBean;
import com.briviren.merchantsmobile.bean.payorder.OrderAmountBean;
import com.briviren.merchantsmobile.bean.payorder.OrderPayTypeBean;
import com.briviren.merchantsmobile.bean.payorder.PayOrderUploadBean;
import com.briviren.merchantsmobile.bean.payorder.RelationGoodsBean;
import com.briviren.merchantsmobile.bean.payorder.SaleOrderDetailBean;
import com.briviren.merchantsmobile.bean.saleorder.OrderDetailBean;
import com.briviren.merchantsmobile.bean.saleorder.OrderProjectBean;
import com.briviren.merchantsmobile.bean.saleorder.ProjectChooseUpload;
import com.briviren.merchantsmobile.bean.saleorder.ProjectItemBean;
import com.briviren.merchantsmobile.bean.saleorder.ServiceFeedback;
import com.briviren.merchantsmobile.bean.saleorder.TimesCardCouponListBean;
import com.briviren.merchantsmobile.bean.saleorder.TimesCouponBean;
import com.briviren.merchantsmobile.bean.vehicle.VehicleDetailBean;
import com.briviren.merchantsmobile.bean.vehicle.VehicleDetailItem;
import com.briviren.merchantsmobile.exception.MerchantsMobileException;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.module.SaleOrderManager;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 工单相关实现
 */
public class SaleOrderManagerImpl implements SaleOrderManager {
    /**
     * Always the application context, taken in the constructor, so this long-lived singleton holds
     * no Activity; it is only used to look up UrlConfig for each request.
     */
    private Context mContext;
    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    private static SaleOrderManagerImpl sInstance;
    /**
     * Serializes carCheckInfo and carBaseInfo in the open-order calls, while project lists,
     * deposits and pay entries go through Global.gson; both produce JSON strings sent as single
     * body parameters.
     */
    private Gson mGson = new Gson();
    /**
     * Request keys for the six scratch flags. Position i here must describe the same thing as
     * entry i of the R.array.scratch resource, because addRequestParams pairs them only by index.
     */
    private String[] jxKeys = new String[] { "frontSelected", "backSelected",
            "leftFrontSelected", "leftBackSelected", "rightFrontSelected",
            "rightBackSelected" };
    /**
     * Scratch labels from R.array.scratch. Their count drives the loop in addRequestParams, which
     * indexes jxKeys with the same index, so the resource must hold at most six entries, in jxKeys
     * order.
     */
    private String[] scratchArrs;

    /**
     * Private, so the only instance comes from getInstance; the given context is reduced to its
     * application context before being stored.
     */
    private SaleOrderManagerImpl(Context context) {
        mContext = context.getApplicationContext();
        // The array is read once, here, so the labels stay those of the resource configuration
        // that was active when the singleton was first built.
        scratchArrs = context.getResources().getStringArray(R.array.scratch);

    }

    /**
     * Double-checked creation. The outer null test skips the lock once the instance exists, and
     * the inner test inside the class lock stops two threads that both saw null from each building
     * an instance. The context always comes from MyApplication.getInstance(), never from a caller.
     */
    public static SaleOrderManagerImpl getInstance() {
        if (sInstance == null) {
            synchronized (SaleOrderManagerImpl.class) {
                if (sInstance == null) {
                    sInstance = new SaleOrderManagerImpl(MyApplication.getInstance());
                }
            }
        }
        return sInstance;
    }

    /**
     * Looked up on every request instead of being cached in a field, so each call uses whatever
     * UrlConfig.getInstance returns at that moment.
     */
    private UrlConfig getUrlConfig() {
        return UrlConfig.getInstance(mContext);
    }

    /**
     * Posts an empty body and turns the server's string answer into a Boolean. Subscription and
     * the blocking call run on Schedulers.io(); observeOn then moves the string to
     * Schedulers.computation() before map, so the Boolean also reaches the subscriber on a
     * computation thread unless the caller adds its own observeOn.
     */
    @Override
    public Observable<Boolean> isExistsWashBigCar() {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                RequestParams params = new RequestParams();
                try {
                    // sendPostSync blocks until the response is parsed as JsonBean<String>;
                    // getUserObject pulls the payload, which is emitted once before onCompleted.
                    subscriber.onNext(Global.httpSender.<String>sendPostSync(getUrlConfig().getUrlIsExistWashBigCar(), params,
                            new TypeToken<JsonBean<String>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    // Only MerchantsMobileException is caught and forwarded here; onCompleted is
                    // not called after it.
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
        .map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                // Exact match only: "true" gives true, while "TRUE", "1", "" or a null payload all
                // give false.
                return "true".equals(s);
            }
        });
    }

    /**
     * Same flow as isExistsWashBigCar, including the io-then-computation thread switch and the
     * exact "true" test, but against the small-car URL.
     */
    @Override
    public Observable<Boolean> isExistsWashSmallCar() {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                RequestParams params = new RequestParams();
                try {
                    subscriber.onNext(Global.httpSender.<String>sendPostSync(getUrlConfig().getUrlIsExistWashSmallCar(), params,
                            new TypeToken<JsonBean<String>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return "true".equals(s);
                    }
                });
    }

    /**
     * Sends the plate under the key "carno" to getUrlGetAllProjects; getAllProjects posts the same
     * key to the same URL, so both return the same project list for a given plate.
     */
    @Override
    public Observable<List<OrderProjectBean>> getAllOrderProject(final String carNo) {
        return Observable.create(new Observable.OnSubscribe<List<OrderProjectBean>>() {
            @Override
            public void call(Subscriber<? super List<OrderProjectBean>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("carno", carNo);
                try {
                    subscriber.onNext(Global.httpSender.<List<OrderProjectBean>>sendPostSync(getUrlConfig().getUrlGetAllProjects(), params,
                            new TypeToken<JsonBean<List<OrderProjectBean>>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The keyword is added whatever its value, with no empty check, unlike queryCooperByFilter and
     * queryCompanyByFilter, which drop an empty keyword.
     */
    @Override
    public Observable<List<ProjectItemBean>> searchOrderProject(final String keyword) {
        return Observable.create(new Observable.OnSubscribe<List<ProjectItemBean>>() {
            @Override
            public void call(Subscriber<? super List<ProjectItemBean>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("keyword", keyword);
                try {
                    subscriber.onNext(Global.httpSender.<List<ProjectItemBean>>sendPostSync(getUrlConfig().getUrlProjectSearchResult(), params,
                            new TypeToken<JsonBean<List<ProjectItemBean>>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Empty-body request for unit choices; getAllUnits posts to the same getUrlUnitList and parses
     * the same type.
     */
    @Override
    public Observable<List<UnitBean>> getUnitList() {
        return Observable.create(new Observable.OnSubscribe<List<UnitBean>>() {
            @Override
            public void call(Subscriber<? super List<UnitBean>> subscriber) {
                RequestParams params = new RequestParams();
                try {
                    subscriber.onNext(Global.httpSender.<List<UnitBean>>sendPostSync(getUrlConfig().getUrlUnitList(), params,
                            new TypeToken<JsonBean<List<UnitBean>>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Opens a wash order from the older inspection bean. The plate goes under "carno"; carModel
     * and keyCard are added only when non-null, while phone, name and carBrandId are added as they
     * are. addRequestParams then appends the scratch flags and inspection fields, and the server's
     * string answer is emitted.
     */
    @Override
    public Observable<String> openWashOrder(final String type, final CustomerBean customerBean,
                                            final JXChooseBean jxChoose) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("carno", customerBean.licensePlate);
                params.addBodyParameter("phone", customerBean.phone);
                params.addBodyParameter("type", type);
                params.addBodyParameter("username", customerBean.name);
                // A null car model or key number leaves the key out of the request entirely
                // instead of sending it with an empty value.
                if (customerBean.carFullName != null) {
                    params.addBodyParameter("carModel", customerBean.carFullName);
                }
                params.addBodyParameter("carBrandId", customerBean.carBrandId);
                if (customerBean.keyNo != null) {
                    params.addBodyParameter("keyCard", customerBean.keyNo);
                }
                // Must run before the request is sent, since it only mutates params; a null
                // jxChoose adds nothing, leaving just the customer fields.
                addRequestParams(params, jxChoose);
                try {
                    subscriber.onNext(Global.httpSender.<String>sendPostSync(getUrlConfig().getUrlWashBill(), params,
                            new TypeToken<JsonBean<String>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Newer wash-order variant. The plate goes under "licensePlate" instead of "carno", the order
     * type is sent as text, and inspection data travels as two JSON blobs instead of the flat
     * fields written by addRequestParams. It posts to getUrlOpenSaleCarWashNew.
     */
    @Override
    public Observable<String> openWashOrder(final String type, final int orderType,
                                            final CustomerBean customerBean, final CarCheckInfoBean checkInfo,
                                            final CarBaseInfoBean baseInfo) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("licensePlate", customerBean.licensePlate);
                params.addBodyParameter("phone", customerBean.phone);
                params.addBodyParameter("type", type);
                // String concatenation turns the int into decimal text, for example 2 becomes "2"
                // and -1 becomes "-1".
                params.addBodyParameter("orderType", "" + orderType);
                params.addBodyParameter("username", customerBean.name);
                params.addBodyParameter("carBrandId", customerBean.carBrandId);
                if (customerBean.keyNo != null) {
                    params.addBodyParameter("keyCard", customerBean.keyNo);
                }
                if (customerBean.carFullName != null) {
                    params.addBodyParameter("carModel", customerBean.carFullName);
                }
                // Each blob is only attached when its bean is non-null, so a caller without
                // inspection data sends neither key.
                if(checkInfo != null){
                    params.addBodyParameter("carCheckInfo", mGson.toJson(checkInfo));
                }
                if(baseInfo != null){
                    params.addBodyParameter("carBaseInfo", mGson.toJson(baseInfo));
                }
                try {
                    subscriber.onNext(Global.httpSender.<String>sendPostSync(getUrlConfig().getUrlOpenSaleCarWashNew(), params,
                            new TypeToken<JsonBean<String>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Opens a sale order with the older inspection bean. The chosen projects are sent as one JSON
     * array string under "openSaleProjects", next to the same customer fields and addRequestParams
     * output as the first openWashOrder.
     */
    @Override
    public Observable<String> openSaleOrder(final CustomerBean customerBean, final List<ProjectChooseUpload> projectChooseUploads, final JXChooseBean jxChoose) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("carno", customerBean.licensePlate);
                params.addBodyParameter("phone", customerBean.phone);
                params.addBodyParameter("username", customerBean.name);
                if (customerBean.carFullName != null) {
                    params.addBodyParameter("carModel", customerBean.carFullName);
                }
                params.addBodyParameter("carBrandId", customerBean.carBrandId);
                if (customerBean.keyNo != null) {
                    params.addBodyParameter("keyCard", customerBean.keyNo);
                }
                // Global.gson turns the list into a JSON array; by Gson's rules a null list is
                // serialized as the text "null" and an empty one as "[]".
                params.addBodyParameter("openSaleProjects", Global.gson.toJson(projectChooseUploads));
                addRequestParams(params, jxChoose);
                try {
                    subscriber.onNext(Global.httpSender.<String>sendPostSync(getUrlConfig().getUrlOpenSale(), params,
                            new TypeToken<JsonBean<String>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Newer sale-order variant, posting to getUrlOpenSaleNew. It adds openSecondOrder and vin,
     * uses the "licensePlate" key, and always sends both inspection blobs.
     */
    @Override
    public Observable<String> openSaleOrder(final CustomerBean customerBean, final List<ProjectChooseUpload> projectChooseUploads, final CarCheckInfoBean checkInfo, final CarBaseInfoBean baseInfo, final boolean openSecondOrder) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                RequestParams params = new RequestParams();
                // String.valueOf on a boolean yields exactly "true" or "false".
                params.addBodyParameter("openSecondOrder", String.valueOf(openSecondOrder));
                params.addBodyParameter("licensePlate", customerBean.licensePlate);
                params.addBodyParameter("phone", customerBean.phone);
                params.addBodyParameter("openSaleProjects", Global.gson.toJson(projectChooseUploads));
                params.addBodyParameter("username", customerBean.name);
                params.addBodyParameter("carBrandId", customerBean.carBrandId);
                params.addBodyParameter("vin", customerBean.vin);
                if (customerBean.keyNo != null) {
                    params.addBodyParameter("keyCard", customerBean.keyNo);
                }
                if (customerBean.carFullName != null) {
                    params.addBodyParameter("carModel", customerBean.carFullName);
                }
                // No null check here, unlike the second openWashOrder: Gson renders a null bean as
                // the text "null", so the keys are always present.
                params.addBodyParameter("carCheckInfo", mGson.toJson(checkInfo));
                params.addBodyParameter("carBaseInfo", mGson.toJson(baseInfo));

                try {
                    subscriber.onNext(Global.httpSender.<String>sendPostSync(getUrlConfig().getUrlOpenSaleNew(), params,
                            new TypeToken<JsonBean<String>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Posts the order id to getUrlModifyingOrder. The response body is parsed as a raw JsonBean
     * and dropped, and no onNext is emitted, so subscribers learn of success only through
     * onCompleted.
     */
    @Override
    public Observable<Void> addModifyingOrderFlag(final String orderId) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                try {
                    // The raw JsonBean token means no typed payload is read; the call matters only
                    // for whether it throws.
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlModifyingOrder(), params,
                            new TypeToken<JsonBean>() {
                            }.getType());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Posts the order id to getUrlClearLockOrderByOrderId. As with addModifyingOrderFlag, success
     * is signalled by onCompleted alone, with no onNext.
     */
    @Override
    public Observable<Void> cancelModifyingOrderFlag(final String orderId) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlClearLockOrderByOrderId(), params,
                            new TypeToken<JsonBean>() {
                            }.getType());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Marks one item of an order through getUrlCompleteMark and emits the item state returned by
     * the server, so the caller can replace its row with that object.
     */
    @Override
    public Observable<VehicleDetailItem> markOrderItemComplete(final String orderId, final String itemId) {
        return Observable.create(new Observable.OnSubscribe<VehicleDetailItem>() {
            @Override
            public void call(Subscriber<? super VehicleDetailItem> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                params.addBodyParameter("itemId", itemId);
                try {
                    subscriber.onNext(Global.httpSender.<VehicleDetailItem>sendPostSync(getUrlConfig().getUrlCompleteMark(), params,
                            new TypeToken<JsonBean<VehicleDetailItem>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Needs only the order id; the server's answer is parsed as a list of items and emitted as a
     * single value.
     */
    @Override
    public Observable<List<VehicleDetailItem>> completeAllOrderItem(final String orderId) {
        return Observable.create(new Observable.OnSubscribe<List<VehicleDetailItem>>() {
            @Override
            public void call(Subscriber<? super List<VehicleDetailItem>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                try {
                    subscriber.onNext(Global.httpSender.<List<VehicleDetailItem>>sendPostSync(getUrlConfig().getUrlAllProjectsComplete(), params,
                            new TypeToken<JsonBean<List<VehicleDetailItem>>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Counterpart of markOrderItemComplete with the same two keys but posting to
     * getUrlCompleteCancel; it also emits the returned item.
     */
    @Override
    public Observable<VehicleDetailItem> cancelComplete(final String orderId, final String itemId) {
        return Observable.create(new Observable.OnSubscribe<VehicleDetailItem>() {
            @Override
            public void call(Subscriber<? super VehicleDetailItem> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                params.addBodyParameter("itemId", itemId);
                try {
                    subscriber.onNext(Global.httpSender.<VehicleDetailItem>sendPostSync(getUrlConfig().getUrlCompleteCancel(), params,
                            new TypeToken<JsonBean<VehicleDetailItem>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Posts the order id to getUrlOrderQcNew and emits the ServiceFeedback payload from the
     * response.
     */
    @Override
    public Observable<ServiceFeedback> markOrderComplete(final String orderId) {
        return Observable.create(new Observable.OnSubscribe<ServiceFeedback>() {
            @Override
            public void call(Subscriber<? super ServiceFeedback> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                try {
                    subscriber.onNext(Global.httpSender.<ServiceFeedback>sendPostSync(getUrlConfig().getUrlOrderQcNew(), params,
                            new TypeToken<JsonBean<ServiceFeedback>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Posts the order id to getUrlCancelOrderQcNew and ignores the response body.
     */
    @Override
    public Observable<Void> cancelOrderComplete(final String orderId) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlCancelOrderQcNew(), params,
                            new TypeToken<JsonBean>() {
                            }.getType());
                    // A single null is emitted before completion, so subscribers that act only in
                    // onNext still see success; this differs from addModifyingOrderFlag, which
                    // skips onNext.
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Replaces an order's project list and inspection fields in one request to
     * getUrlConfirmModifyOrder, then emits null and completes.
     */
    @Override
    public Observable<Void> modifyOrder(final String orderId, final List<ProjectChooseUpload> projectChooseUploads,
                                        final JXChooseBean jxChoose) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                // Same JSON shape and key as in openSaleOrder, so a list built for opening can be
                // reused here.
                params.addBodyParameter("openSaleProjects", Global.gson.toJson(projectChooseUploads));
                // A null jxChoose sends only orderId and the project list.
                addRequestParams(params, jxChoose);
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlConfirmModifyOrder(), params,
                            new TypeToken<JsonBean>() {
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
     * Full remark edit. Note the mileage key here is "kilometre", whereas addRequestParams sends
     * mileage as "km". All six values are added without null checks, and only onCompleted is
     * signalled.
     */
    @Override
    public Observable<Void> modifyOrderRemark(final String orderId, final String carNo, final String kilometer,
                                              final String vin, final String engineNumber, final String remark) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                params.addBodyParameter("carno", carNo);
                params.addBodyParameter("kilometre", kilometer);
                params.addBodyParameter("vin", vin);
                params.addBodyParameter("engineNumber", engineNumber);
                params.addBodyParameter("remark", remark);
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlModifyOrderRemark(), params,
                            new TypeToken<JsonBean>() {
                            }.getType());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Short form that posts just the order id and remark to getUrlModifyOrderRemarkNew; like the
     * six-argument form it completes without onNext.
     */
    @Override
    public Observable<Void> modifyOrderRemark(final String orderId, final String remark) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                params.addBodyParameter("remark", remark);
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlModifyOrderRemarkNew(), params,
                            new TypeToken<JsonBean>() {
                            }.getType());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The price is passed as the caller's text with no parsing or formatting; the server's updated
     * item is emitted.
     */
    @Override
    public Observable<VehicleDetailItem> modifyItemPrice(final String orderId, final String itemId,
                                                         final String price) {
        return Observable.create(new Observable.OnSubscribe<VehicleDetailItem>() {
            @Override
            public void call(Subscriber<? super VehicleDetailItem> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                params.addBodyParameter("itemId", itemId);
                params.addBodyParameter("itemPrice", price);
                try {
                    subscriber.onNext(Global.httpSender.<VehicleDetailItem>sendPostSync(getUrlConfig().getUrlModifyItemPrice(), params,
                            new TypeToken<JsonBean<VehicleDetailItem>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Unlike modifyItemPrice, this returns the whole order detail, since changing the total
     * affects every item.
     */
    @Override
    public Observable<VehicleDetailBean> modifyWholePrice(final String orderId, final String totalPrice) {
        return Observable.create(new Observable.OnSubscribe<VehicleDetailBean>() {
            @Override
            public void call(Subscriber<? super VehicleDetailBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                params.addBodyParameter("totalPrice", totalPrice);
                try {
                    subscriber.onNext(Global.httpSender.<VehicleDetailBean>sendPostSync(getUrlConfig().getUrlModifyWholePrice(), params,
                            new TypeToken<JsonBean<VehicleDetailBean>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Fetches the pay types for one order and emits them as a single OrderPayTypeBean.
     */
    @Override
    public Observable<OrderPayTypeBean> getPayType(final String orderId) {
        return Observable.create(new Observable.OnSubscribe<OrderPayTypeBean>() {
            @Override
            public void call(Subscriber<? super OrderPayTypeBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                try {
                    subscriber.onNext(Global.httpSender.<OrderPayTypeBean>sendPostSync(getUrlConfig().getUrlGetPayTypeByOrderId(), params,
                            new TypeToken<JsonBean<OrderPayTypeBean>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Adds a payment line. Order, pay type and amount are always sent, and the updated
     * SaleOrderDetailBean is emitted.
     */
    @Override
    public Observable<SaleOrderDetailBean> addPayType(final String orderId, final String payTypeId,
            final String payAmount, @Nullable final String cooperGoodsId, @Nullable final String cooperGoodsName) {
        return Observable.create(new Observable.OnSubscribe<SaleOrderDetailBean>() {
            @Override
            public void call(Subscriber<? super SaleOrderDetailBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                params.addBodyParameter("payTypeId", payTypeId);
                params.addBodyParameter("payAmount", payAmount);
                // TextUtils.isEmpty treats null and "" alike, so either value leaves the
                // cooperGoods keys out of the request.
                if (!TextUtils.isEmpty(cooperGoodsId)) {
                    params.addBodyParameter("cooperGoodsId", cooperGoodsId);
                }
                if (!TextUtils.isEmpty(cooperGoodsName)) {
                    params.addBodyParameter("cooperGoodsName", cooperGoodsName);
                }
                try {
                    subscriber.onNext(Global.httpSender.<SaleOrderDetailBean>sendPostSync(getUrlConfig().getUrlAddPayType(), params,
                            new TypeToken<JsonBean<SaleOrderDetailBean>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Delegates with a null member id, so the request never carries insteadMemberId or
     * isMemberRef.
     */
    @Override
    public Observable<SaleOrderDetailBean> removePayType(String orderId, String payTypeId, String... entryIds) {
        return removePayType(orderId, payTypeId, null, entryIds);
    }

    /**
     * Removes a payment line and emits the recalculated SaleOrderDetailBean; optional member and
     * entry data are added only when present.
     */
    @Override
    public Observable<SaleOrderDetailBean> removePayType(final String orderId, final String payTypeId,
                                                         final String insteadMemberId,
                                                         final String... entryIds) {
        return Observable.create(new Observable.OnSubscribe<SaleOrderDetailBean>() {
            @Override
            public void call(Subscriber<? super SaleOrderDetailBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                params.addBodyParameter("payTypeId", payTypeId);
                // The two member keys always travel together, with isMemberRef fixed to "true"; an
                // empty or null id sends neither.
                if (!TextUtils.isEmpty(insteadMemberId)) {
                    params.addBodyParameter("insteadMemberId", insteadMemberId);
                    params.addBodyParameter("isMemberRef", "true");
                }
                // A null or zero-length entryIds omits the key. Otherwise the ids are joined, for
                // example ("e1", "e2") becomes "e1,e2".
                if(entryIds != null && entryIds.length > 0){
                    params.addBodyParameter("entryIds", arr2StringParam(entryIds));
                }
                try {
                    subscriber.onNext(Global.httpSender.<SaleOrderDetailBean>sendPostSync(getUrlConfig().getUrlRemovePayType(), params,
                            new TypeToken<JsonBean<SaleOrderDetailBean>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Sends all deposit rows at once as a JSON array under "datas". It completes without onNext,
     * unlike returnDeposit.
     */
    @Override
    public Observable<Void> payDeposit(final List<DepositUploadBean> depositUploads) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("datas", Global.gson.toJson(depositUploads));
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlPayDeposit(), params,
                            new TypeToken<JsonBean>() {
                            }.getType());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Same request shape as payDeposit but against getUrlReturnDeposit, and it emits a null before
     * completing.
     */
    @Override
    public Observable<Void> returnDeposit(final List<DepositUploadBean> depositUploads) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("datas", Global.gson.toJson(depositUploads));
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlReturnDeposit(), params,
                            new TypeToken<JsonBean>() {
                            }.getType());
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Void> confirmBuyOrder(@NonNull final String orderId,
                                            @NonNull final List<PayOrderUploadBean> payOrderUploads,
                                            @Nullable final String creditLicensePlate, final boolean isChecked) {
        return Observable.create(new Observable.OnSubscribe<Void>() {

            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                params.addBodyParameter("payEntry", Global.gson.toJson(payOrderUploads));
                // The flag is sent as "true" or "false" under sendReceivableDetailMsg on every
                // call.
                params.addBodyParameter("sendReceivableDetailMsg", String.valueOf(isChecked));
                // A null or empty plate omits creditLicensePlate, so an order without credit sends
                // no such key.
                if (!TextUtils.isEmpty(creditLicensePlate)) {
                    params.addBodyParameter("creditLicensePlate", creditLicensePlate);
                }
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlConfirmBuyOrderNew(), params,
                            new TypeToken<JsonBean>() {
                            }.getType());
                    // A null is emitted so onNext-driven callers can react, then the stream
                    // completes.
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Posts the order id and remark to getUrlOrder2Quotation and emits whatever string the server
     * puts in the payload.
     */
    @Override
    public Observable<String> order2Quotation(final String orderId, final String remark) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                params.addBodyParameter("remark", remark);
                try {
                    subscriber.onNext(Global.httpSender.<String>sendPostSync(getUrlConfig().getUrlOrder2Quotation(), params,
                            new TypeToken<JsonBean<String>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * No parameters; the body is empty and the result is a single ConstructionPackageBean.
     */
    @Override
    public Observable<ConstructionPackageBean> getServiceDetailsList(){
        return Observable.create(new Observable.OnSubscribe<ConstructionPackageBean>() {
            @Override
            public void call(Subscriber<? super ConstructionPackageBean> subscriber) {
                RequestParams params = new RequestParams();
                try {
                    subscriber.onNext(Global.httpSender.<ConstructionPackageBean>sendPostSync(getUrlConfig().getUrlGetServiceDetailsList(), params,
                            new TypeToken<JsonBean<ConstructionPackageBean>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Empty-body request whose payload is parsed as a list of MarketingClaimBean.
     */
    @Override
    public Observable<List<MarketingClaimBean>> getSalesClaimList(){
        return Observable.create(new Observable.OnSubscribe<List<MarketingClaimBean>>() {
            @Override
            public void call(Subscriber<? super List<MarketingClaimBean>> subscriber) {
                RequestParams params = new RequestParams();
                try {
                    subscriber.onNext(Global.httpSender.<List<MarketingClaimBean>>sendPostSync(getUrlConfig().getUrlGetSalesClaimList(), params,
                            new TypeToken<JsonBean<List<MarketingClaimBean>>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Marks one sale item by order and item id. Only completion is signalled; there is no returned
     * item, unlike markOrderItemComplete.
     */
    @Override
    public Observable<Void> markSaleComplete(final String orderId, final String itemId){
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId",orderId);
                params.addBodyParameter("itemId",itemId);
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlCompleteSaleMark(), params,
                            new TypeToken<JsonBean>() {
                            }.getType());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Batch form that sends only item ids, without an order id, to getUrlCompleteAllSale.
     */
    @Override
    public Observable<Void> markSaleComplete(final String... itemIds){
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                // Always added: with no ids the joined value is "", unlike removePayType, which
                // drops an empty list. Passing null itself fails inside arr2StringParam, before
                // the request is sent.
                params.addBodyParameter("itemIds", arr2StringParam(itemIds));
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlCompleteAllSale(), params,
                            new TypeToken<JsonBean>() {
                            }.getType());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Reverses markSaleComplete for one item; success is signalled by onCompleted only.
     */
    @Override
    public Observable<Void> cancelSaleComplete(final String orderId, final String itemId){
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                params.addBodyParameter("itemId", itemId);
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlCancelSaleMark(), params,
                            new TypeToken<JsonBean>() {
                            }.getType());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Empty-body request emitting one MarketingStatisticsPackageBean.
     */
    @Override
    public Observable<MarketingStatisticsPackageBean> getSalesClaimDetailsList(){
        return Observable.create(new Observable.OnSubscribe<MarketingStatisticsPackageBean>() {
            @Override
            public void call(Subscriber<? super MarketingStatisticsPackageBean> subscriber) {
                RequestParams params = new RequestParams();
                try {
                    subscriber.onNext(Global.httpSender.<MarketingStatisticsPackageBean>sendPostSync(getUrlConfig().getUrlGetSalesDetailsList(), params,
                            new TypeToken<JsonBean<MarketingStatisticsPackageBean>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Posts the order id to getUrlCloseSaleOrder; the response body is discarded and only
     * completion or error reaches the subscriber.
     */
    @Override
    public Observable<Void> closeSaleOrder(final String orderId){
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId",orderId);
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlCloseSaleOrder(), params,
                            new TypeToken<JsonBean>() {
                            }.getType());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The order id is always sent; the keyword is added only when non-empty, so an empty search
     * posts just orderId.
     */
    @Override
    public Observable<List<CompanyBean>> queryCompanyByFilter(@NonNull final String orderId,
                                                              @Nullable final String keyword) {
        return Observable.create(new Observable.OnSubscribe<List<CompanyBean>>() {
            @Override
            public void call(Subscriber<? super List<CompanyBean>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                if (!TextUtils.isEmpty(keyword)) {
                    params.addBodyParameter("keyword", keyword);
                }
                try {
                    subscriber.onNext(Global.httpSender.<List<CompanyBean>>sendPostSync(getUrlConfig().getUrlQueryCompanyByFilter(), params,
                            new TypeToken<JsonBean<List<CompanyBean>>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * With a null or empty keyword the body has no parameters at all.
     */
    @Override
    public Observable<List<CooperBean>> queryCooperByFilter(@Nullable final String keyword) {
        return Observable.create(new Observable.OnSubscribe<List<CooperBean>>() {
            @Override
            public void call(Subscriber<? super List<CooperBean>> subscriber) {
                RequestParams params = new RequestParams();
                if (!TextUtils.isEmpty(keyword)) {
                    params.addBodyParameter("keyword", keyword);
                }
                try {
                    subscriber.onNext(Global.httpSender.<List<CooperBean>>sendPostSync(getUrlConfig().getUrlQueryCooperByFilter(), params,
                            new TypeToken<JsonBean<List<CooperBean>>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Attaches a credit party (fid) and plate to the order and emits the recalculated amounts from
     * the server.
     */
    @Override
    public Observable<OrderAmountBean> addCredit(@NonNull final String orderId, @NonNull final String fid,
                                                 @NonNull final String licensePlate) {
        return Observable.create(new Observable.OnSubscribe<OrderAmountBean>() {
            @Override
            public void call(Subscriber<? super OrderAmountBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                params.addBodyParameter("fid", fid);
                params.addBodyParameter("licensePlate", licensePlate);
                try {
                    subscriber.onNext(Global.httpSender.<OrderAmountBean>sendPostSync(getUrlConfig().getUrlAddCredit(), params,
                            new TypeToken<JsonBean<OrderAmountBean>>() {
                    }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Lists goods related to cooperators for an order and emits the whole list as one value.
     */
    @Override
    public Observable<List<RelationGoodsBean>> getRelationCooper(@NonNull final String orderId) {
        return Observable.create(new Observable.OnSubscribe<List<RelationGoodsBean>>() {
            @Override
            public void call(Subscriber<? super List<RelationGoodsBean>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                try {
                    subscriber.onNext(Global.httpSender.<List<RelationGoodsBean>>sendPostSync(getUrlConfig().getUrlGetRelationCooper(), params,
                            new TypeToken<JsonBean<List<RelationGoodsBean>>>() {
                    }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Identical request to getAllOrderProject: same URL, same "carno" key, same result type.
     */
    @Override
    public Observable<List<OrderProjectBean>> getAllProjects(final String licensePlate) {
        return Observable.create(new Observable.OnSubscribe<List<OrderProjectBean>>() {
            @Override
            public void call(Subscriber<? super List<OrderProjectBean>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("carno", licensePlate);
                try {
                    subscriber.onNext(Global.httpSender.<List<OrderProjectBean>>sendPostSync(getUrlConfig().getUrlGetAllProjects(), params,
                            new TypeToken<JsonBean<List<OrderProjectBean>>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Takes no plate and posts an empty body to a separate URL, getUrlGetAllProjectsNew.
     */
    @Override
    public Observable<List<OrderProjectBean>> getAllProjectsNew() {
        return Observable.create(new Observable.OnSubscribe<List<OrderProjectBean>>() {
            @Override
            public void call(Subscriber<? super List<OrderProjectBean>> subscriber) {
                RequestParams params = new RequestParams();
                try {
                    subscriber.onNext(Global.httpSender.<List<OrderProjectBean>>sendPostSync(getUrlConfig().getUrlGetAllProjectsNew(), params,
                            new TypeToken<JsonBean<List<OrderProjectBean>>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Same URL and result type as getUnitList.
     */
    @Override
    public Observable<List<UnitBean>> getAllUnits() {
        return Observable.create(new Observable.OnSubscribe<List<UnitBean>>() {
            @Override
            public void call(Subscriber<? super List<UnitBean>> subscriber) {
                RequestParams params = new RequestParams();
                try {
                    subscriber.onNext(Global.httpSender.<List<UnitBean>>sendPostSync(getUrlConfig().getUrlUnitList(), params,
                            new TypeToken<JsonBean<List<UnitBean>>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Lists coupons usable for one order; the order id is the only parameter.
     */
    @Override
    public Observable<List<CouponBean>> getCouponList(@NonNull final String orderId) {
        return Observable.create(new Observable.OnSubscribe<List<CouponBean>>() {
            @Override
            public void call(Subscriber<? super List<CouponBean>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                try {
                    subscriber.onNext(Global.httpSender.<List<CouponBean>>sendPostSync(getUrlConfig().getUrlGetCouponList(), params,
                            new TypeToken<JsonBean<List<CouponBean>>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Applies a coupon from a coupon bag to an order's pay type and emits the new amounts.
     */
    @Override
    public Observable<OrderAmountBean> addCoupon(@NonNull final String orderId, @NonNull final String payTypeId,
                                                 @NonNull final String couponId, @NonNull final String couponBagId,
                                                 final double payAmount) {
        return Observable.create(new Observable.OnSubscribe<OrderAmountBean>() {
            @Override
            public void call(Subscriber<? super OrderAmountBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                params.addBodyParameter("payTypeId", payTypeId);
                params.addBodyParameter("couponId", couponId);
                params.addBodyParameter("couponBagId", couponBagId);
                // Concatenation uses Double.toString: 30 becomes "30.0" and 12.5 stays "12.5",
                // while values of 10 million or more switch to exponent form, such as "1.0E7".
                params.addBodyParameter("payAmount", "" + payAmount);
                try {
                    subscriber.onNext(Global.httpSender.<OrderAmountBean>sendPostSync(getUrlConfig().getUrlAddCoupon(), params,
                            new TypeToken<JsonBean<OrderAmountBean>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Fetches one order by id and emits its OrderDetailBean.
     */
    @Override
    public Observable<OrderDetailBean> getOrderDetail(@NonNull final String orderId) {
        return Observable.create(new Observable.OnSubscribe<OrderDetailBean>() {
            @Override
            public void call(Subscriber<? super OrderDetailBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                try {
                    subscriber.onNext(Global.httpSender.<OrderDetailBean>sendPostSync(getUrlConfig().getUrlGetOrderDetailByOrderId(), params,
                            new TypeToken<JsonBean<OrderDetailBean>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Looks up quick-order goods by plate and phone; both are sent as given, with no empty checks.
     */
    @Override
    public Observable<TimesCouponBean> getQuickOrderGoodsList(final String licensePlate, final String userPhone) {
        return Observable.create(new Observable.OnSubscribe<TimesCouponBean>() {
            @Override
            public void call(Subscriber<? super TimesCouponBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("licensePlate", licensePlate);
                params.addBodyParameter("userPhone", userPhone);
                try {
                    subscriber.onNext(Global.httpSender.<TimesCouponBean>sendPostSync(getUrlConfig().getUrlGetQuickOrderGoodsList(), params,
                            new TypeToken<JsonBean<TimesCouponBean>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Same two parameters as getQuickOrderGoodsList but a different URL and a
     * TimesCardCouponListBean result.
     */
    @Override
    public Observable<TimesCardCouponListBean> getTimescardCouponList(final String licensePlate, final String userPhone) {
        return Observable.create(new Observable.OnSubscribe<TimesCardCouponListBean>() {
            @Override
            public void call(Subscriber<? super TimesCardCouponListBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("licensePlate", licensePlate);
                params.addBodyParameter("userPhone", userPhone);
                try {
                    subscriber.onNext(Global.httpSender.<TimesCardCouponListBean>sendPostSync(getUrlConfig().getUrlGetTimescardCouponList(), params,
                            new TypeToken<JsonBean<TimesCardCouponListBean>>() {
                            }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Sends an electronic order to the given phone; emits null on success, then completes.
     */
    @Override
    public Observable<Void> sendEOrder(final String orderId, final String userPhone) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                params.addBodyParameter("userPhone", userPhone);
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlSendEOrder(), params,
                            new TypeToken<JsonBean>() {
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
     * Sets a reminder. orderId, alertType, alertMonth and status are always sent; where the
     * content text goes depends on alertType.
     */
    @Override
    public Observable<Void> setOrderAlertTime(final String orderId, final String alertType, final String alertMonth,
                                              final String status, final String content) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                params.addBodyParameter("alertType", alertType);
                params.addBodyParameter("alertMonth", alertMonth);
                params.addBodyParameter("status", status);
                // Type "1" sends content as remindKilometre and "2" sends it as remark; any other
                // type, including null, drops content entirely.
                if ("1".equals(alertType)) {
                    params.addBodyParameter("remindKilometre", content);
                } else if ("2".equals(alertType)) {
                    params.addBodyParameter("remark", content);
                }
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlSetOrderAlertTime(), params,
                            new TypeToken<JsonBean>() {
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
     * Sets a return-visit schedule with four plain parameters; emits null, then completes.
     */
    @Override
    public Observable<Void> setOrderVisitTime(final String orderId, final String visitType, final String visitDay, final String status) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                params.addBodyParameter("visitType", visitType);
                params.addBodyParameter("visitDay", visitDay);
                params.addBodyParameter("status", status);
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlSetOrderVisitTime(), params,
                            new TypeToken<JsonBean>() {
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
     * Flattens a JXChooseBean into body parameters. A null bean adds nothing. An empty scratch
     * text skips all six flags but still sends the mileage, engine, frame, oil and remark fields.
     */
    private void addRequestParams(RequestParams params, JXChooseBean bean) {
        if (bean != null) {
            String scratch = bean.getScratch();
            // Without scratch text none of the jxKeys are sent at all, instead of six "false"
            // values.
            if (!TextUtils.isEmpty(scratch)) {


                // Each label in scratchArrs decides the flag at the same index in jxKeys, so when
                // scratch is non-empty every label yields exactly one "true" or "false" parameter.
                for (int i = 0; i < scratchArrs.length; i++) {
                    // This is a substring test: a label counts as selected if it appears anywhere
                    // in the scratch text, including inside a longer piece of text.
                    if (scratch.contains(scratchArrs[i])) {
                        params.addBodyParameter(jxKeys[i], "true");
                    }else{
                        params.addBodyParameter(jxKeys[i], "false");
                    }
                }
            }
            // Mileage is sent as "km" and the VIN as "carFrame", which differ from the "kilometre"
            // and "vin" keys used elsewhere in this class.
            params.addBodyParameter("km", bean.getMileage());
            params.addBodyParameter("engineNumber", bean.getEngineNumber());
            params.addBodyParameter("carFrame", bean.getVIN());
            params.addBodyParameter("oilSize", bean.getOilMass());
            params.addBodyParameter("remark", bean.getRemark());
        }
    }

    /***
     * 数组转为字符串，各元素之间用“,”拼接在一起
     */
    private String arr2StringParam(String... items) {
        // Builds the text in one pass, for example ("a", "b", "c") becomes "a,b,c", and a single
        // item is returned unchanged. An empty array gives "", a null element is appended as
        // "null", and items itself must be non-null because its length is read first.
        StringBuffer buffer = new StringBuffer();
        int length = items.length;
        for (int i = 0; i < length; i++) {
            buffer.append(items[i]);
            // The separator is skipped after the last element, so the result never ends with a
            // comma.
            if (i != length - 1) {
                buffer.append(",");
            }
        }
        return buffer.toString();
    }
}
