/*
 * Adds a promotion type, promotion text and supplier details to the fields inherited from
 * GoodsBean.
 */
package com.briviren.merchantsmobile.bean.mall;

public class PromoBean extends GoodsBean {
		public String supplierId;
		public int type;// 1. 单个满赠 2.累积满赠 3.满减优惠
		public String promoContent;// 促销描述
		public String supplierName; // 供应商名称

	@Override
	public String toString() {
		// fid comes from GoodsBean. The type and supplierId fields are left out of this text.
		return "PromoBean{" +
				"fid='" + fid + '\'' +
				", promoContent='" + promoContent + '\'' +
				", supplierName='" + supplierName + '\'' +
				'}';
	}
}
