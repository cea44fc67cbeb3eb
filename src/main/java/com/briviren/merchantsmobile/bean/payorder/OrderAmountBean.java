/*
 * Carries an order total and a deposit as doubles, both 0.0 until assigned.
 */
package com.briviren.merchantsmobile.bean.payorder;

public class OrderAmountBean {
	/***订单总金额***/
	public double orderAmount;
	/***定金***/
	public double depositAmount;
}
