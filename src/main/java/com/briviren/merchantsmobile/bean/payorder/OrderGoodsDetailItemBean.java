/*
 * Holds one goods row of an order: identifiers, BigDecimal pricing figures, quantity, unit and a
 * set of flags, each behind a getter and setter. No arithmetic happens here, so total, unit_total,
 * price and discount are whatever the caller stored. Nothing checks that they agree. BigDecimal
 * and String fields start null, every boolean starts false except modifyQty, and the int fields
 * start at 0.
 */
package com.briviren.merchantsmobile.bean.payorder;

import java.math.BigDecimal;

public class OrderGoodsDetailItemBean {
	private String fid; // 流水ID
	/**
	 * serial is a primitive int, so it defaults to 0, and uniqueness across rows is not checked
	 * here.
	 */
	private int serial; // 排号
	private boolean stock; // 是否有库存
	private String product; // 商品
	/**
	 * No relation such as total = price × number is enforced. Storing price 80, number 2 and total
	 * 100 is accepted as is, so any derived value must be computed before it is set.
	 */
	private BigDecimal unit_price; // 标准价
	private BigDecimal discount; // 折扣
	private BigDecimal price; // 单价
	private BigDecimal number; // 数量
	private BigDecimal total; // 金额
	private BigDecimal unit_total; // 标准总价
	private String unit;
	private String unitId;
	private boolean isSysCommon; // 是否是系统默认轮胎
	/**
	 * serviceStatus is a plain int that defaults to 0. No constants here define its legal values,
	 * and any int is accepted.
	 */
	private int serviceStatus; // 服务状态
	private boolean card;
	private boolean coupon;
	private String discountType; // 折扣类型

	/**
	 * This is the only flag that starts true, so a new row reads true here until
	 * setModifyQty(false) is called.
	 */
	private boolean modifyQty = true;
	private int rowStyle = 0;
	private String goodsId; // 商品id
	private String pjNumber; // 配件分类代号
	private boolean isGs; // 是否是钙色项目
	private String groupId; // 组合项目ID
	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public boolean isSysCommon() {
		return isSysCommon;
	}

	/**
	 * The setter drops the field's "is" prefix, so bean-style introspection sees this pair as the
	 * property sysCommon.
	 */
	public void setSysCommon(boolean isSysCommon) {
		this.isSysCommon = isSysCommon;
	}

	public int getServiceStatus() {
		return serviceStatus;
	}

	public void setServiceStatus(int serviceStatus) {
		this.serviceStatus = serviceStatus;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public int getSerial() {
		return serial;
	}

	public void setSerial(int serial) {
		this.serial = serial;
	}

	public boolean isStock() {
		return stock;
	}

	public void setStock(boolean stock) {
		this.stock = stock;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public BigDecimal getUnit_price() {
		return unit_price;
	}

	public void setUnit_price(BigDecimal unit_price) {
		this.unit_price = unit_price;
	}

	public BigDecimal getDiscount() {
		return discount;
	}

	public void setDiscount(BigDecimal discount) {
		this.discount = discount;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public BigDecimal getNumber() {
		return number;
	}

	public void setNumber(BigDecimal number) {
		this.number = number;
	}

	public BigDecimal getTotal() {
		return total;
	}

	public void setTotal(BigDecimal total) {
		this.total = total;
	}

	public boolean isCard() {
		return card;
	}

	public void setCard(boolean card) {
		this.card = card;
	}

	public BigDecimal getUnit_total() {
		return unit_total;
	}

	public void setUnit_total(BigDecimal unit_total) {
		this.unit_total = unit_total;
	}

	public String getDiscountType() {
		return discountType;
	}

	public void setDiscountType(String discountType) {
		this.discountType = discountType;
	}

	public boolean isCoupon() {
		return coupon;
	}

	public void setCoupon(boolean coupon) {
		this.coupon = coupon;
	}

	public boolean isModifyQty() {
		return modifyQty;
	}

	public void setModifyQty(boolean modifyQty) {
		this.modifyQty = modifyQty;
	}

	public int getRowStyle() {
		return rowStyle;
	}

	public void setRowStyle(int rowStyle) {
		this.rowStyle = rowStyle;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getPjNumber() {
		return pjNumber;
	}

	public void setPjNumber(String pjNumber) {
		this.pjNumber = pjNumber;
	}

	public boolean isGs() {
		return isGs;
	}

	/**
	 * The parameter name differs from the field, so no "this" prefix is needed. As with
	 * setSysCommon, bean introspection names this property gs.
	 */
	public void setGs(boolean gs) {
		isGs = gs;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
}
