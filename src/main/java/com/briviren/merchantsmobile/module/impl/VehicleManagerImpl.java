/*
 * Wraps the app's vehicle, order, parts and image server calls as cold RxJava Observables, exposed
 * through a lazily created process-wide singleton. Most methods copy their arguments into xUtils
 * RequestParams form fields, resolve the endpoint through UrlConfig, and pass both to
 * Global.httpSender.sendPostSync with a Gson TypeToken for the JsonBean envelope the response is
 * parsed into. Query methods emit the envelope's user object and complete, while several write
 * methods ignore the response and only signal completion. Nothing is sent until a caller
 * subscribes, subscribeOn(Schedulers.io()) runs the request off the calling thread, and every new
 * subscription sends a new request. A MerchantsMobileException from the sender reaches the
 * subscriber through onError, and a few methods answer locally without a request for empty
 * keywords, null paths or missing files.
 */
package com.briviren.merchantsmobile.module.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.MyApplication;
import com.briviren.merchantsmobile.bean.common.BankInfoBean;
import com.briviren.merchantsmobile.bean.common.CarBaseInfoBean;
import com.briviren.merchantsmobile.bean.common.CarBrandInfoBeanNew;
import com.briviren.merchantsmobile.bean.common.CarCheckInfoBean;
import com.briviren.merchantsmobile.bean.common.CarModelBean;
import com.briviren.merchantsmobile.bean.common.CarOePriceBean;
import com.briviren.merchantsmobile.bean.common.CityPlateInfoBean;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.common.PeijianBean;
import com.briviren.merchantsmobile.bean.common.ProvinceBean;
import com.briviren.merchantsmobile.bean.common.SeriesBean;
import com.briviren.merchantsmobile.bean.common.VehicleWrapperBean;
import com.briviren.merchantsmobile.bean.jx.JXResultBean;
import com.briviren.merchantsmobile.bean.saleorder.VehicleDeepInfoBean;
import com.briviren.merchantsmobile.bean.vehicle.VehicleDetailBean;
import com.briviren.merchantsmobile.bean.vehicle.VehicleDetailNewBean;
import com.briviren.merchantsmobile.bean.vehicle.VehicleHistoryBean;
import com.briviren.merchantsmobile.bean.vehicle.VehicleInfoBean;
import com.briviren.merchantsmobile.bean.vehicle.VehicleOnlineInfoBean;
import com.briviren.merchantsmobile.exception.MerchantsMobileException;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.module.VehicleManager;
import com.briviren.merchantsmobile.utils.ImageUtil;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Holds no per-request state, so the single shared instance can serve concurrent subscriptions;
 * the only shared members are the context used to look up URLs and the Gson used to serialize
 * request bodies.
 */
public class VehicleManagerImpl implements VehicleManager {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static VehicleManagerImpl sInstance;

    /**
     * Always the application context taken from MyApplication, so holding it in a static singleton
     * keeps no Activity alive.
     */
    private Context mContext;
    /**
     * Used only by modifyVehicleCondition to turn the inspection beans into JSON strings that are
     * sent as form fields.
     */
    private Gson mGson = new Gson();

    /**
     * Private so that instances come only from getInstance.
     */
    private VehicleManagerImpl(Context context) {
        mContext = context;
    }

    /**
     * Double-checked locking: the unsynchronized null test avoids taking the class lock once the
     * instance exists, and the second test inside the lock stops two threads that both saw null
     * from each creating an instance.
     */
    public static VehicleManagerImpl getInstance() {
        if (sInstance == null) {
            synchronized (VehicleManagerImpl.class) {
                if (sInstance == null) {
                    sInstance = new VehicleManagerImpl(MyApplication.getInstance());
                }
            }
        }
        return sInstance;
    }

    /**
     * Looked up on every request instead of cached in a field, so each call reads endpoint URLs
     * from whatever UrlConfig.getInstance returns at that moment.
     */
    private UrlConfig getUrlConfig() {
        return UrlConfig.getInstance(mContext);
    }


    /**
     * Sends no parameters. The list is the envelope's user object as parsed, so it may be null if
     * the server leaves that field out.
     */
    @Override
    public Observable<List<ProvinceBean>> getProvinceList() {
        // The OnSubscribe body runs once per subscription; subscribeOn at the end moves that run,
        // including the network call, onto an I/O thread.
        return Observable.create(new Observable.OnSubscribe<List<ProvinceBean>>() {
            @Override
            public void call(Subscriber<? super List<ProvinceBean>> subscriber) {
                RequestParams params = new RequestParams();
                try {
                    // The anonymous TypeToken subclass keeps the full generic type
                    // JsonBean<List<ProvinceBean>> so Gson can build the typed list rather than a
                    // raw structure.
                    JsonBean<List<ProvinceBean>> jsonBean = Global.httpSender.sendPostSync(
                            getUrlConfig().getUrlGetProvinceList(), params,
                            new TypeToken<JsonBean<List<ProvinceBean>>>() {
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
     * Same request and emit pattern as getProvinceList, but the result is a single
     * CityPlateInfoBean and no form fields are sent.
     */
    @Override
    public Observable<CityPlateInfoBean> getCityList() {
        return Observable.create(new Observable.OnSubscribe<CityPlateInfoBean>() {
            @Override
            public void call(Subscriber<? super CityPlateInfoBean> subscriber) {
                RequestParams params = new RequestParams();
                try {
                    JsonBean<CityPlateInfoBean> jsonBean = Global.httpSender.sendPostSync(
                            getUrlConfig().getUrlCitylist(), params,
                            new TypeToken<JsonBean<CityPlateInfoBean>>() {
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
     * Reads from the brand list endpoint named New in UrlConfig and parses into
     * CarBrandInfoBeanNew; sends no parameters.
     */
    @Override
    public Observable<CarBrandInfoBeanNew> getCarBrandList() {
        return Observable.create(new Observable.OnSubscribe<CarBrandInfoBeanNew>() {
            @Override
            public void call(Subscriber<? super CarBrandInfoBeanNew> subscriber) {
                RequestParams params = new RequestParams();
                try {
                    JsonBean<CarBrandInfoBeanNew> jsonBean = Global.httpSender.sendPostSync(
                            getUrlConfig().getUrlGetCarBrandListNew(), params,
                            new TypeToken<JsonBean<CarBrandInfoBeanNew>>() {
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
     * Sends the keyword as given, even when null or empty, unlike the list searches further down
     * that leave the field out in that case.
     */
    @Override
    public Observable<List<BankInfoBean>> getBankInfoList(String keyword) {
        return Observable.create(new Observable.OnSubscribe<List<BankInfoBean>>() {
            @Override
            public void call(Subscriber<? super List<BankInfoBean>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("keyword", keyword);
                try {
                    JsonBean<List<BankInfoBean>> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlGetBankInfo(), params,
                            new TypeToken<JsonBean<List<BankInfoBean>>>() {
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
     * Converts the server's string answer into a Boolean; a failed request is reported through
     * onError, not as false.
     */
    @Override
    public Observable<Boolean> checkPlateLicense(String carNo) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("carNo", carNo);
                try {
                    JsonBean<String> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlCheckPlateLicense(), params,
                            new TypeToken<JsonBean<String>>() {
                            }.getType());

                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        // A case-sensitive comparison with the literal first, so a null answer
                        // gives false without an exception. Example: "true" maps to true, while
                        // "TRUE", "1" or null all map to false.
                        return "true".equals(s);
                    }
                });
    }

    /**
     * Returns the server's raw string without interpreting it; compare checkPlateLicense, which
     * maps its string to a Boolean.
     */
    @Override
    public Observable<String> checkVehicleOnline(final String licensePlate) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("licensePlate", licensePlate);
                try {
                    JsonBean<String> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlCheckVehicleOnline(), params,
                            new TypeToken<JsonBean<String>>() {
                            }.getType());

                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }

        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<VehicleDetailNewBean> getVehicleDetail(@NonNull final String licensePlate, final String orderId) {
        return Observable.create(new Observable.OnSubscribe<VehicleDetailNewBean>() {
            @Override
            public void call(Subscriber<? super VehicleDetailNewBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("licensePlate", licensePlate);
                params.addBodyParameter("orderId", orderId);
                try {
                    JsonBean<VehicleDetailNewBean> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlGetVehicleNewDetail(), params,
                            new TypeToken<JsonBean<VehicleDetailNewBean>>() {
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
     * The keyword field is sent only when it holds text. TextUtils.isEmpty is true for both null
     * and "", so either one asks the server for the unfiltered list.
     */
    @Override
    public Observable<VehicleOnlineInfoBean> getCompleteVehicleList(final String keyword) {
        return Observable.create(new Observable.OnSubscribe<VehicleOnlineInfoBean>() {
            @Override
            public void call(Subscriber<? super VehicleOnlineInfoBean> subscriber) {
                RequestParams params = new RequestParams();
                if(!TextUtils.isEmpty(keyword)) {
                    params.addBodyParameter("keyword", keyword);
                }
                try {
                    JsonBean<VehicleOnlineInfoBean> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlCompleteVehiclelist(), params,
                            new TypeToken<JsonBean<VehicleOnlineInfoBean>>() {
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
     * Looks up one completed-vehicle record by order id; the result type is shared with
     * getTakeVehicleDetail but the endpoint differs.
     */
    @Override
    public Observable<VehicleDetailBean> getCompleteVehicleDetail(final String orderId) {
        return Observable.create(new Observable.OnSubscribe<VehicleDetailBean>() {
            @Override
            public void call(Subscriber<? super VehicleDetailBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                try {
                    JsonBean<VehicleDetailBean> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlCompleteVehicleDetail(), params,
                            new TypeToken<JsonBean<VehicleDetailBean>>() {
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
     * Sends no parameters; the pickup list is the envelope's user object as parsed.
     */
    @Override
    public Observable<List<VehicleInfoBean>> getTakeVehicleList() {
        return Observable.create(new Observable.OnSubscribe<List<VehicleInfoBean>>() {
            @Override
            public void call(Subscriber<? super List<VehicleInfoBean>> subscriber) {
                RequestParams params = new RequestParams();
                try {
                    JsonBean<List<VehicleInfoBean>> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlTakeVehiclelist(), params,
                            new TypeToken<JsonBean<List<VehicleInfoBean>>>() {}.getType());

                    subscriber.onNext(jsonBean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Same shape as getCompleteVehicleDetail, but reads from the take-vehicle detail endpoint.
     */
    @Override
    public Observable<VehicleDetailBean> getTakeVehicleDetail(final String orderId) {
        return Observable.create(new Observable.OnSubscribe<VehicleDetailBean>() {
            @Override
            public void call(Subscriber<? super VehicleDetailBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                try {
                    JsonBean<VehicleDetailBean> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlTakeVehicleDetail(), params,
                            new TypeToken<JsonBean<VehicleDetailBean>>() {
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
     * Completes without emitting any item, so callers must react in onCompleted rather than
     * onNext. Success means only that the sender did not throw; the parsed response is discarded.
     */
    @Override
    public Observable<Void> takeVerify(final String orderId, final String verifyCode) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                // The form key is spelled all lower case as verifycode, unlike the camel-case
                // verifyCode parameter.
                params.addBodyParameter("verifycode", verifyCode);
                try {
                    // A raw JsonBean TypeToken is enough here because the response body is never
                    // read.
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlTakeVerifyCode(),
                                                              params, new TypeToken<JsonBean>() {
                            }.getType());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Same completion-only contract as takeVerify, but needs just the order id and posts to the
     * force-take endpoint.
     */
    @Override
    public Observable<Void> forceTakeVerify(final String orderId) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlForceTakeVehicle(),
                            params, new TypeToken<JsonBean>() {
                            }.getType());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Fetches the inspection result for one order as a JXResultBean; modifyVehicleCondition is the
     * matching write.
     */
    @Override
    public Observable<JXResultBean> getVehicleCondition(final String orderId) {
        return Observable.create(new Observable.OnSubscribe<JXResultBean>() {
            @Override
            public void call(Subscriber<? super JXResultBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                try {
                    JsonBean<JXResultBean> jsonBean = Global.httpSender.sendPostSync(
                            getUrlConfig().getUrlVehicleCondition(), params,
                            new TypeToken<JsonBean<JXResultBean>>() {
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
     * Completes without emitting an item once the server call returns without a
     * MerchantsMobileException.
     */
    @Override
    public Observable<Void> modifyVehicleCondition(final String orderId,
                                                   final CarCheckInfoBean checkInfo,
                                                   final CarBaseInfoBean baseInfo) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);

                // Each bean is serialized to a JSON string and sent as one form field; a null bean
                // becomes the JSON text null, because Gson.toJson writes that for a null argument.
                params.addBodyParameter("carCheckInfo", mGson.toJson(checkInfo));
                params.addBodyParameter("carBaseInfo", mGson.toJson(baseInfo));

                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlModifyCarCheck(),
                            params, new TypeToken<JsonBean>() {
                            }.getType());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Emits the string the server returns for the uploaded image, or passes certain inputs through
     * without uploading, as the early returns below show.
     */
    @Override
    public Observable<String> uploadCarCheck(final String locPath) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // A null path short-circuits with a single null item and completion, so a caller
                // combining several uploads still gets one item per photo.
                if(null == locPath){
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                    return;
                }
                // A path that starts with /res is emitted unchanged and not uploaded, so only
                // other paths are sent to the server.
                if(locPath.startsWith("/res")){
                    subscriber.onNext(locPath);
                    subscriber.onCompleted();
                    return;
                }
                RequestParams params = new RequestParams();
                File file = new File(locPath);
                // The existence check comes before building the request so that a missing file
                // gives a clear error instead of a failed multipart upload.
                if (file.exists()) {
                    // Creates a second File for the same path; it refers to the same file as the
                    // one just checked.
                    params.addBodyParameter("file", new File(locPath));
                    try {
                        JsonBean<String> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlCarCheck(),
                                params, new TypeToken<JsonBean<String>>() {
                        }.getType());
                        subscriber.onNext(jsonBean.getUserObject());
                        subscriber.onCompleted();
                    } catch (MerchantsMobileException e) {
                        subscriber.onError(e);
                    }

                } else {
                    // A missing local file is reported through onError with a fixed
                    // MerchantsMobileException message, the same one uploadLocImage uses.
                    subscriber.onError(new MerchantsMobileException("上传图片丢失"));
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Looks up detailed vehicle data by plate number, optionally tied to an order.
     */
    @Override
    public Observable<VehicleDeepInfoBean> getVehicleInfo(final String carNo, final String orderId) {

        return Observable.create(new Observable.OnSubscribe<VehicleDeepInfoBean>() {
            @Override
            public void call(Subscriber<? super VehicleDeepInfoBean> subscriber) {
                RequestParams params = new RequestParams();
                // The form key here is lower-case carno, while checkPlateLicense sends the plate
                // as carNo.
                params.addBodyParameter("carno", carNo);
                // The order id is optional: it is left out when null or empty, so the server
                // receives only the plate.
                if(!TextUtils.isEmpty(orderId)) {
                    params.addBodyParameter("orderId", orderId);
                }
                try {
                    JsonBean<VehicleDeepInfoBean> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlGetVehicleInfo(),
                            params, new TypeToken<JsonBean<VehicleDeepInfoBean>>() {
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
     * Same optional keyword rule as getCompleteVehicleList: null or empty leaves the field out,
     * which requests the unfiltered history list.
     */
    @Override
    public Observable<List<VehicleHistoryBean>> getVehicleFinishedList(final String keyword) {
        return Observable.create(new Observable.OnSubscribe<List<VehicleHistoryBean>>() {
            @Override
            public void call(Subscriber<? super List<VehicleHistoryBean>> subscriber) {
                RequestParams params = new RequestParams();
                if(!TextUtils.isEmpty(keyword)) {
                    params.addBodyParameter("keyword", keyword);
                }
                try {
                    JsonBean<List<VehicleHistoryBean>> jsonBean = Global.httpSender.sendPostSync(getUrlConfig().getUrlVehicleFinished(), params,
                            new TypeToken<JsonBean<List<VehicleHistoryBean>>>() {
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
     * Sends no parameters and emits the date exactly as the server's string; nothing here parses
     * or checks its format.
     */
    @Override
    public Observable<String> getApiQueryEndingDate() {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                RequestParams params = new RequestParams();
                try {
                    JsonBean<String> bean = Global.httpSender.sendPostSync(
                            getUrlConfig().getUrlGetEndingDate(), params, new TypeToken<JsonBean<String>>() {
                            }.getType());

                    subscriber.onNext(bean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }

            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Sends the VIN as given, with no length or format check before the request.
     */
    @Override
    public Observable<List<CarModelBean>> getCarModelList(final String vin) {
        return Observable.create(new Observable.OnSubscribe<List<CarModelBean>>() {
            @Override
            public void call(Subscriber<? super List<CarModelBean>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("vin", vin);
                try {
                    JsonBean<List<CarModelBean>> bean = Global.httpSender.sendPostSync(
                            getUrlConfig().getUrlQueryCarModel(), params,
                            new TypeToken<JsonBean<List<CarModelBean>>>() {
                            }.getType());

                    subscriber.onNext(bean.getUserObject());
                    subscriber.onCompleted();


                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * One page of parts matching a name within the given vehicle code; the caller moves through
     * pages by changing currentPageIndex.
     */
    @Override
    public Observable<List<PeijianBean>> queryCarOeByName(final String vehicleCode, final String oeName, final int currentPageIndex) {
        return Observable.create(new Observable.OnSubscribe<List<PeijianBean>>() {
            @Override
            public void call(Subscriber<? super List<PeijianBean>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("vehicleCode", vehicleCode);
                params.addBodyParameter("oeName", oeName);
                // The page index goes out as its decimal text. Example: 3 + "" gives "3".
                params.addBodyParameter("currentPageIndex", currentPageIndex + "");
                try {
                    JsonBean<List<PeijianBean>> bean = Global.httpSender.sendPostSync(
                            getUrlConfig().getUrlQueryCarOeByName(), params,
                            new TypeToken<JsonBean<List<PeijianBean>>>() {
                            }.getType());

                    subscriber.onNext(bean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Matches queryCarOeByName except that the search term goes out under the oeNo key and a
     * different endpoint is used.
     */
    @Override
    public Observable<List<PeijianBean>> queryCarOeByNo(final String vehicleCode, final String no, final int currentPageIndex) {
        return Observable.create(new Observable.OnSubscribe<List<PeijianBean>>() {
            @Override
            public void call(Subscriber<? super List<PeijianBean>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("vehicleCode", vehicleCode);
                params.addBodyParameter("oeNo", no);
                params.addBodyParameter("currentPageIndex", currentPageIndex + "");
                try {
                    JsonBean<List<PeijianBean>> bean = Global.httpSender.sendPostSync(
                            getUrlConfig().getUrlQueryCarOeByNo(), params,
                            new TypeToken<JsonBean<List<PeijianBean>>>() {
                            }.getType());

                    subscriber.onNext(bean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Prices any number of part numbers in one request by joining them into a single form field.
     */
    @Override
    public Observable<CarOePriceBean> queryCarOePrice(final String vehicleCode, final String... oeNos) {
        return Observable.create(new Observable.OnSubscribe<CarOePriceBean>() {
            @Override
            public void call(Subscriber<? super CarOePriceBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("vehicleCode", vehicleCode);
                StringBuilder builder = new StringBuilder();
                // Joins with commas and no trailing separator. Example: ("A1", "B2", "C3") gives
                // "A1,B2,C3", one element gives just that element, and no elements send an empty
                // string. A null element is appended as the text null by StringBuilder.
                for (int i = 0; i < oeNos.length; i++) {
                    builder.append(oeNos[i]);
                    if (i != oeNos.length - 1) {
                        builder.append(",");
                    }
                }
                params.addBodyParameter("oeNos", builder.toString());
                try {
                    JsonBean<CarOePriceBean> bean = Global.httpSender.sendPostSync(
                            getUrlConfig().getUrlQueryCarOePriceByOeNos(), params,
                            new TypeToken<JsonBean<CarOePriceBean>>() {
                            }.getType());

                    subscriber.onNext(bean.getUserObject());
                    subscriber.onCompleted();
                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }

            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<List<String>> getFuzzyLicensePlate(@NonNull final String province, @NonNull final String keyword) {
        return Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                // An empty keyword returns an empty list without a network call, so clearing the
                // input does not hit the server. The province is not checked.
                if (TextUtils.isEmpty(keyword)) {
                    subscriber.onNext(new ArrayList<String>(0));
                    subscriber.onCompleted();
                    return;
                }
                RequestParams params = new RequestParams();
                params.addBodyParameter("province", province);
                params.addBodyParameter("keyword", keyword);
                try {
                    JsonBean<List<String>> bean = Global.httpSender.sendPostSync(
                            getUrlConfig().getUrlLikeLicensePlate(), params,
                            new TypeToken<JsonBean<List<String>>>() {
                            }.getType());

                    subscriber.onNext(bean.getUserObject());
                    subscriber.onCompleted();


                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Compresses a local photo into compressPath, uploads the compressed file with the order id,
     * type and position, and emits compressPath, a local path, rather than anything from the
     * server's response.
     */
    @Override
    public Observable<String> uploadLocImage(final String orderId, final String compressPath,
                                             final String locPath, final boolean deleteOld,
                                             final String type, final String position) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // An empty source path emits one null item and completes without touching the file
                // system or the network.
                if(StringUtils.isEmptyString(locPath)){
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                    return;
                }
                try {
                    // The compression failure is only printed; the flow goes on, and the existence
                    // check on compressPath below decides whether anything is uploaded.
                    ImageUtil.compressAndGenImage(locPath, compressPath, 400, deleteOld);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                RequestParams params = new RequestParams();
                // The upload reads the compressed output, not locPath, so the compression step
                // must run first.
                final File file = new File(compressPath);
                if (file.exists()) {
                    params.addBodyParameter("orderId", orderId);
                    params.addBodyParameter("type", type);
                    params.addBodyParameter("position", position);
                    params.addBodyParameter("file", file);
                    try {
                        // The response is parsed but not kept; success is judged only by the
                        // absence of a MerchantsMobileException.
                        Global.httpSender.sendPostSync(getUrlConfig().getUrlUploadOrderPhoto(),
                                                              params,
                                                              new TypeToken<JsonBean<String>>() {
                        }.getType());
                        subscriber.onNext(compressPath);
                        subscriber.onCompleted();
                    } catch (MerchantsMobileException e) {
                        subscriber.onError(e);
                    }

                } else {
                    // Same fixed error as uploadCarCheck, raised here when no file exists at
                    // compressPath after compression.
                    subscriber.onError(new MerchantsMobileException("上传图片丢失"));
                }
            }
        }).subscribeOn(Schedulers.io());
    }


    /**
     * Identifies the photo to delete by the same order id, type and position fields that
     * uploadLocImage sends.
     */
    @Override
    public Observable<Void> deleteLocImage(final String orderId, final String type, final String position) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId);
                params.addBodyParameter("type", type);
                params.addBodyParameter("position", position);

                try {
                    Global.httpSender.sendPostSync(getUrlConfig().getUrlDeleteOrderPhoto(),
                                                      params, new TypeToken<JsonBean>() {
                            }.getType());
                    // Unlike the other Void methods, this one emits a single null item before
                    // completing, so subscribers that react only in onNext still see success.
                    subscriber.onNext(null);
                    subscriber.onCompleted();

                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Lists the series for one brand id; the chosen series id is what getVehicleModelList expects.
     */
    @Override
    public Observable<List<SeriesBean>> getSeriesList(final String brandId) {
        return Observable.create(new Observable.OnSubscribe<List<SeriesBean>>() {
            @Override
            public void call(Subscriber<? super List<SeriesBean>> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("brandId", brandId);
                try {
                    JsonBean<List<SeriesBean>> bean = Global.httpSender.sendPostSync(
                            getUrlConfig().getUrlGetSeriesList(), params,
                            new TypeToken<JsonBean<List<SeriesBean>>>() {
                            }.getType());

                    subscriber.onNext(bean.getUserObject());
                    subscriber.onCompleted();

                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }

            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * All three filters are sent as given, nulls included, and the matching models come back
     * wrapped in one VehicleWrapperBean.
     */
    @Override
    public Observable<VehicleWrapperBean> getVehicleModelList(final String seriesId, final String engineDesc, final String yearPattern) {
        return Observable.create(new Observable.OnSubscribe<VehicleWrapperBean>() {
            @Override
            public void call(Subscriber<? super VehicleWrapperBean> subscriber) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("seriesId", seriesId);
                params.addBodyParameter("engineDesc", engineDesc);
                params.addBodyParameter("yearPattern", yearPattern);
                try {
                    JsonBean<VehicleWrapperBean> bean = Global.httpSender.sendPostSync(
                            getUrlConfig().getUrlGetVehicleModelList(), params,
                            new TypeToken<JsonBean<VehicleWrapperBean>>() {
                            }.getType());

                    subscriber.onNext(bean.getUserObject());
                    subscriber.onCompleted();

                } catch (MerchantsMobileException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
