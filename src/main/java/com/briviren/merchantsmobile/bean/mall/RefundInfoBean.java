/*
 * Holds refund data for one order: the amount, the return bank and account, a refund type code,
 * the flow and a remark.
 */
package com.briviren.merchantsmobile.bean.mall;

public class RefundInfoBean {
	public String orderNo;
	public double amount;
	public String returnBank;
	public String returnAccount;
	/*
	1.现金
	2.微信
	3.支付宝
	4.银行卡
	5.其他
	**/
	public int refundType;
	public String returnFlow;
	public String remark;
}
