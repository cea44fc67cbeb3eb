/*
 * Turns each member, card, level and goods operation into a cold RxJava Observable that posts a
 * form request and hands back the decoded result. Every public method follows the same path. Its
 * OnSubscribe builds RequestParams from the arguments, with scalars as strings and lists or
 * objects as Gson JSON. It then looks up the endpoint through UrlConfig, calls the blocking
 * Global.httpSender.sendPostSync, emits either the unwrapped user object or a single null, and
 * completes. Nothing runs until subscription, and subscribeOn(Schedulers.io()) moves the blocking
 * call off the subscribing thread. One shared instance holds the application context and the Gson
 * used by every call.
 */
package com.briviren.merchantsmobile.module.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.bean.common.UrlBean;
import com.briviren.merchantsmobile.MyApplication;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.common.MemberInfoBean;
import com.briviren.merchantsmobile.bean.member.ConsumptionRecordBean;
import com.briviren.merchantsmobile.bean.member.DiscountBean;
import com.briviren.merchantsmobile.bean.member.GoodsGroupBean;
import com.briviren.merchantsmobile.bean.member.GoodsGroupWrapBean;
import com.briviren.merchantsmobile.bean.member.GoodsItemBean;
import com.briviren.merchantsmobile.bean.member.MemberCardStreamBean;
import com.briviren.merchantsmobile.bean.member.MemberDetailBean;
import com.briviren.merchantsmobile.bean.member.MemberLevelBean;
import com.briviren.merchantsmobile.bean.member.MemberLevelDetailBean;
import com.briviren.merchantsmobile.bean.member.MemberWrapBean;
import com.briviren.merchantsmobile.bean.member.ProjectEntityBean;
import com.briviren.merchantsmobile.bean.member.StoredCardBean;
import com.briviren.merchantsmobile.bean.payorder.MemberPayBean;
import com.briviren.merchantsmobile.bean.payorder.OrderPayTypePackageBean;
import com.briviren.merchantsmobile.bean.saleorder.ConsumptionServiceRecordBean;
import com.briviren.merchantsmobile.bean.saleorder.ConsumptionServiceSearchBean;
import com.briviren.merchantsmobile.bean.vip.AdjBean;
import com.briviren.merchantsmobile.bean.vip.MemberCardBean;
import com.briviren.merchantsmobile.bean.vip.MemberCardDetailBean;
import com.briviren.merchantsmobile.bean.vip.TimesCardBean;
import com.briviren.merchantsmobile.bean.vip.TimesCardDetailBean;
import com.briviren.merchantsmobile.bean.vip.TimesCardInfoBean;
import com.briviren.merchantsmobile.bean.vip.VipCardBean;
import com.briviren.merchantsmobile.exception.MerchantsMobileException;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.module.MemberManager;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Implements MemberManager with one Observable-returning method per endpoint. Instances come only
 * from getInstance, because the constructor is private.
 */
public class MemberManagerImpl implements MemberManager {
    /**
     * Created lazily by getInstance and reused after that, so every caller shares the same
     * mContext and mGson.
     */
    private static MemberManagerImpl sInstance;

    /**
     * Stores the application context rather than the context passed in, so the long-lived
     * singleton does not keep a shorter-lived context alive. getUrlConfig reads it on every
     * request.
     */
    private Context mContext;

    private String[] jxKeys = {"frontSelected", "backSelected", "leftFrontSelected",
            "leftBackSelected", "rightFrontSelected", "rightBackSelected"};

    /**
     * Filled once in the constructor from the R.array.scratch string-array resource.
     */
    private String[] scratchArrs;


    /**
     * One Gson shared by every request for turning list and object arguments into JSON body
     * fields. Sharing matters because each call runs on an io() thread, and a Gson instance can be
     * used from several threads at once.
     */
    private Gson mGson = new Gson();

    private MemberManagerImpl(Context context) {
        mContext = context.getApplicationContext();
        // The array is read once, when getInstance first builds the instance, and is not re-read
        // afterwards.
        scratchArrs = context.getResources().getStringArray(R.array.scratch);
    }


    /**
     * Uses double-checked creation. The first null test lets later calls skip the lock. The second
     * test inside the lock stops two threads that both saw null from each building an instance.
     * The context always comes from MyApplication.getInstance(), so callers never supply one.
     */
    public static MemberManagerImpl getInstance() {
        if (sInstance == null) {
            synchronized (MemberManagerImpl.class) {
                if (sInstance == null) {
                    sInstance = new MemberManagerImpl(MyApplication.getInstance());
                }
            }
        }
        return sInstance;
    }

    /**
     * Called inside each call() body, so the endpoint is resolved when the Observable is
     * subscribed, not when the method that returns it runs.
     */
    private UrlConfig getUrlConfig() {
        return UrlConfig.getInstance(mContext);
    }

    /**
     * Posts orderId, memberId, the joined refItems and refAmount, then emits the
     * OrderPayTypePackageBean unwrapped from the response. refItems must not be null, since its
     * length is read before anything is sent.
     */
    @Override
    public Observable<OrderPayTypePackageBean> confirmMemberRef(final String orderId, final String memberId,
                                                                final String[] refItems, final String refAmount) {
        // Observable.create defers all the work below to subscription time, so subscribing twice
        // sends the POST twice. The trailing subscribeOn(Schedulers.io()) keeps the blocking
        // sendPostSync off the thread that subscribes.
        return Observable.create(new Observable.OnSubscribe<OrderPayTypePackageBean>() {
            @Override
            public void call(Subscriber<? super OrderPayTypePackageBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                params.addBodyParameter("memberId", memberId);
                // An array such as {"A1","B2"} becomes the single field "A1,B2" via
                // arr2StringParam. An empty array skips this branch, so no refItems field is sent
                // at all.
                if (refItems.length > 0) {
                    params.addBodyParameter("refItems", arr2StringParam(refItems));
                }
                params.addBodyParameter("refAmount", refAmount);
                try {
                    UrlBean url = getUrlConfig().getUrlConfirmMemberRef();
                    // sendPostSync blocks until the server answers. The anonymous TypeToken
                    // subclass keeps the full generic type JsonBean<OrderPayTypePackageBean>,
                    // which erasure would otherwise drop, so the inner object is decoded into the
                    // right class.
                    JsonBean<OrderPayTypePackageBean> jsonBean = Global.httpSender.sendPostSync(url, params,
                            new TypeToken<JsonBean<OrderPayTypePackageBean>>() {
                            }.getType());
                    // Only the user object inside the JsonBean envelope reaches the subscriber.
                    // onNext followed by onCompleted gives exactly one item per successful
                    // request.
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    // Only MerchantsMobileException is caught and passed to onError. On this path
                    // neither onNext nor onCompleted is called, so the stream ends with the error
                    // alone.
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Looks a member up by plate. carNo is sent under the form field name carno, and the decoded
     * MemberInfoBean is emitted.
     */
    @Override
    public Observable<MemberInfoBean> getMemberInfo(final String carNo) {
        return Observable.create(new Observable.OnSubscribe<MemberInfoBean>() {
            @Override
            public void call(Subscriber<? super MemberInfoBean> subscriber) {
                RequestParams params = new RequestParams();
                // The field name here is carno. getConsumptionRecord sends the same kind of value
                // as licensePlate, so field names cannot be copied between methods.
                params.addBodyParameter("carno", carNo);
                try {
                    UrlBean url = getUrlConfig().getUrlMemberByPlate();
                    JsonBean<MemberInfoBean> jsonBean = Global.httpSender.sendPostSync(url, params,
                            new TypeToken<JsonBean<MemberInfoBean>>() {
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
     * Sends carno, phone and orderId on every call with no empty checks, then emits the
     * MemberPayBean returned for that order.
     */
    @Override
    public Observable<MemberPayBean> getMemberPayInfo(final String carNo, final String phone, final String orderId) {
        return Observable.create(new Observable.OnSubscribe<MemberPayBean>() {
            @Override
            public void call(Subscriber<? super MemberPayBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("carno", carNo);
                params.addBodyParameter("phone", phone);
                params.addBodyParameter("orderId", orderId);
                try {
                    UrlBean url = getUrlConfig().getUrlGetMemberPayInfo();
                    JsonBean<MemberPayBean> jsonBean = Global.httpSender.sendPostSync(url, params,
                            new TypeToken<JsonBean<MemberPayBean>>() {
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
     * Same single-field carno request as getMemberInfo, but against the stored-card endpoint and
     * decoded as a StoredCardBean.
     */
    @Override
    public Observable<StoredCardBean> getStoredCard(final String carNo) {
        return Observable.create(new Observable.OnSubscribe<StoredCardBean>() {
            @Override
            public void call(Subscriber<? super StoredCardBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("carno", carNo);
                try {
                    UrlBean url = getUrlConfig().getUrlStoredCard();
                    JsonBean<StoredCardBean> jsonBean = Global.httpSender.sendPostSync(url, params,
                            new TypeToken<JsonBean<StoredCardBean>>() {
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
     * Fetches the consumption service record for one plate. carNo travels as carno, and the result
     * is a single ConsumptionServiceRecordBean, not a list.
     */
    @Override
    public Observable<ConsumptionServiceRecordBean> getConsumptionServiceRecord(final String carNo) {
        return Observable.create(new Observable.OnSubscribe<ConsumptionServiceRecordBean>() {
            @Override
            public void call(Subscriber<? super ConsumptionServiceRecordBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("carno", carNo);
                try {
                    UrlBean url = getUrlConfig().getUrlConsumptionServiceRecode();
                    JsonBean<ConsumptionServiceRecordBean> jsonBean = Global.httpSender.sendPostSync(url, params,
                            new TypeToken<JsonBean<ConsumptionServiceRecordBean>>() {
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
     * Adds keyword next to carno for the search endpoint. Both are sent as given, so an empty
     * keyword still produces a keyword field.
     */
    @Override
    public Observable<ConsumptionServiceSearchBean> searchConsumptionService(final String carNo, final String keyword) {
        return Observable.create(new Observable.OnSubscribe<ConsumptionServiceSearchBean>() {
            @Override
            public void call(Subscriber<? super ConsumptionServiceSearchBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("carno", carNo);
                params.addBodyParameter("keyword", keyword);

                try {
                    UrlBean url = getUrlConfig().getUrlConsumptionServiceSearch();
                    JsonBean<ConsumptionServiceSearchBean> jsonBean = Global.httpSender.sendPostSync(url, params,
                            new TypeToken<JsonBean<ConsumptionServiceSearchBean>>() {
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
     * Unlike the carno-based calls above, this one sends the plate as licensePlate. type is always
     * sent, and the two nullable arguments become optional fields.
     */
    @Override
    public Observable<List<ConsumptionRecordBean>> getConsumptionRecord(@NonNull final String carNo, @NonNull final String type, @Nullable final String timesCardName, @Nullable final String number) {
        return Observable.create(new Observable.OnSubscribe<List<ConsumptionRecordBean>>() {
            @Override
            public void call(Subscriber<? super List<ConsumptionRecordBean>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("licensePlate", carNo);
                params.addBodyParameter("type", type);
                // TextUtils.isEmpty is true for both null and "". For example, timesCardName = ""
                // with number = null adds neither field, while timesCardName = "Wash" with number
                // = "" adds only timesCardName.
                if (!TextUtils.isEmpty(timesCardName))
                    params.addBodyParameter("timesCardName", timesCardName);
                if (!TextUtils.isEmpty(number))
                    params.addBodyParameter("number", number);
                try {
                    UrlBean url = getUrlConfig().getUrlMemberConsumptionList();
                    // The TypeToken nests List inside JsonBean, so each element is decoded as a
                    // ConsumptionRecordBean instead of a generic map.
                    JsonBean<List<ConsumptionRecordBean>> jsonBean = Global.httpSender.sendPostSync(url, params,
                            new TypeToken<JsonBean<List<ConsumptionRecordBean>>>() {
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
     * Takes no arguments and posts an empty RequestParams. It emits the list of the imported vip
     * MemberCardBean type, not the member-package class used by getMemberCardInfo.
     */
    @Override
    public Observable<List<MemberCardBean>> getMembercardList() {
        return Observable.create(new Observable.OnSubscribe<List<MemberCardBean>>() {
            @Override
            public void call(Subscriber<? super List<MemberCardBean>> subscriber) {
                // Created even with no fields, because sendPostSync takes a params object on every
                // call.
                RequestParams params = new RequestParams();
                try {
                    UrlBean url = getUrlConfig().getUrlGetMembercardList();
                    JsonBean<List<MemberCardBean>> jsonBean = Global.httpSender.sendPostSync(url, params,
                            new TypeToken<JsonBean<List<MemberCardBean>>>() {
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
     * Same shape as getMembercardList, decoding a list of TimesCardBean from the times-card list
     * endpoint. Note the lower-case c in Timescard, which sets it apart from getTimesCardList
     * further down.
     */
    @Override
    public Observable<List<TimesCardBean>> getTimescardList() {
        return Observable.create(new Observable.OnSubscribe<List<TimesCardBean>>() {
            @Override
            public void call(Subscriber<? super List<TimesCardBean>> subscriber) {
                RequestParams params = new RequestParams();
                try {
                    UrlBean url = getUrlConfig().getUrlGetTimescardList();
                    JsonBean<List<TimesCardBean>> jsonBean = Global.httpSender.sendPostSync(url, params,
                            new TypeToken<JsonBean<List<TimesCardBean>>>() {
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
     * Write-only call. Its three arguments go out as JSON strings in form fields, and success is
     * signalled only by emitting a single null and completing.
     */
    @Override
    public Observable<Void> openVipCard(final VipCardBean.BaseInfo baseInfo, final List<VipCardBean.TcCard> tcCards, final List<VipCardBean.PayType> payTypes) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                // Each argument is serialized by the shared Gson. A null list becomes the text
                // "null" and an empty list becomes "[]", so all three fields are present in every
                // request.
                params.addBodyParameter("baseInfo", mGson.toJson(baseInfo));
                params.addBodyParameter("tcCards", mGson.toJson(tcCards));
                params.addBodyParameter("payTypes", mGson.toJson(payTypes));
                try {
                    UrlBean url = getUrlConfig().getUrlOpenVipCard();
                    // The raw JsonBean TypeToken is enough because the response body is not read.
                    // What matters here is only whether sendPostSync throws.
                    Global.httpSender.sendPostSync(url, params,
                            new TypeToken<JsonBean>() {
                            }.getType());
                    // Observable<Void> can only carry null. Subscribers reacting to success must
                    // not dereference the item they receive.
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Opens a times card for an existing member. The ids are sent as given, amount as text, and
     * the payment split as a JSON array of PayType.
     */
    @Override
    public Observable<Void> openTimesCard(@NonNull final String memberId, @NonNull final String timesCardId, final double amount, final List<VipCardBean.PayType> payTypes) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("memberId", memberId);
                params.addBodyParameter("timesCardId", timesCardId);
                // amount + "" uses Double.toString. So 88 is sent as "88.0" and 0.1 as "0.1".
                // Values of 10^7 or more switch to exponent form, so 12345678.0 becomes
                // "1.2345678E7".
                params.addBodyParameter("amount", amount + "");
                params.addBodyParameter("payTypes", mGson.toJson(payTypes));
                try {
                    UrlBean url = getUrlConfig().getUrlOpenTimescard();
                    Global.httpSender.sendPostSync(url, params,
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
     * Fetches the vip MemberCardDetailBean, keyed by memberId alone.
     */
    @Override
    public Observable<MemberCardDetailBean> getVipCardDetail(@NonNull final String memberId) {

        return Observable.create(new Observable.OnSubscribe<MemberCardDetailBean>() {
            @Override
            public void call(Subscriber<? super MemberCardDetailBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("memberId", memberId);
                try {
                    UrlBean url = getUrlConfig().getUrlGetVipCardDetail();
                    JsonBean<MemberCardDetailBean> jsonBean = Global.httpSender.sendPostSync(url, params,
                            new TypeToken<JsonBean<MemberCardDetailBean>>() {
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
     * Top-up request that sends giftAmount and amount as separate decimal strings. A 500 top-up
     * with a 50 gift posts giftAmount "50.0" and amount "500.0". payTypes carries the payment
     * split as JSON.
     */
    @Override
    public Observable<Void> fillCard(@NonNull final String memberId, final double giftAmount, final double amount, final List<VipCardBean.PayType> payTypes) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("memberId", memberId);
                params.addBodyParameter("giftAmount", giftAmount + "");
                params.addBodyParameter("amount", amount + "");
                params.addBodyParameter("payTypes", mGson.toJson(payTypes));

                try {
                    UrlBean url = getUrlConfig().getUrlFillCard();
                    Global.httpSender.sendPostSync(url, params,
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
     * Sends a balance adjustment with its reason. amount is passed through Double.toString
     * unchanged, so a negative value keeps its sign: -20 goes out as "-20.0".
     */
    @Override
    public Observable<Void> adjustVipAmount(@NonNull final String memberId, final double amount, final String reason) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("memberId", memberId);
                params.addBodyParameter("amount", amount + "");
                params.addBodyParameter("reason", reason);
                try {
                    UrlBean url = getUrlConfig().getUrlVipAdjust();
                    Global.httpSender.sendPostSync(url, params,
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
     * Sends memberId, the target memberLevelId and reason to the level-adjust endpoint. reason is
     * added as given, whether null, empty or filled.
     */
    @Override
    public Observable<Void> adjustVipLevel(@NonNull final String memberId, @NonNull final String memberLevelId, final String reason) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("memberId", memberId);
                params.addBodyParameter("memberLevelId", memberLevelId);
                params.addBodyParameter("reason", reason);
                try {
                    UrlBean url = getUrlConfig().getUrlLevelAdjust();
                    Global.httpSender.sendPostSync(url, params,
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
     * type is an int sent as decimal text, so 1 becomes "1". No range check is made here, so any
     * int the caller passes is posted.
     */
    @Override
    public Observable<Void> frozenMember(@NonNull final String memberId, final int type, @NonNull final String reason) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("memberId", memberId);
                params.addBodyParameter("type", type + "");
                params.addBodyParameter("reason", reason);
                try {
                    UrlBean url = getUrlConfig().getUrlMemberForzencard();
                    Global.httpSender.sendPostSync(url, params,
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
     * Sends memberId, the payTypes JSON and reason. The body has exactly the same fields as
     * refundCard; only the endpoint taken from UrlConfig differs.
     */
    @Override
    public Observable<Void> refundCardMoney(@NonNull final String memberId, final List<VipCardBean.PayType> payTypes, final String reason) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("memberId", memberId);
                params.addBodyParameter("payTypes", mGson.toJson(payTypes));
                params.addBodyParameter("reason", reason);
                try {
                    UrlBean url = getUrlConfig().getUrlRefundCardMoney();
                    Global.httpSender.sendPostSync(url, params,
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
     * Same request body as refundCardMoney, posted to getUrlRefundCard instead. Which of the two
     * runs is decided entirely by the caller.
     */
    @Override
    public Observable<Void> refundCard(@NonNull final String memberId, final List<VipCardBean.PayType> payTypes, final String reason) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("memberId", memberId);
                params.addBodyParameter("payTypes", mGson.toJson(payTypes));
                params.addBodyParameter("reason", reason);
                try {
                    UrlBean url = getUrlConfig().getUrlRefundCard();
                    Global.httpSender.sendPostSync(url, params,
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
     * Takes a memberId and returns TimesCardInfoBean entries for that member. getTimescardList, by
     * contrast, takes no arguments and returns TimesCardBean.
     */
    @Override
    public Observable<List<TimesCardInfoBean>> getTimesCardList(@NonNull final String memberId) {
        return Observable.create(new Observable.OnSubscribe<List<TimesCardInfoBean>>() {
            @Override
            public void call(Subscriber<? super List<TimesCardInfoBean>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("memberId", memberId);
                try {
                    UrlBean url = getUrlConfig().getUrlGetTimescardListByMemberId();
                    JsonBean<List<TimesCardInfoBean>> jsonBean = Global.httpSender.sendPostSync(url, params,
                            new TypeToken<JsonBean<List<TimesCardInfoBean>>>() {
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
     * Returns the vip TimesCardDetailBean for one card a member holds, sending all three
     * identifiers. The one-argument overload further down returns the member-package
     * TimesCardDetailBean instead.
     */
    @Override
    public Observable<TimesCardDetailBean> getTimesCardDetail(@NonNull final String memberId, @NonNull final String timesCardId, @NonNull final String timesCardNo) {
        return Observable.create(new Observable.OnSubscribe<TimesCardDetailBean>() {
            @Override
            public void call(Subscriber<? super TimesCardDetailBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("memberId", memberId);
                params.addBodyParameter("timesCardId", timesCardId);
                params.addBodyParameter("timesCardNo", timesCardNo);
                try {
                    UrlBean url = getUrlConfig().getUrlGetTimescardDetail();
                    JsonBean<TimesCardDetailBean> jsonBean = Global.httpSender.sendPostSync(url, params,
                            new TypeToken<JsonBean<TimesCardDetailBean>>() {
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
     * Links the chosen plates to one times card of a member. The plates are joined into a single
     * comma-separated field named seletcar.
     */
    @Override
    public Observable<Void> setRelCarNum(@NonNull final String[] selectCar, @NonNull final String memberId, @NonNull final String timesCardNo) {
        return Observable.create(new Observable.OnSubscribe<Void>() {

            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                StringBuilder builder = new StringBuilder();
                // A comma goes before every element except the first. For {"X1","X2","X3"} the
                // builder gets "X1", then ",X2", then ",X3", giving "X1,X2,X3". An empty array
                // yields "", and unlike confirmMemberRef the field is still sent.
                for (int i = 0; i < selectCar.length; i++) {
                    if (i != 0) builder.append(",");
                    builder.append(selectCar[i]);
                }
                params.addBodyParameter("seletcar", builder.toString());
                params.addBodyParameter("memberId", memberId);
                params.addBodyParameter("timesCardNo", timesCardNo);
                try {
                    UrlBean url = getUrlConfig().getUrlSetMemberRelCarNum();
                    Global.httpSender.sendPostSync(url, params,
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
     * refundTimesAmount goes through Double.toString, so 120.5 is sent as "120.5" and 120 as
     * "120.0". payTypes and reason complete the refund body.
     */
    @Override
    public Observable<Void> refundTimesCard(@NonNull final String memberId, @NonNull final String timesCardNo, final double refundTimesAmount, final List<VipCardBean.PayType> payTypes, final String reason) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("memberId", memberId);
                params.addBodyParameter("timesCardNo", timesCardNo);
                params.addBodyParameter("refundTimesAmount", refundTimesAmount + "");
                params.addBodyParameter("payTypes", mGson.toJson(payTypes));
                params.addBodyParameter("reason", reason);
                try {
                    UrlBean url = getUrlConfig().getUrlRefundTimescard();
                    Global.httpSender.sendPostSync(url, params,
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
     * Sends the per-item adjustments as a JSON array of AdjBean. validateDate is sent as the
     * caller's string, with no parsing or format check here.
     */
    @Override
    public Observable<Void> adjustTimesCard(@NonNull final String memberId, @NonNull final String timesCardNo,
                                            final List<AdjBean> adjs, final String validateDate, final String reason) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("memberId", memberId);
                params.addBodyParameter("timesCardNo", timesCardNo);
                params.addBodyParameter("adjs", mGson.toJson(adjs));
                params.addBodyParameter("validateDate", validateDate);
                params.addBodyParameter("reason", reason);
                try {
                    UrlBean url = getUrlConfig().getUrlAdjustTimescard();
                    Global.httpSender.sendPostSync(url, params,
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
     * Emits the plates linked to a member as plain strings, decoded through
     * JsonBean<List<String>>.
     */
    @Override
    public Observable<List<String>> getRelationCarList(@NonNull final String memberId) {
        return Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("memberId", memberId);
                try {
                    UrlBean url = getUrlConfig().getUrlGetRelationCarList();
                    JsonBean<List<String>> jsonBean = Global.httpSender.sendPostSync(url, params,
                            new TypeToken<JsonBean<List<String>>>() {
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
     * Returns no payload. A single null followed by completion means sendPostSync did not raise
     * MerchantsMobileException, while onError carries the failure. The check therefore shows up
     * only as success or error.
     */
    @Override
    public Observable<Void> checkMemberByMobilePhone(@NonNull final String mobilePhone, @NonNull final String licensePlate) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("mobilePhone", mobilePhone);
                params.addBodyParameter("licensePlate", licensePlate);
                try {
                    UrlBean url = getUrlConfig().getUrlCheckMemberByMobilePhone();
                    Global.httpSender.sendPostSync(url, params,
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
     * Posts no fields and emits the MemberLevelBean list the endpoint returns.
     */
    @Override
    public Observable<List<MemberLevelBean>> getMemberLevelList() {
        return Observable.create(new Observable.OnSubscribe<List<MemberLevelBean>>() {
            @Override
            public void call(Subscriber<? super List<MemberLevelBean>> subscriber) {
                RequestParams params = new RequestParams();
                try {
                    UrlBean url = getUrlConfig().getUrlGetMemberLevelList();
                    JsonBean<List<MemberLevelBean>> jsonBean = Global.httpSender.sendPostSync(url, params,
                            new TypeToken<JsonBean<List<MemberLevelBean>>>() {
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
     * Unpaged group list decoded as GoodsGroupWrapBean. getGoodsList below decodes the same
     * wrapper type from a different endpoint.
     */
    @Override
    public Observable<List<GoodsGroupWrapBean>> getGoodsGroupList() {
        return Observable.create(new Observable.OnSubscribe<List<GoodsGroupWrapBean>>() {
            @Override
            public void call(Subscriber<? super List<GoodsGroupWrapBean>> subscriber) {
                RequestParams params = new RequestParams();
                try {
                    UrlBean url = getUrlConfig().getUrlGetGoodsGroupList();
                    JsonBean<List<GoodsGroupWrapBean>> jsonBean = Global.httpSender.sendPostSync(url, params,
                            new TypeToken<JsonBean<List<GoodsGroupWrapBean>>>() {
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
     * Paged, filtered counterpart of getGoodsGroupList. currentPageIndex goes as text, so page 3
     * becomes "3", and the elements are GoodsGroupBean instead of the wrapper type.
     */
    @Override
    public Observable<List<GoodsGroupBean>> getGoodsGroupListWithSearch(final int currentPageIndex, @Nullable final String keyword) {
        return Observable.create(new Observable.OnSubscribe<List<GoodsGroupBean>>() {
            @Override
            public void call(Subscriber<? super List<GoodsGroupBean>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("currentPageIndex", currentPageIndex + "");
                // keyword is handed to addBodyParameter as given, without the TextUtils.isEmpty
                // filtering that getConsumptionRecord applies to its optional fields.
                params.addBodyParameter("keyword", keyword);
                try {
                    UrlBean url = getUrlConfig().getUrlGetGoodsGroupListWithSearch();
                    JsonBean<List<GoodsGroupBean>> jsonBean = Global.httpSender.sendPostSync(url, params,
                            new TypeToken<JsonBean<List<GoodsGroupBean>>>() {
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
     * Same GoodsGroupWrapBean element type as getGoodsGroupList, but read from the goods-list
     * endpoint.
     */
    @Override
    public Observable<List<GoodsGroupWrapBean>> getGoodsList() {
        return Observable.create(new Observable.OnSubscribe<List<GoodsGroupWrapBean>>() {
            @Override
            public void call(Subscriber<? super List<GoodsGroupWrapBean>> subscriber) {
                RequestParams params = new RequestParams();
                try {
                    UrlBean url = getUrlConfig().getUrlGetGoodsList();
                    JsonBean<List<GoodsGroupWrapBean>> jsonBean = Global.httpSender.sendPostSync(url, params,
                            new TypeToken<JsonBean<List<GoodsGroupWrapBean>>>() {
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
     * Paged goods search returning GoodsItemBean elements. The page index and keyword are sent the
     * same way as in getGoodsGroupListWithSearch.
     */
    @Override
    public Observable<List<GoodsItemBean>> getGoodsListWithSearch(final int currentPageIndex, @Nullable final String keyword) {
        return Observable.create(new Observable.OnSubscribe<List<GoodsItemBean>>() {
            @Override
            public void call(Subscriber<? super List<GoodsItemBean>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("currentPageIndex", currentPageIndex + "");
                params.addBodyParameter("keyword", keyword);
                try {
                    UrlBean url = getUrlConfig().getUrlGetGoodsListWithSearch();
                    JsonBean<List<GoodsItemBean>> jsonBean = Global.httpSender.sendPostSync(url, params,
                            new TypeToken<JsonBean<List<GoodsItemBean>>>() {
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
     * Creates a level from a name, two amounts, a discount list and a remark. The minimum fill
     * amount goes out under the field name minfFillAmount, which modifyMemberLevel uses too.
     */
    @Override
    public Observable<Void> createMemberLevel(@NonNull final String name, final double buyAmount, final double minFillAmount, final List<DiscountBean> discounts, final String remark) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("name", name);
                // Both doubles use Double.toString, so a buyAmount of 1000 is sent as "1000.0" and
                // a minFillAmount of 0 as "0.0".
                params.addBodyParameter("buyAmount", buyAmount + "");
                params.addBodyParameter("minfFillAmount", minFillAmount + "");
                // discounts is serialized into one JSON array field. An empty list sends "[]", and
                // a null list sends "null".
                params.addBodyParameter("discounts", mGson.toJson(discounts));
                params.addBodyParameter("remark", remark);
                try {
                    UrlBean url = getUrlConfig().getUrlCreateMemberLevel();
                    Global.httpSender.sendPostSync(url, params,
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
     * Fetches one level's MemberLevelDetailBean, keyed by memberLevelId.
     */
    @Override
    public Observable<MemberLevelDetailBean> getMemberLevelDetail(@NonNull final String memberLevelId) {
        return Observable.create(new Observable.OnSubscribe<MemberLevelDetailBean>() {
            @Override
            public void call(Subscriber<? super MemberLevelDetailBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("memberLevelId", memberLevelId);
                try {
                    UrlBean url = getUrlConfig().getUrlGetMemberLevelDetail();
                    JsonBean<MemberLevelDetailBean> jsonBean = Global.httpSender.sendPostSync(url, params,
                            new TypeToken<JsonBean<MemberLevelDetailBean>>() {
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
     * Sends the same fields as createMemberLevel, including minfFillAmount, plus memberLevelId to
     * identify the level being changed.
     */
    @Override
    public Observable<Void> modifyMemberLevel(@NonNull final String memberLevelId, @NonNull final String name, final double buyAmount,
                                              final double minFillAmount, final List<DiscountBean> discounts, final String remark) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("memberLevelId", memberLevelId);
                params.addBodyParameter("name", name);
                params.addBodyParameter("buyAmount", buyAmount + "");
                params.addBodyParameter("minfFillAmount", minFillAmount + "");
                params.addBodyParameter("discounts", mGson.toJson(discounts));
                params.addBodyParameter("remark", remark);
                try {
                    UrlBean url = getUrlConfig().getUrlModifyMemberLevel();
                    Global.httpSender.sendPostSync(url, params,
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
     * Posts only memberLevelId. Like the other write calls, it emits one null on success.
     */
    @Override
    public Observable<Void> deleteMemberLevel(@NonNull final String memberLevelId) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("memberLevelId", memberLevelId);
                try {
                    UrlBean url = getUrlConfig().getUrlDeleteMemberLevel();
                    Global.httpSender.sendPostSync(url, params,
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
     * The member.TimesCardDetailBean is written out in full because the simple name
     * TimesCardDetailBean is imported from the vip package. This overload is selected by passing a
     * single id.
     */
    @Override
    public Observable<com.briviren.merchantsmobile.bean.member.TimesCardDetailBean> getTimesCardDetail(@NonNull final String timesCardId) {
        return Observable.create(new Observable.OnSubscribe<com.briviren.merchantsmobile.bean.member.TimesCardDetailBean>() {
            @Override
            public void call(Subscriber<? super com.briviren.merchantsmobile.bean.member.TimesCardDetailBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("timesCardId", timesCardId);
                try {
                    UrlBean url = getUrlConfig().getUrlGetTimesCardDetail();
                    JsonBean<com.briviren.merchantsmobile.bean.member.TimesCardDetailBean> jsonBean = Global.httpSender.sendPostSync(url, params,
                            new TypeToken<JsonBean<com.briviren.merchantsmobile.bean.member.TimesCardDetailBean>>() {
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
     * Booleans are sent as "true" or "false", with multiCar under the field name mulitCar.
     * validityMonth is an int, so 12 is sent as "12". details is a JSON array of
     * ProjectEntityBean.
     */
    @Override
    public Observable<Void> createTimesCard(@NonNull final String name, final double salePrice, final int validityMonth, @NonNull final String remark, final boolean multiCar, final boolean card, final List<ProjectEntityBean> details) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("name", name);
                params.addBodyParameter("salePrice", salePrice + "");
                params.addBodyParameter("validityMonth", validityMonth + "");
                params.addBodyParameter("remark", remark);
                params.addBodyParameter("mulitCar", multiCar + "");
                params.addBodyParameter("card", card + "");
                params.addBodyParameter("details", mGson.toJson(details));
                try {
                    UrlBean url = getUrlConfig().getUrlCreateTimesCard();
                    Global.httpSender.sendPostSync(url, params,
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
     * Same body as createTimesCard with timesCardId added first. The field names, including
     * mulitCar, match, so both calls build the same shape.
     */
    @Override
    public Observable<Void> modifyTimesCard(@NonNull final String timesCardId, @NonNull final String name, final double salePrice, final int validityMonth, @NonNull final String remark, final boolean multiCar, final boolean card, final List<ProjectEntityBean> details) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("timesCardId", timesCardId);
                params.addBodyParameter("name", name);
                params.addBodyParameter("salePrice", salePrice + "");
                params.addBodyParameter("validityMonth", validityMonth + "");
                params.addBodyParameter("remark", remark);
                params.addBodyParameter("mulitCar", multiCar + "");
                params.addBodyParameter("card", card + "");
                params.addBodyParameter("details", mGson.toJson(details));
                try {
                    UrlBean url = getUrlConfig().getUrlModifyTimesCard();
                    Global.httpSender.sendPostSync(url, params,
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
     * Posts only timesCardId to the delete endpoint and emits one null on success.
     */
    @Override
    public Observable<Void> deleteTimesCard(@NonNull final String timesCardId) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("timesCardId", timesCardId);
                try {
                    UrlBean url = getUrlConfig().getUrlDeleteTimesCard();
                    Global.httpSender.sendPostSync(url, params,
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
     * Here currentPageIndex is already a String and is sent unchanged, unlike the int page indexes
     * elsewhere that are converted with + "". memberLevelId and keyword are also sent as given.
     */
    @Override
    public Observable<MemberWrapBean> getMemberList(final String memberLevelId, final String currentPageIndex, final String keyword) {
        return Observable.create(new Observable.OnSubscribe<MemberWrapBean>() {
            @Override
            public void call(Subscriber<? super MemberWrapBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("memberLevelId", memberLevelId);
                params.addBodyParameter("currentPageIndex", currentPageIndex);
                params.addBodyParameter("keyword", keyword);
                try {
                    UrlBean url = getUrlConfig().getUrlGetMemberList();
                    JsonBean<MemberWrapBean> jsonBean = Global.httpSender.sendPostSync(url, params,
                            new TypeToken<JsonBean<MemberWrapBean>>() {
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
     * Fetches a single MemberDetailBean, keyed by memberId.
     */
    @Override
    public Observable<MemberDetailBean> getMemberDetail(final String memberId) {
        return Observable.create(new Observable.OnSubscribe<MemberDetailBean>() {
            @Override
            public void call(Subscriber<? super MemberDetailBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("memberId", memberId);
                try {
                    UrlBean url = getUrlConfig().getUrlGetMemberDetail();
                    JsonBean<MemberDetailBean> jsonBean = Global.httpSender.sendPostSync(url, params,
                            new TypeToken<JsonBean<MemberDetailBean>>() {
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
     * Attaches another plate, with phone, user name and car brand id, to memberId. All five
     * strings are sent without checks, and the call emits one null on success.
     */
    @Override
    public Observable<Void> addSlidCar(final String memberId, final String licensePlate, final String userPhone, final String username, final String carBrandId) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("memberId", memberId);
                params.addBodyParameter("licensePlate", licensePlate);
                params.addBodyParameter("userPhone", userPhone);
                params.addBodyParameter("username", username);
                params.addBodyParameter("carBrandId", carBrandId);
                try {
                    UrlBean url = getUrlConfig().getUrlAddSlidCar();
                    Global.httpSender.sendPostSync(url, params,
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
     * type and operatorId are sent as given and the int page index as text, so page 1 goes as "1".
     * The result is one page of MemberCardStreamBean entries.
     */
    @Override
    public Observable<List<MemberCardStreamBean>> getMemberCardStream(final String type, final String operatorId, final int currentPageIndex) {
        return Observable.create(new Observable.OnSubscribe<List<MemberCardStreamBean>>() {
            @Override
            public void call(Subscriber<? super List<MemberCardStreamBean>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", type);
                params.addBodyParameter("operatorId", operatorId);
                params.addBodyParameter("currentPageIndex", currentPageIndex + "");
                try {
                    UrlBean url = getUrlConfig().getUrlMemberCardStream();
                    JsonBean<List<MemberCardStreamBean>> jsonBean = Global.httpSender.sendPostSync(url, params,
                            new TypeToken<JsonBean<List<MemberCardStreamBean>>>() {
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
     * Returns the member-package MemberCardBean, written out in full because the simple name
     * refers to the imported vip class that getMembercardList emits.
     */
    @Override
    public Observable<com.briviren.merchantsmobile.bean.member.MemberCardBean> getMemberCardInfo(final String carNo) {
        return Observable.create(new Observable.OnSubscribe<com.briviren.merchantsmobile.bean.member.MemberCardBean>() {
            @Override
            public void call(Subscriber<? super com.briviren.merchantsmobile.bean.member.MemberCardBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("carno", carNo);
                try {
                    UrlBean url = getUrlConfig().getUrMemberCardInfo();
                    JsonBean<com.briviren.merchantsmobile.bean.member.MemberCardBean> jsonBean = Global.httpSender.sendPostSync(url, params,
                            new TypeToken<JsonBean<com.briviren.merchantsmobile.bean.member.MemberCardBean>>(){}.getType());
                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    // Joins the values with commas, e.g. {"a", "b"} -> "a,b"
    private String arr2StringParam(String... ss) {
        StringBuilder builder = new StringBuilder();
        // The length is read once so the last-index test below compares against a fixed value on
        // each pass.
        int length = ss.length;
        for (int i = 0; i < length; i++) {
            builder.append(ss[i]);
            // The comma is skipped only after the last element. For {"A","B","C"}, with length 3,
            // commas follow i = 0 and i = 1 but not i = 2. An empty array skips the loop and
            // returns "", and a single element comes back with no comma.
            if (i != (length - 1)) {
                builder.append(",");
            }
        }
        return builder.toString();
    }
}
