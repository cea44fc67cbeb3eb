/*
 * One published activity in a shop list: id, name, integer status, start and end dates, and
 * received and sent quantities. Each field is stored and returned unchanged through its own getter
 * and setter.
 */
package com.briviren.merchantsmobile.bean.crmnew;

/**
 * @description 已发布活动
 */
public class ShopActivityItemBean {

    private String activityId;
    private String activityName;
    /**
     * The only numeric field. Status codes are not interpreted here, and an unset value reads as
     * 0.
     */
    private int status;
    private String startDate;
    private String endDate;
    /**
     * Quantities are strings, so comparing or summing them needs parsing by the caller. They are
     * null until set.
     */
    private String receiveQty;
    private String sendQty;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getReceiveQty() {
        return receiveQty;
    }

    public void setReceiveQty(String receiveQty) {
        this.receiveQty = receiveQty;
    }

    public String getSendQty() {
        return sendQty;
    }

    public void setSendQty(String sendQty) {
        this.sendQty = sendQty;
    }
}
