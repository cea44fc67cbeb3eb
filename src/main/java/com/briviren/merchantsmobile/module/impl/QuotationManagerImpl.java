/*
 * Exposes the quotation server calls (open, search, edit, close, delete, convert to order, detail)
 * as RxJava Observables from one lazily built singleton. Each method returns a deferred
 * OnSubscribe that builds form parameters, turns list and bean arguments into JSON strings with
 * Global.gson, and posts synchronously through Global.httpSender to a URL taken from UrlConfig.
 * Read calls emit the response's userObject and then complete, while write calls only complete. A
 * MerchantsMobileException becomes onError, and subscribeOn(Schedulers.io()) keeps the blocking
 * post off the subscribing thread.
 */
package com.briviren.merchantsmobile.module.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.MyApplication;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.quotation.QuotationBaseInfoBean;
import com.briviren.merchantsmobile.bean.quotation.QuotationDetailBean;
import com.briviren.merchantsmobile.bean.quotation.QuotationRecordBean;
import com.briviren.merchantsmobile.bean.saleorder.ProjectChooseUpload;
import com.briviren.merchantsmobile.exception.MerchantsMobileException;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.module.QuotationManager;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

import rx.Observable;
import rx.Observable.OnSubscribe;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class QuotationManagerImpl implements QuotationManager {

	/**
	 * The single shared instance; it stays null until the first getInstance call creates it.
	 */
	private static QuotationManagerImpl sInstance = null;

	private Context mContext;
	/**
	 * Filled once in the constructor from the string-array resource R.array.scratch.
	 */
	private String[] scratchArrs;
	private String[] jxKeys = {"frontSelected",  "backSelected",  "leftFrontSelected",  "leftBackSelected",  "rightFrontSelected",  "rightBackSelected"};

	/**
	 * Keeps only the application context, so the long-lived singleton does not hold a reference to
	 * a shorter-lived context such as an Activity.
	 */
	private QuotationManagerImpl(Context context) {
		super();
		this.mContext = context.getApplicationContext();
		scratchArrs = context.getResources().getStringArray(R.array.scratch);
	}
	
	/**
	 * The outer null check skips the lock once the instance exists. The inner check, made under
	 * the class lock, stops a second racing thread from building another instance.
	 * MyApplication.getInstance() supplies the context, so callers pass none, but the application
	 * object must already exist.
	 */
	public static QuotationManagerImpl getInstance() {
		if (sInstance == null) {
			synchronized (QuotationManagerImpl.class) {
				if (sInstance == null) {
					sInstance = new QuotationManagerImpl(MyApplication.getInstance());
				}
			}
		}
		return sInstance;
	}
	
	/**
	 * Resolved through UrlConfig on every request instead of being cached, so each subscription
	 * uses whatever URL configuration holds when it runs.
	 */
	private UrlConfig getUrlConfig() {
		return UrlConfig.getInstance(mContext);
	}
	
	@Override
	public Observable<Void> openQuotationOrder(final QuotationBaseInfoBean baseInfo, final List<ProjectChooseUpload> goodsInfo) {
		// Nothing is sent when this method returns. Each subscription runs call() again and posts
		// a new request, so subscribing twice opens the order twice.
		return Observable.create(new OnSubscribe<Void>() {
			@Override
			public void call(Subscriber<? super Void> subscriber) {
				RequestParams requestParams = new RequestParams();
				// The whole base-info bean is sent as one JSON string field rather than as
				// separate form fields.
				requestParams.addBodyParameter("baseInfoJson", Global.gson.toJson(baseInfo));//基础信息
				requestParams.addBodyParameter("goodsInfoJson", Global.gson.toJson(goodsInfo));//商品信息 json array字符串
				try {
					// The response body is parsed as a raw JsonBean and discarded. Only whether
					// sendPostSync throws decides between completion and error.
					Global.httpSender.sendPostSync(getUrlConfig().getUrlOpenQuotationOrder(), requestParams, new TypeToken<JsonBean>(){}.getType());
					// The result type is Void, so there is no onNext and subscribers must act in
					// onCompleted.
					subscriber.onCompleted();
				} catch (MerchantsMobileException e) {
					subscriber.onError(e);
				}
			}
		}).subscribeOn(Schedulers.io());
	}
	
	@Override
	public Observable<List<QuotationRecordBean>> searchVehicleQuotation(final String query, final String licensePlate, final String billStatus) {
		return Observable.create(new OnSubscribe<List<QuotationRecordBean>>() {
			@Override
			public void call(Subscriber<? super List<QuotationRecordBean>> subscriber) {
				RequestParams requestParams = new RequestParams();
				requestParams.addBodyParameter("conditions", query);//查询关键字
				requestParams.addBodyParameter("licensePlate", licensePlate);//查询条件 车牌号
				requestParams.addBodyParameter("billStatus", billStatus);//单据状态
				try {
					// The anonymous TypeToken subclass keeps the full generic type, so Gson can
					// build a List of QuotationRecordBean inside the JsonBean instead of untyped
					// maps.
					JsonBean<List<QuotationRecordBean>> listJson = Global.httpSender.sendPostSync(getUrlConfig().getUrlVehicleQuotationSearch(), requestParams, new TypeToken<JsonBean<List<QuotationRecordBean>>>(){}.getType());
					// Emits exactly one list, the payload unwrapped from the response envelope,
					// before completing.
					subscriber.onNext(listJson.getUserObject());
					subscriber.onCompleted();
				} catch (MerchantsMobileException e) {
					subscriber.onError(e);
				}
			}
		}).subscribeOn(Schedulers.io());
	}

	/**
	 * Same flow as searchVehicleQuotation but without the licensePlate field, and it posts to the
	 * general quotation search URL.
	 */
	@Override
	public Observable<List<QuotationRecordBean>> searchQuotation(final String query, final String billStatus) {
		return Observable.create(new OnSubscribe<List<QuotationRecordBean>>() {
			@Override
			public void call(Subscriber<? super List<QuotationRecordBean>> subscriber) {
				RequestParams requestParams = new RequestParams();
				requestParams.addBodyParameter("conditions", query);//查询关键字
				requestParams.addBodyParameter("billStatus", billStatus);//单据状态
				try {
					JsonBean<List<QuotationRecordBean>> listJson = Global.httpSender.sendPostSync(getUrlConfig().getUrlQuotationSearch(), requestParams, new TypeToken<JsonBean<List<QuotationRecordBean>>>(){}.getType());
					subscriber.onNext(listJson.getUserObject());
					subscriber.onCompleted();
				} catch (MerchantsMobileException e) {
					subscriber.onError(e);
				}
			}
		}).subscribeOn(Schedulers.io());
	}

	/**
	 * Sends all five fields on every call. fid selects the quotation and the other four are the
	 * new values.
	 */
	@Override
	public Observable<Void> modifyQuotationRemark(final String fid, final String remark, final String phone, final String name, final String quotePersonId) {
		return Observable.create(new OnSubscribe<Void>() {
			@Override
			public void call(Subscriber<? super Void> subscriber) {
				RequestParams requestParams = new RequestParams();
				requestParams.addBodyParameter("fid", fid);//报价单id
				requestParams.addBodyParameter("remark", remark);//修改的备注内容
				requestParams.addBodyParameter("phone", phone);//修改的联系电话
				requestParams.addBodyParameter("name", name);//联系人
				requestParams.addBodyParameter("quotePersonId", quotePersonId);//联系人id
				try {
					Global.httpSender.sendPostSync(getUrlConfig().getUrlModifyQuotationRemark(), requestParams, new TypeToken<JsonBean>(){}.getType());
					subscriber.onCompleted();
				} catch (MerchantsMobileException e) {
					subscriber.onError(e);
				}
			}
		}).subscribeOn(Schedulers.io());
	}

	/**
	 * Closing and deleting build identical requests with only fid and differ solely in the target
	 * URL.
	 */
	@Override
	public Observable<Void> closeQuotation(final String fid) {
		return Observable.create(new OnSubscribe<Void>() {
			@Override
			public void call(Subscriber<? super Void> subscriber) {
				RequestParams requestParams = new RequestParams();
				requestParams.addBodyParameter("fid", fid);
				try {
					Global.httpSender.sendPostSync(getUrlConfig().getUrlCloseQuotation(), requestParams, new TypeToken<JsonBean>(){}.getType());
					subscriber.onCompleted();
				} catch (MerchantsMobileException e) {
					subscriber.onError(e);
				}
			}
		}).subscribeOn(Schedulers.io());
	}

	/**
	 * Each subscription issues another delete request for the same fid.
	 */
	@Override
	public Observable<Void> deleteQuotation(final String fid) {
		return Observable.create(new OnSubscribe<Void>() {
			@Override
			public void call(Subscriber<? super Void> subscriber) {
				RequestParams requestParams = new RequestParams();
				requestParams.addBodyParameter("fid", fid);
				try {
					Global.httpSender.sendPostSync(getUrlConfig().getUrlDeleteQuotation(), requestParams, new TypeToken<JsonBean>(){}.getType());
					subscriber.onCompleted();
				} catch (MerchantsMobileException e) {
					subscriber.onError(e);
				}
			}
		}).subscribeOn(Schedulers.io());
	}

	@Override
	public Observable<Void> modifyQuotation(final String fid, final String quotePersonId, final String remark, final List<ProjectChooseUpload> goods) {
		return Observable.create(new OnSubscribe<Void>() {
			@Override
			public void call(Subscriber<? super Void> subscriber) {
				RequestParams requestParams = new RequestParams();
				// This endpoint takes the quotation id under quoteFid, not under the fid key used
				// by close, delete and detail.
				requestParams.addBodyParameter("quoteFid", fid);//报价单id
				requestParams.addBodyParameter("quotePersonId", quotePersonId);//联系人id
				requestParams.addBodyParameter("remark", remark);//备注
				// The edited goods list is serialized as a JSON array string, the same way
				// openQuotationOrder sends its goods.
				requestParams.addBodyParameter("goodsInfoJson", Global.gson.toJson(goods));//商品信息json array字符串
				try {
					Global.httpSender.sendPostSync(getUrlConfig().getUrlModifyQuotation(), requestParams, new TypeToken<JsonBean>(){}.getType());
					subscriber.onCompleted();
				} catch (MerchantsMobileException e) {
					subscriber.onError(e);
				}
			}
		}).subscribeOn(Schedulers.io());
	}

	/**
	 * Converts the selected goods of one quotation into an order and emits the single string the
	 * server returns in userObject.
	 */
	@Override
	public Observable<String> quotation2Order(final String fid, final String choosedIds) {
		return Observable.create(new OnSubscribe<String>() {
			@Override
			public void call(Subscriber<? super String> subscriber) {
				RequestParams requestParams = new RequestParams();
				// choosedIds goes through unchanged as one string, so its format, for example how
				// several ids are joined, is set by the caller.
				requestParams.addBodyParameter("ids", choosedIds);//选择的商品id
				requestParams.addBodyParameter("quoteFid", fid);//报价单Fid
				try {
					JsonBean<String> json = Global.httpSender.sendPostSync(getUrlConfig().getUrlQuotation2Order(), requestParams, new TypeToken<JsonBean<String>>(){}.getType());
					subscriber.onNext(json.getUserObject());
					subscriber.onCompleted();
				} catch (MerchantsMobileException e) {
					subscriber.onError(e);
				}
			}
		}).subscribeOn(Schedulers.io());
	}

	/**
	 * Emits one QuotationDetailBean for the given fid and then completes, or emits onError if the
	 * post fails.
	 */
	@Override
	public Observable<QuotationDetailBean> getQuotationRecordDetail(final String fid) {
		return Observable.create(new OnSubscribe<QuotationDetailBean>() {
			@Override
			public void call(Subscriber<? super QuotationDetailBean> subscriber) {
				RequestParams requestParams = new RequestParams();
				requestParams.addBodyParameter("fid", fid);
				try {
					JsonBean<QuotationDetailBean> json = Global.httpSender.sendPostSync(getUrlConfig().getUrlQuotationRecordDetail(), requestParams, new TypeToken<JsonBean<QuotationDetailBean>>(){}.getType());
					subscriber.onNext(json.getUserObject());
					subscriber.onCompleted();
				} catch (MerchantsMobileException e) {
					subscriber.onError(e);
				}
			}
		}).subscribeOn(Schedulers.io());
	}

}
