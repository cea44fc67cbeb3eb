/*
 * Holds an order's total and deposit as Strings plus one PrePayListBean for the existing
 * prepayment; all three are null until set.
 */
package com.briviren.merchantsmobile.bean.payorder;

public class SaleOrderDetailBean {
	private String orderAmount;	// 订单总金额
	private String depositAmount;// 定金
	/**
	 * payVo is explicitly null, so getPayVo returns null until setPayVo is called, and callers
	 * must check before reading from it.
	 */
	private PrePayListBean payVo = null; // 原订单预消费金额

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
	public PrePayListBean getPayVo() {
		return payVo;
	}
	public void setPayVo(PrePayListBean payVo) {
		this.payVo = payVo;
	}
}
