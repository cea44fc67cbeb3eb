/*
 * Summarises one order for a list view, with status codes, amount, count, supplier data and image
 * URLs.
 */
package com.briviren.merchantsmobile.bean.mall;

import java.util.List;

public class OrderBean {
	public String orderNo;
	public int orderStatus; //1. 未支付（待付款） 2.已支付 3.已取消 4. 已关闭  5. 待处理8已确认 9配送中
	public int returnType; //0.正常订单 1.退货中 2.退货拒绝 3.退货通过；4退货完成
	public double amount;
	public int count;
	public String goodsName;
	public String supplierId;
	public String supplierName;
	public String supplierLogoUrl;
	public String phone; // 客服电话
	public List<String> imgList;
	public int returnLogisticsStatus; // 退货物流状态； 1. 退货中 2. 已退货

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		OrderBean orderBean = (OrderBean) o;

		// Two orders are equal exactly when their orderNo values match, so a set or list lookup
		// treats refreshed copies as the same order. orderNo must be non-null here and in
		// hashCode.
		return orderNo.equals(orderBean.orderNo);

	}

	@Override
	public int hashCode() {
		return orderNo.hashCode();
	}
}
