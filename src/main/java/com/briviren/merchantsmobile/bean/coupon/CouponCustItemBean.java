/*
 * Holds one coupon row for a customer coupon list. Coupon identity, value, limits and usage counts
 * are read-only, while count and selected can be changed, so a list screen can track picks and
 * chosen quantities on the same object.
 */
package com.briviren.merchantsmobile.bean.coupon;

public class CouponCustItemBean {
    /**
     * Public, mutable and per instance. It starts at 1, and its note maps 0 to a title row and 1
     * to a content row, so one list can mix both kinds.
     */
    public int TYPE = 1; //类型：0标题，1内容
    private String couponId;
    private String couponName;
    private int couponType;
    private double amount;
    private String remark;
    private String endTime;
    private boolean limitTime;
    private int status;
    private String activityId;
    private int recommendCoupon;
    private boolean sefDefine;
    private int receiveQty;
    private int usedQty;
    private int giveQty;
    /**
     * Count and selected are the only fields with setters, so they are the only state this class
     * itself lets callers change.
     */
    private int count;
    private boolean selected;

    public String getCouponId() {
        return couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public int getCouponType() {
        return couponType;
    }

    public double getAmount() {
        return amount;
    }

    public String getRemark() {
        return remark;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isLimitTime() {
        return limitTime;
    }

    public int getStatus() {
        return status;
    }

    public String getActivityId() {
        return activityId;
    }

    public int getRecommendCoupon() {
        return recommendCoupon;
    }

    public boolean isSefDefine() {
        return sefDefine;
    }

    public int getReceiveQty() {
        return receiveQty;
    }

    public int getUsedQty() {
        return usedQty;
    }

    public int getGiveQty() {
        return giveQty;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
