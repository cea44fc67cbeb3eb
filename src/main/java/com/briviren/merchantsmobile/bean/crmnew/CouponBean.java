/*
 * One coupon offered in an activity, with id, name, numeric type, face amount, threshold amount,
 * description, a string give quantity and a selected flag. Every field has a plain getter and
 * setter.
 */
package com.briviren.merchantsmobile.bean.crmnew;

/**
 * @description 活动优惠券
 */
public class CouponBean {

    private String couponId;
    private String couponName;
    private int type;
    private double amount;
    /**
     * A double, like amount, so a value such as 0.1 may not be held exactly; format it before
     * showing it.
     */
    private double fullAmount;
    private String desc;
    private String giveQty;
    /**
     * Starts false on creation. It is the only field here that is not descriptive data, so a
     * picker can use it to mark which coupons are chosen.
     */
    private boolean selected;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getFullAmount() {
        return fullAmount;
    }

    public void setFullAmount(double fullAmount) {
        this.fullAmount = fullAmount;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getGiveQty() {
        return giveQty;
    }

    public void setGiveQty(String giveQty) {
        this.giveQty = giveQty;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
