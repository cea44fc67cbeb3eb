/*
 * Serializable coupon record whose TYPE field tags each instance with one of the two constants
 * declared here.
 */
package com.briviren.merchantsmobile.bean.payorder;

import java.io.Serializable;

public class CouponBean  implements Serializable{
	public static final int TYPE_CLICK = 0;
	public static final int TYPE_COUPON = 1;
	public String couponId;
	public String couponTypeName;
	public int couponTypeId;
	public String endTime;
	public String beginTime;
	public String remark;
	public double amount;
	public String couponBagId;
	/**
	 * TYPE is an instance field, not a constant. Each object starts as TYPE_COUPON and changes
	 * only by direct assignment, and nothing limits it to the two declared values.
	 */
	public int TYPE = TYPE_COUPON;
}
