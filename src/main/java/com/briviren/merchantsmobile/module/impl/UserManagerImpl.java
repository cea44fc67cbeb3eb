/*
 * Wraps the merchant app's server endpoints in cold RxJava Observables: accounts, shops, staff,
 * positions, authorities, recharge, feedback and versions. Callers reach them through the
 * singleton from getInstance. Each method builds a form body of RequestParams and takes its URL
 * from UrlConfig. Only on subscription does it run the blocking Global.httpSender.sendPostSync on
 * the io scheduler, so every subscription sends a fresh POST. A Gson TypeToken decodes the reply
 * as a raw JsonBean when only success matters, or as JsonBean<T> read through getUserObject(),
 * while getMsg() is used for text results. A MerchantsMobileException becomes onError; otherwise
 * the stream completes, after one item for the methods that emit.
 */
package com.briviren.merchantsmobile.module.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.MyApplication;
import com.briviren.merchantsmobile.bean.common.CarOeRechargeBean;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.bean.common.ProvinceBean;
import com.briviren.merchantsmobile.bean.common.QrcodeBean;
import com.briviren.merchantsmobile.bean.common.ReportBean;
import com.briviren.merchantsmobile.bean.common.ShopCityBean;
import com.briviren.merchantsmobile.bean.common.ShopInfoBean;
import com.briviren.merchantsmobile.bean.common.TokenInfoBean;
import com.briviren.merchantsmobile.bean.common.VersionBean;
import com.briviren.merchantsmobile.bean.common.WxPayBean;
import com.briviren.merchantsmobile.bean.kpi.AppAuthorityBean;
import com.briviren.merchantsmobile.bean.kpi.AuthorityBean;
import com.briviren.merchantsmobile.bean.kpi.PersonDetailBean;
import com.briviren.merchantsmobile.bean.kpi.PersonListBean;
import com.briviren.merchantsmobile.bean.kpi.PositionBean;
import com.briviren.merchantsmobile.exception.MerchantsMobileException;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.module.UserManager;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Process-wide implementation of UserManager whose only field beyond the singleton is the
 * application Context used to look up UrlConfig, so no request data is shared between calls or
 * subscriptions.
 */
public class UserManagerImpl implements UserManager {
    /**
     * Assigned only inside getInstance and never cleared here, so once built the same instance
     * serves every caller for the rest of the process.
     */
    private static UserManagerImpl sInstance;
    /**
     * Stores the application Context, not the one handed in, so the long-lived singleton does not
     * hold on to an Activity or other short-lived Context.
     */
    private Context mContext;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private UserManagerImpl(Context ctx) {
        mContext = ctx.getApplicationContext();
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test, under the class lock, stops two threads that both saw null from each building
     * one. The Context comes from MyApplication, so callers pass nothing.
     */
    public static UserManagerImpl getInstance() {
        if (sInstance == null) {
            synchronized (UserManagerImpl.class) {
                if (sInstance == null) {
                    sInstance = new UserManagerImpl(MyApplication.getInstance());
                }
            }
        }
        return sInstance;
    }

    /**
     * Called inside each call() rather than cached in a field, so every request asks UrlConfig for
     * its URL at subscription time, not when the Observable is built.
     */
    private UrlConfig getUrlConfig() {
        return UrlConfig.getInstance(mContext);
    }

    /**
     * Posts phone, the new password and markCode under the lowercase key markcode. The reply's
     * content is ignored, and success is reported by onCompleted alone with no onNext, so a
     * subscriber that only handles onNext never hears of a successful reset.
     */
    @Override
    public Observable<Void> resetPassword(final String phone, final String password, final String markCode) {
        // Observable.create defers this body until someone subscribes.
        // subscribeOn(Schedulers.io()) moves the blocking sendPostSync off the subscribing thread.
        // No observeOn is applied here, so onNext, onCompleted and onError arrive on an io thread,
        // and callers must switch threads before touching views.
        return Observable.create(new Observable.OnSubscribe<Void>() {
            // call() never checks subscriber.isUnsubscribed(), so a request already started runs
            // to its end even after the caller unsubscribes.
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                // Built inside call(), so each subscription, including one made by retry(), gets
                // its own freshly filled parameters.
                RequestParams params = new RequestParams();
                params.addBodyParameter("phone", phone);
                params.addBodyParameter("password", password);
                params.addBodyParameter("markcode", markCode);
                try {
                    // A raw JsonBean token is enough because no field of the reply is read. A
                    // failure reaches the subscriber only as a thrown MerchantsMobileException; no
                    // other exception type is caught in this method.
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlResetPassword(), params, new TypeToken<JsonBean>() {
                    }.getType());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Emits the TokenInfoBean taken from the reply's user object, then completes. The username
     * argument is posted under the key phone, not username.
     */
    @Override
    public Observable<TokenInfoBean> login(final String username, final String password, final String deviceToken) {
        return Observable.create(new Observable.OnSubscribe<TokenInfoBean>() {
            @Override
            public void call(Subscriber<? super TokenInfoBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("phone", username);
                params.addBodyParameter("password", password);
                // TextUtils.isEmpty is true for both null and the empty string, so the field is
                // left out rather than sent blank; for example, a null deviceToken gives a body
                // with only phone and password.
                if (!TextUtils.isEmpty(deviceToken)) {
                    params.addBodyParameter("deviceToken", deviceToken);
                }
                try {
                    // The explicit <TokenInfoBean> type argument tells the compiler what
                    // getUserObject() returns, while the anonymous TypeToken subclass keeps the
                    // full generic type JsonBean<TokenInfoBean> at runtime for Gson, which erasure
                    // would otherwise lose.
                    subscriber.onNext(Global.httpSender.<TokenInfoBean>sendPostSync(getUrlConfig().getUrlLogin(), params, new TypeToken<JsonBean<TokenInfoBean>>() {
                    }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Posts markcode, phone and password to the register URL. Like resetPassword, it emits no item
     * and signals success only through onCompleted.
     */
    @Override
    public Observable<Void> register(final String phone, final String password, final String markCode) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("markcode", markCode);
                params.addBodyParameter("phone", phone);
                params.addBodyParameter("password", password);
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlRegister(), params, new TypeToken<JsonBean>() {
                    }.getType());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Emits the message string from the reply's getMsg() instead of a decoded payload, then
     * completes. Nine fields are always posted; introducerName is the only optional one.
     */
    @Override
    public Observable<String> registerMerchants(final String bossName, final String phone, final String password,
                                                final String verifyCode, final String companyName,
                                                final String province, final String cityId,
                                                final String city, @Nullable final String introducerName,
                                                final String detailAddress) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                RequestParams params = new RequestParams();
                // Keys are sent exactly as written, so this one is the lowercase verifycode while
                // register and resetPassword use markcode; renaming any key changes the request
                // body.
                params.addBodyParameter("verifycode", verifyCode);
                params.addBodyParameter("bossName", bossName);
                params.addBodyParameter("phone", phone);
                params.addBodyParameter("password", password);
                params.addBodyParameter("companyName", companyName);
                params.addBodyParameter("province", province);
                params.addBodyParameter("cityId", cityId);
                params.addBodyParameter("city", city);
                params.addBodyParameter("detailAddress", detailAddress);
                // Only null omits the field. An empty string is still posted as introducerName
                // with an empty value, unlike the TextUtils.isEmpty test login applies to
                // deviceToken.
                if (introducerName != null) {
                    params.addBodyParameter("introducerName", introducerName);
                }
                try {
                    // The raw JsonBean token is used because only the message is read; getMsg() is
                    // passed to onNext as returned, with no check or conversion.
                    subscriber.onNext(Global.httpSender.sendPostSync(getUrlConfig().getUrlMerchantsRegister(), params,
                            new TypeToken<JsonBean>() {
                            }.getType()).getMsg());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Unlike resetPassword and register, this emits one null item before completing, so
     * subscribers can react in onNext; Void has no instances, so null is the only value it can
     * carry.
     */
    @Override
    public Observable<Void> logout(final String phone) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("phone", phone);
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlLogout(), params, new TypeToken<JsonBean>() {
                    }.getType());
                    // onNext must come before onCompleted, because nothing may be emitted after a
                    // terminal event; if the POST throws, neither line runs and only onError is
                    // sent.
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Posts an empty body with no fields of its own. The outcome is told only by which terminal
     * event arrives: onCompleted when sendPostSync returns, onError when it throws
     * MerchantsMobileException.
     */
    @Override
    public Observable<Void> checkToken() {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlCheckToken(), params, new TypeToken<JsonBean>() {
                    }.getType());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Emits the decoded List<ShopInfoBean> in a single onNext, then completes; no shop id or
     * paging fields are sent.
     */
    @Override
    public Observable<List<ShopInfoBean>> getBossShopList() {
        return Observable.create(new Observable.OnSubscribe<List<ShopInfoBean>>() {
            @Override
            public void call(Subscriber<? super List<ShopInfoBean>> subscriber) {
                RequestParams params = new RequestParams();
                try {
                    // The anonymous TypeToken carries JsonBean<List<ShopInfoBean>>, so Gson builds
                    // ShopInfoBean elements instead of generic maps, which a plain List class
                    // token would produce.
                    subscriber.onNext(Global.httpSender.<List<ShopInfoBean>>sendPostSync(getUrlConfig().getUrlBossShopList(), params, new TypeToken<JsonBean<List<ShopInfoBean>>>() {
                    }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Posts shopId. Completion-only like resetPassword, so a subscriber learns the switch
     * succeeded from onCompleted, never from onNext.
     */
    @Override
    public Observable<Void> switchShop(final String shopId) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("shopId", shopId);
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlSwitchShop(), params, new TypeToken<JsonBean>() {
                    }.getType());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Emits the List<ReportBean> from the reply's user object in one onNext; the body is empty.
     */
    @Override
    public Observable<List<ReportBean>> getReportList() {
        return Observable.create(new Observable.OnSubscribe<List<ReportBean>>() {
            @Override
            public void call(Subscriber<? super List<ReportBean>> subscriber) {
                RequestParams params = new RequestParams();
                try {
                    subscriber.onNext(Global.httpSender.<List<ReportBean>>sendPostSync(getUrlConfig().getUrlReportList(), params, new TypeToken<JsonBean<List<ReportBean>>>() {
                    }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 获取微信充值二维码
     */
    @Override
    public Observable<QrcodeBean> getWechatQrCode() {
        // Emits the QrcodeBean decoded from the reply's user object; the request carries no
        // fields.
        return Observable.create(new Observable.OnSubscribe<QrcodeBean>() {
            @Override
            public void call(Subscriber<? super QrcodeBean> subscriber) {
                RequestParams params = new RequestParams();
                try {
                    subscriber.onNext(Global.httpSender.<QrcodeBean>sendPostSync(getUrlConfig().getUrlGetWechatQrCode(), params, new TypeToken<JsonBean<QrcodeBean>>() {
                    }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 校验二维码数据
     */
    @Override
    public Observable<String> checkQrCode(final String barcodeInfo) {
        // Posts barcodeInfo under the key barcode_info and emits the reply's getMsg() text, not a
        // decoded object, since the token here is the raw JsonBean.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("barcode_info", barcodeInfo);
                try {
                    subscriber.onNext(Global.httpSender.sendPostSync(getUrlConfig().getUrlCheckQrCode(), params, new TypeToken<JsonBean>() {
                    }.getType()).getMsg());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 获取微信充值页面信息
     */
    @Override
    public Observable<CarOeRechargeBean> getCarOeRechargeInfo() {
        // Requests the URL from getUrlWechatRecharge but decodes the user object as
        // CarOeRechargeBean; the URL getter and the bean type must be changed together, or Gson
        // will map the reply onto the wrong fields.
        return Observable.create(new Observable.OnSubscribe<CarOeRechargeBean>() {
            @Override
            public void call(Subscriber<? super CarOeRechargeBean> subscriber) {
                RequestParams params = new RequestParams();
                try {
                    subscriber.onNext(Global.httpSender.<CarOeRechargeBean>sendPostSync(getUrlConfig().getUrlWechatRecharge(), params, new TypeToken<JsonBean<CarOeRechargeBean>>() {
                    }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 获取微信充值dialog信息
     */
    @Override
    public Observable<WxPayBean> getWechatRechargeInfo(final String fid) {
        // Posts fid and emits the WxPayBean from the reply's user object, then completes.
        return Observable.create(new Observable.OnSubscribe<WxPayBean>() {
            @Override
            public void call(Subscriber<? super WxPayBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("fid", fid);
                try {
                    subscriber.onNext(Global.httpSender.<WxPayBean>sendPostSync(getUrlConfig().getUrlGetWechatRechargeInfo(), params, new TypeToken<JsonBean<WxPayBean>>() {
                    }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Emits a single ShopCityBean, not a list, decoded from the reply's user object; the body is
     * empty.
     */
    @Override
    public Observable<ShopCityBean> getShopCity() {
        return Observable.create(new Observable.OnSubscribe<ShopCityBean>() {
            @Override
            public void call(Subscriber<? super ShopCityBean> subscriber) {
                RequestParams params = new RequestParams();
                try {
                    subscriber.onNext(Global.httpSender.<ShopCityBean>sendPostSync(getUrlConfig().getUrlGetShopCity(), params, new TypeToken<JsonBean<ShopCityBean>>() {
                    }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Emits List<PersonBean> from getUrlAllPerson. It differs from getPersonList in both URL and
     * element type, so the two results are not interchangeable.
     */
    @Override
    public Observable<List<PersonBean>> getAllPerson() {
        return Observable.create(new Observable.OnSubscribe<List<PersonBean>>() {
            @Override
            public void call(Subscriber<? super List<PersonBean>> subscriber) {
                RequestParams params = new RequestParams();
                try {
                    subscriber.onNext(Global.httpSender.<List<PersonBean>>sendPostSync(getUrlConfig().getUrlAllPerson(), params, new TypeToken<JsonBean<List<PersonBean>>>() {
                    }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Emits List<PersonListBean> from getUrlGetPersonList with an empty body.
     */
    @Override
    public Observable<List<PersonListBean>> getPersonList() {
        return Observable.create(new Observable.OnSubscribe<List<PersonListBean>>() {
            @Override
            public void call(Subscriber<? super List<PersonListBean>> subscriber) {
                RequestParams params = new RequestParams();
                try {
                    subscriber.onNext(Global.httpSender.<List<PersonListBean>>sendPostSync(getUrlConfig().getUrlGetPersonList(), params, new TypeToken<JsonBean<List<PersonListBean>>>() {
                    }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Posts fid and type, then emits one null item before completing, matching logout's contract
     * rather than resetPassword's.
     */
    @Override
    public Observable<Void> deletePerson(@NonNull final String fid, final int type) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("fid", fid);
                // The int is sent as its decimal text through type + "", so for example type 2 is
                // posted as "2" and -1 as "-1".
                params.addBodyParameter("type", type + "");
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlDeletePerson(), params, new TypeToken<JsonBean>() {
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
     * Emits List<PositionBean> from the reply's user object; no fields are posted.
     */
    @Override
    public Observable<List<PositionBean>> getPositionList() {
        return Observable.create(new Observable.OnSubscribe<List<PositionBean>>() {
            @Override
            public void call(Subscriber<? super List<PositionBean>> subscriber) {
                RequestParams params = new RequestParams();
                try {
                    subscriber.onNext(Global.httpSender.<List<PositionBean>>sendPostSync(getUrlConfig().getUrlGetPositionList(), params, new TypeToken<JsonBean<List<PositionBean>>>() {
                    }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Emits the PositionBean from the reply's user object. The primitive type is always sent,
     * while workType is boxed so that null can mean absent.
     */
    @Override
    public Observable<PositionBean> createPosition(@NonNull final String name, final int type, final Integer workType) {
        return Observable.create(new Observable.OnSubscribe<PositionBean>() {
            @Override
            public void call(Subscriber<? super PositionBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("name", name);
                params.addBodyParameter("type", type + "");
                // A null workType leaves the field out entirely, and any other value is sent as
                // decimal text; for example, workType 3 becomes "3".
                if (workType != null) {
                    params.addBodyParameter("workType", workType + "");
                }
                try {
                    subscriber.onNext(Global.httpSender.<PositionBean>sendPostSync(getUrlConfig().getUrlCreatePosition(), params, new TypeToken<JsonBean<PositionBean>>() {
                    }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Emits the authority list as List<AuthorityBean>; compare getNewAuthorityList, which hits
     * another URL and decodes a single AppAuthorityBean.
     */
    @Override
    public Observable<List<AuthorityBean>> getAuthorityList() {
        return Observable.create(new Observable.OnSubscribe<List<AuthorityBean>>() {
            @Override
            public void call(Subscriber<? super List<AuthorityBean>> subscriber) {
                RequestParams params = new RequestParams();
                try {
                    subscriber.onNext(Global.httpSender.<List<AuthorityBean>>sendPostSync(getUrlConfig().getUrlGetAuthorityList(), params, new TypeToken<JsonBean<List<AuthorityBean>>>() {
                    }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Emits one AppAuthorityBean rather than a list, decoded from the reply's user object; the
     * body is empty.
     */
    @Override
    public Observable<AppAuthorityBean> getNewAuthorityList() {
        return Observable.create(new Observable.OnSubscribe<AppAuthorityBean>() {
            @Override
            public void call(Subscriber<? super AppAuthorityBean> subscriber) {
                RequestParams params = new RequestParams();
                try {
                    subscriber.onNext(Global.httpSender.<AppAuthorityBean>sendPostSync(getUrlConfig().getUrlGetNewAuthorityList(), params, new TypeToken<JsonBean<AppAuthorityBean>>() {
                    }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Posts fid and emits the PersonDetailBean from getUrlGetPersonDetail.
     */
    @Override
    public Observable<PersonDetailBean> getPersonDetail(@NonNull final String fid) {
        return Observable.create(new Observable.OnSubscribe<PersonDetailBean>() {
            @Override
            public void call(Subscriber<? super PersonDetailBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("fid", fid);
                try {
                    subscriber.onNext(Global.httpSender.<PersonDetailBean>sendPostSync(getUrlConfig().getUrlGetPersonDetail(), params, new TypeToken<JsonBean<PersonDetailBean>>() {
                    }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Same fid field and PersonDetailBean type as getPersonDetail, but posted to
     * getUrlGetNewPersonDetail; only the URL differs.
     */
    @Override
    public Observable<PersonDetailBean> getNewPersonDetail(@NonNull final String fid) {
        return Observable.create(new Observable.OnSubscribe<PersonDetailBean>() {
            @Override
            public void call(Subscriber<? super PersonDetailBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("fid", fid);
                try {
                    subscriber.onNext(Global.httpSender.<PersonDetailBean>sendPostSync(getUrlConfig().getUrlGetNewPersonDetail(), params, new TypeToken<JsonBean<PersonDetailBean>>() {
                    }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Posts to the same getUrlUpdatePersonInfo URL as modifyPerson, and its body lacks only the
     * fid field that modifyPerson adds. authorityIds is posted as the single string given, and the
     * call emits one null item before completing.
     */
    @Override
    public Observable<Void> addPerson(@NonNull final String name, @NonNull final String phone,
                                      @NonNull final String positionId, final int type,
                                      @NonNull final String authorityIds) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("name", name);
                params.addBodyParameter("phone", phone);
                params.addBodyParameter("positionId", positionId);
                // Sent as decimal text, e.g. type 1 is posted as "1".
                params.addBodyParameter("type", type + "");
                params.addBodyParameter("authorityIds", authorityIds);
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlUpdatePersonInfo(), params, new TypeToken<JsonBean>() {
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
     * Same URL and fields as addPerson, with fid added first; like addPerson, it emits one null
     * item and then completes.
     */
    @Override
    public Observable<Void> modifyPerson(@NonNull final String fid, @NonNull final String name,
                                         @NonNull final String phone, @NonNull final String positionId,
                                         final int type, @NonNull final String authorityIds) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("fid", fid);
                params.addBodyParameter("name", name);
                params.addBodyParameter("phone", phone);
                params.addBodyParameter("positionId", positionId);
                params.addBodyParameter("type", type + "");
                params.addBodyParameter("authorityIds", authorityIds);
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlUpdatePersonInfo(), params, new TypeToken<JsonBean>() {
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
     * Counterpart of addPerson for getUrlUpdateNewPersonInfo: the same five fields, no fid, and
     * one null item before completion.
     */
    @Override
    public Observable<Void> addNewPerson(@NonNull final String name, @NonNull final String phone,
                                         @NonNull final String positionId, final int type, @NonNull final String authorityIds) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("name", name);
                params.addBodyParameter("phone", phone);
                params.addBodyParameter("positionId", positionId);
                params.addBodyParameter("type", type + "");
                params.addBodyParameter("authorityIds", authorityIds);
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlUpdateNewPersonInfo(), params, new TypeToken<JsonBean>() {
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
     * Counterpart of modifyPerson for getUrlUpdateNewPersonInfo, posting fid plus the five fields
     * of addNewPerson; it shares that URL with addNewPerson.
     */
    @Override
    public Observable<Void> modifyNewPerson(@NonNull final String fid, @NonNull final String name, @NonNull final String phone, @NonNull final String positionId, final int type, @NonNull final String authorityIds) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("fid", fid);
                params.addBodyParameter("name", name);
                params.addBodyParameter("phone", phone);
                params.addBodyParameter("positionId", positionId);
                params.addBodyParameter("type", type + "");
                params.addBodyParameter("authorityIds", authorityIds);
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlUpdateNewPersonInfo(), params, new TypeToken<JsonBean>() {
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
     * Posts label, the description and three image URLs, then emits one null item and completes.
     */
    @Override
    public Observable<Void> feedback(@NonNull final String label, @NonNull final String desc, @Nullable final String imgUrl1, @Nullable final String imgUrl2, @Nullable final String imgUrl3) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("label", label);
                // The description goes out under the key des, not desc; the key must match what
                // the request expects, whatever the parameter is called.
                params.addBodyParameter("des", desc);
                // The three image URLs are added unconditionally, with no null test like the ones
                // in registerMerchants and createPosition.
                params.addBodyParameter("imgUrl1", imgUrl1);
                params.addBodyParameter("imgUrl2", imgUrl2);
                params.addBodyParameter("imgUrl3", imgUrl3);
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlFeedback(), params, new TypeToken<JsonBean>() {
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
     * Emits List<VersionBean> from the reply's user object; the body is empty.
     */
    @Override
    public Observable<List<VersionBean>> getVersionList() {
        return Observable.create(new Observable.OnSubscribe<List<VersionBean>>() {
            @Override
            public void call(Subscriber<? super List<VersionBean>> subscriber) {
                RequestParams params = new RequestParams();
                try {
                    subscriber.onNext(Global.httpSender.<List<VersionBean>>sendPostSync(getUrlConfig().getUrlGetVersionList(), params, new TypeToken<JsonBean<List<VersionBean>>>() {
                    }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Posts phone to getUrlSendMerchantsVerifyCode, the merchants verify-code URL. Completion-only
     * like register, so success shows up only as onCompleted.
     */
    @Override
    public Observable<Void> sendRegisterVerifyCode(final String phone) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("phone", phone);
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlSendMerchantsVerifyCode(), params, new TypeToken<JsonBean>() {
                    }.getType());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Fetches from getUrlGetProvinceList and emits the decoded List<ProvinceBean> in one onNext,
     * then completes; no fields are posted.
     */
    @Override
    public Observable<List<ProvinceBean>> loadCityList() {
        return Observable.create(new Observable.OnSubscribe<List<ProvinceBean>>() {
            @Override
            public void call(Subscriber<? super List<ProvinceBean>> subscriber) {
                RequestParams params = new RequestParams();
                try {
                    subscriber.onNext(Global.httpSender.<List<ProvinceBean>>sendPostSync(getUrlConfig().getUrlGetProvinceList(), params, new TypeToken<JsonBean<List<ProvinceBean>>>() {
                    }.getType()).getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
