/*
 * Groups an order's item rows and unit list with two BigDecimal values, all exposed through plain
 * getters and setters.
 */
package com.briviren.merchantsmobile.bean.payorder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrderGoodsDetailBean {
	/**
	 * gs and pj have no default, so their getters return null until set; check for null before
	 * doing BigDecimal arithmetic on them.
	 */
	private BigDecimal gs; // 钙色数量
	private BigDecimal pj; // 配件数量
	/**
	 * Both lists start empty rather than null, but the setters accept any list, null included. The
	 * getters return the live list, so changes made through them alter this object.
	 */
	private List<OrderGoodsDetailItemBean> data = new ArrayList<OrderGoodsDetailItemBean>();
	private List<UnitInfoBean> unitList = new ArrayList<>();

	public List<OrderGoodsDetailItemBean> getData() {
		return data;
	}

	public void setData(List<OrderGoodsDetailItemBean> data) {
		this.data = data;
	}

	public BigDecimal getGs() {
		return gs;
	}

	public void setGs(BigDecimal gs) {
		this.gs = gs;
	}

	public BigDecimal getPj() {
		return pj;
	}

	public void setPj(BigDecimal pj) {
		this.pj = pj;
	}

	public List<UnitInfoBean> getUnitList() {
		return unitList;
	}

	public void setUnitList(List<UnitInfoBean> unitList) {
		this.unitList = unitList;
	}
}
