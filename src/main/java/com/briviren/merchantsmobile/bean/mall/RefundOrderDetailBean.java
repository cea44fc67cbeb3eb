/*
 * Holds the full detail of a return order: status and type codes, the returned goods lines, the
 * consignee, the returner's details, the supplier's refund record and return logistics. Its nested
 * classes group those parts and are plain public-field holders.
 */
package com.briviren.merchantsmobile.bean.mall;

import java.util.List;

public class RefundOrderDetailBean {
	public int returnStatus; //退货状态:2退货中 3退货拒绝 4退货通过5退货完成
	public String returnTime;
	public String auditReason; //备注
	public List<GoodsListBean> goodsList;
	public ConsigneeBean consignee;
	public int returnType; //退货类型 1:无理由退货 2:非缺陷性退货 3:缺陷性退货
	public String orderNo;
	public String supplierId;
	/**
	 * originalNo sits beside orderNo as a second order number. Nothing here links the two.
	 */
	public String originalNo;
	public double amount; //订单总额
	public int count;//商品总数量
	public String supplierLogoUrl;
	public String supplierName;
	public CustomerReturnInfoBean customerReturnInfo; //退货人信息
	public SupplierReturnInfoBean supplierReturnInfo; //退款信息
	public int returnLogisticsStatus; // 退货物流状态; 1.退货中 2.已退货
	public String logisticsNo;
	public String logisticsName;

	public static class GoodsListBean {
		public String fid;
		public String goodsId;
		public String goodsName;
		public String imgUrl;
		public String model;
		public int count;
		public double price;
		public boolean gift; //是否赠品
		public String returnReason;
		public int promoType;
	}

	public static class CustomerReturnInfoBean {
		public String returnPerson;
		public String returnPhone;
		public String returnBank;
		public String returnPayAccountName;
		public int refundType;
		public String returnAccount;
		public String remark;
	}

	public static class SupplierReturnInfoBean {
		public int refundType;
		public String returnBank;
		public String returnAccount;
		public String refundTime; // 退款时间
		public String returnFlow;
		public String remark;

	}

	/**
	 * This nested ConsigneeBean holds a single address string. It is a different class from the
	 * mall ConsigneeBean, which splits the address into province, city and detail. Inside this
	 * class, the name ConsigneeBean refers to the nested one.
	 */
	public static class ConsigneeBean {
		public String customerName;
		public String customerPhone;
		public String address;

	}

}
