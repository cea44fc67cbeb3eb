/*
 * Declares the CRM calls a shop can make: its SMS balance, top-up and usage records, its
 * activities and their details, the coupons linked to an activity, recommended copy and
 * activities, activity send history and publishing. Each method returns an rx.Observable that
 * carries the result. Calls with no result data use Observable<Void>, and publishActivity emits a
 * String. No fields or shared state are declared, so the interface sets no order of calls.
 */
package com.briviren.merchantsmobile.module;

import com.briviren.merchantsmobile.bean.coupon.CouponCustItemBean;
import com.briviren.merchantsmobile.bean.crmnew.ActivityCommonItemBean;
import com.briviren.merchantsmobile.bean.crmnew.ActivityDetailBean;
import com.briviren.merchantsmobile.bean.crmnew.ShopActivityItemBean;
import com.briviren.merchantsmobile.bean.crmnew.ShopRecommentActBean;
import com.briviren.merchantsmobile.bean.crmnew.ShopRecommentDescBean;
import com.briviren.merchantsmobile.bean.crmnew.ShopSmsDetailBean;
import com.briviren.merchantsmobile.bean.crmnew.SmsTopupRecordBean;
import com.briviren.merchantsmobile.bean.crmnew.SmsUsedRecordBean;

import java.util.List;

import rx.Observable;

/**
 * Every id and date goes in as a plain String. getActivityDetail and getCouponListByActivityId are
 * both keyed on customerActivityId. modifyCouponAmount links that activity to a couponCustId.
 */
public interface CrmManager {

	/**
	 * 可用短信详情
	 * @return
	 */
	Observable<ShopSmsDetailBean> getSmsDetail();

	/**
	 * 查询充值记录
	 * @return
	 */
	Observable<List<SmsTopupRecordBean>> getSmsTopupRecordList(String shopId);


	/**
	 * 查询活动短信发送记录
	 * @return
	 */
	Observable<List<SmsUsedRecordBean>> getSmsUsedRecordList(String activityId, String couponId);


	/**
	 * 店铺所有活动
	 * @return
	 */
	Observable<List<ShopActivityItemBean>> getAllActivity(String shopId);


	/**
	 * 活动详情
	 * @return
	 */
	Observable<ActivityDetailBean> getActivityDetail(String customerActivityId);


	/***
	 *
	 * 编辑活动 关联优惠券
	 * @param customerActivityId  活动Id
	 * @param couponCustId  优惠卷Id
	 */
	Observable<Void> modifyCouponAmount(String customerActivityId, String couponCustId);


	/**
	 * 查询活动关联优惠券
	 *
	 * @return
	 */
	Observable<List<CouponCustItemBean>> getCouponListByActivityId(String customerActivityId);



	/**
	 * 查询推荐文案
	 *
	 * @return
	 */
	Observable<ShopRecommentDescBean> getShopRecommendDesc(String recommentId);


	/**
	 * 查询推荐活动
	 *
	 * @return
	 */
	Observable<ShopRecommentActBean> getShopRecommendActivity();


	/**
	 * 查询活动发送记录
	 *
	 * @return
	 */
	Observable<List<ActivityCommonItemBean>> getActivitySendList(String startDate, String endDate, String activityId);


	/**
	 * 发布活动
	 *
	 * @return
	 */
	Observable<String> publishActivity(String customerActivityName, String customerActivityDesc, String couponCustId, String customerActivityTime,String activityTemplate);

}
