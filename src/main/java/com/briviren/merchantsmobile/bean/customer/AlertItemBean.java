/*
 * One service alert for a customer. It holds the alert's id, type codes, related goods, content,
 * status, remark, operation time, follow-up person and message flag, plus the customer's plate,
 * logo, name, phone, total spend and member flag. Every field has a plain getter and setter with
 * no checks, so a screen can fill one object and bind both the alert and its customer from it.
 * AlertWrapperBean groups a list of these with a total count.
 */
package com.briviren.merchantsmobile.bean.customer;

/**
 * @description 服务提醒
 */
public class AlertItemBean {

    private String alertId;
    /**
     * A numeric type code sits next to the free-text otherType string; this class neither relates
     * the two nor checks either.
     */
    private int type;
    private String otherType;
    private String goodsName;
    private String alertContent;
    /**
     * Status is an int with no named values here; an item that was never set reads 0.
     */
    private int status;
    private String remark;
    private String operationTime;
    private String followPerson;
    /**
     * A primitive flag, so it reads false rather than null when never set.
     */
    private boolean sendMsg;
    private String licensePlate;
    private String logoUrl;
    private String customerName;
    private String phone;
    /**
     * Total consumption as a double. It reads 0.0 both when unset and when truly zero, so this
     * class cannot tell the two apart.
     */
    private double totalConsume;
    private boolean member;

    public String getAlertId() {
        return alertId;
    }

    public void setAlertId(String alertId) {
        this.alertId = alertId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOtherType() {
        return otherType;
    }

    public void setOtherType(String otherType) {
        this.otherType = otherType;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getAlertContent() {
        return alertContent;
    }

    public void setAlertContent(String alertContent) {
        this.alertContent = alertContent;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }

    public String getFollowPerson() {
        return followPerson;
    }

    public void setFollowPerson(String followPerson) {
        this.followPerson = followPerson;
    }

    public boolean isSendMsg() {
        return sendMsg;
    }

    public void setSendMsg(boolean sendMsg) {
        this.sendMsg = sendMsg;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public double getTotalConsume() {
        return totalConsume;
    }

    public void setTotalConsume(double totalConsume) {
        this.totalConsume = totalConsume;
    }

    public boolean isMember() {
        return member;
    }

    public void setMember(boolean member) {
        this.member = member;
    }
}
