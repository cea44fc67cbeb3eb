package com.briviren.merchantsmobile.bean.coupon;

public class CouponCustItemBean {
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
    private int count;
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

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isLimitTime() {
        return limitTime;
    }

    public void setLimitTime(boolean limitTime) {
        this.limitTime = limitTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public int getRecommendCoupon() {
        return recommendCoupon;
    }

    public void setRecommendCoupon(int recommendCoupon) {
        this.recommendCoupon = recommendCoupon;
    }

    public boolean isSefDefine() {
        return sefDefine;
    }

    public void setSefDefine(boolean sefDefine) {
        this.sefDefine = sefDefine;
    }

    public int getReceiveQty() {
        return receiveQty;
    }

    public void setReceiveQty(int receiveQty) {
        this.receiveQty = receiveQty;
    }

    public int getUsedQty() {
        return usedQty;
    }

    public void setUsedQty(int usedQty) {
        this.usedQty = usedQty;
    }

    public int getGiveQty() {
        return giveQty;
    }

    public void setGiveQty(int giveQty) {
        this.giveQty = giveQty;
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
