/*
 * Bundles the data for paying an order: a pay-type method bean, goods details, five PrePayListBean
 * lists, and order and deposit amounts kept as Strings. Every list starts as an empty ArrayList,
 * while payTypeMethod, details, both amounts and payedInfoList start null. Getters return the
 * stored references directly and setters replace them, so callers share and can change the lists
 * held here.
 */
package com.briviren.merchantsmobile.bean.payorder;

import java.util.ArrayList;
import java.util.List;

/**
 * 预消费金额，二次信息、次卡、优惠券、原订单预消费信息
 */

public class OrderPayTypePackageBean {
	/**
	 * payTypeMethod is null until setPayTypeMethod is called.
	 */
	private SalePayTypeListBean payTypeMethod;
	private List<PrePayListBean> prePayList = new ArrayList<PrePayListBean>();
	/**
	 * Both amounts are Strings, so arithmetic needs parsing, and a null value must be handled by
	 * the caller.
	 */
	private String orderAmount; 	// 订单总金额 -- 后台返回初始金额
	private String depositAmount; // 定金
	private OrderGoodsDetailBean details; // 商品明细
	private List<PrePayListBean> originPayList = new ArrayList<PrePayListBean>(); // 原订单预消费信息
	/**
	 * This is held as one String, not a list, and no parsing happens here, so its format is
	 * decided wherever it is filled.
	 */
	private String payedInfoList; // 已付款信息（二次确认处）
	private List<PrePayListBean> timescardList = new ArrayList<PrePayListBean>();
	private List<PrePayListBean> refTimescardList = new ArrayList<PrePayListBean>();
	private List<PrePayListBean> couponList = new ArrayList<PrePayListBean>();

	public SalePayTypeListBean getPayTypeMethod() {
		return payTypeMethod;
	}
	public void setPayTypeMethod(SalePayTypeListBean payTypeMethod) {
		this.payTypeMethod = payTypeMethod;
	}
	public List<PrePayListBean> getPrePayList() {
		return prePayList;
	}
	/**
	 * Passing null replaces the initial empty list, and getPrePayList then returns null. The same
	 * holds for every list setter in this class.
	 */
	public void setPrePayList(List<PrePayListBean> prePayList) {
		this.prePayList = prePayList;
	}
	public String getOrderAmount() {
		return orderAmount;
	}
	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}
	public String getDepositAmount() {
		return depositAmount;
	}
	public void setDepositAmount(String depositAmount) {
		this.depositAmount = depositAmount;
	}
	public OrderGoodsDetailBean getDetails() {
		return details;
	}
	public void setDetails(OrderGoodsDetailBean details) {
		this.details = details;
	}
	public List<PrePayListBean> getOriginPayList() {
		return originPayList;
	}
	public void setOriginPayList(List<PrePayListBean> originPayList) {
		this.originPayList = originPayList;
	}
	public String getPayedInfoList() {
		return payedInfoList;
	}
	public void setPayedInfoList(String payedInfoList) {
		this.payedInfoList = payedInfoList;
	}
	public List<PrePayListBean> getTimescardList() {
		return timescardList;
	}
	public void setTimescardList(List<PrePayListBean> timescardList) {
		this.timescardList = timescardList;
	}
	public List<PrePayListBean> getRefTimescardList() {
		return refTimescardList;
	}
	public void setRefTimescardList(List<PrePayListBean> refTimescardList) {
		this.refTimescardList = refTimescardList;
	}
	public List<PrePayListBean> getCouponList() {
		return couponList;
	}
	public void setCouponList(List<PrePayListBean> couponList) {
		this.couponList = couponList;
	}
}
