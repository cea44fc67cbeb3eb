package com.briviren.merchantsmobile.module;

import com.briviren.merchantsmobile.bean.cm.CustomerItemBean;
import com.briviren.merchantsmobile.bean.coupon.CouponCustBean;
import com.briviren.merchantsmobile.bean.coupon.CouponCustDetailBean;
import com.briviren.merchantsmobile.bean.coupon.CouponCustItemBean;

import java.util.List;

import rx.Observable;

/**
 * Coupon operations for the merchant app, each exposed as an RxJava 1 Observable. Amounts cross
 * this interface as strings; the sendCoupon Javadoc gives the unit as yuan. The Void results of
 * closeCoupon and sendCoupon carry only completion or error, so callers must react in onCompleted
 * or onError rather than in onNext. Only getShopCouponList takes a page number; the other list
 * queries take none.
 */
public interface CouponManager {

	/**
	 * 查询定额券列表
	 * @return
	 */
	Observable<List<CouponCustItemBean>> getDisposableCouponList(String shopId);

	/**
	 * 查询店铺全量优惠券列表
	 * @return
	 */
	Observable<List<CouponCustItemBean>> getAllCouponList();



	/**
	 * 查询店铺CRM管理优惠券列表
	 *
	 * @param type 0-1条知优惠券 1-自订优惠券，0-按照默认排序，1-按照有效期排序， 2-按照创建时间排序
	 *
	 * @return
	 */
	Observable<List<CouponCustItemBean>> getShopCouponList(int type,int pageNumber);

	/**
	 * 查询优惠券所属客户的列表
	 *
	 * @param couponCustId 优惠券ID
	 *
	 * @return
	 */
	Observable<List<CustomerItemBean>> getCouponShopCustomerList(String couponCustId);

	/**
	 * 查询客户优惠券列表
	 *
	 * @param customerId 客户ID
	 *
	 * @return
	 */
	Observable<CouponCustBean> getCouponCustInfo(String customerId);

	/**
	 * 查询优惠券详情
	 *
	 * @param couponCustId 优惠券ID
	 *
	 * @return
	 */
	Observable<CouponCustDetailBean> getCouponCustDetail(String couponCustId);

	/**
	 * 关闭优惠券
	 *
	 * @param couponCustId 优惠券ID
	 *
	 * @return
	 */
	Observable<Void> closeCoupon(String couponCustId);

	/**
	 * 发送优惠券
	 *
	 * @param couponId       优惠券ID
	 * @param customerId     客户ID
	 * @param couponAmount   优惠券金额， 单位：元
	 *
	 * @return
	 */
	Observable<Void> sendCoupon(String couponId, String customerId, String couponAmount);


	/**
	 * 创建定额券
	 */
	Observable<CouponCustItemBean> createDisposableCoupon(String couponCustName, String couponAmount, String customerId, String remark, String summary, String useInstruction, String newCustId);


	/***
	 *
	 * 创建自定义券
	 */
	Observable<CouponCustItemBean> createStandardCoupon(String couponCustName, String couponAmount, String customerId, String remark, String summary, String useInstruction, String newCustId);
}
