/*
 * One sales opportunity for a customer. It holds the id, status, a list of content entries,
 * remark, business time, follow-up and finishing persons, and the customer's plate, logo, name,
 * phone, total spend and member flag. Fields pass through plain getters and setters, and
 * OpportunityBean carries a list of these with a total count.
 */
package com.briviren.merchantsmobile.bean.customer;

import java.util.List;

/**
 * @description 商机
 */
public class OpportunityItemBean {

    private String opportunityId;
    /**
     * An int status with no named values in this class; it reads 0 until set.
     */
    private int status;
    /**
     * The list reference is kept and returned as is, so edits made through the getter change this
     * item. It is null until set.
     */
    private List<OpportunityContentBean> contentList;
    private String remark;
    private String bizTime;
    /**
     * Follow-up and finishing persons are separate strings. Nothing here requires one before the
     * other or ties either to status.
     */
    private String followPerson;
    private String finishPerson;
    private String licensePlate;
    private String logoUrl;
    private String customerName;
    private String phone;
    /**
     * A double spend total that reads 0.0 when unset. The member flag below is a primitive that
     * reads false when unset.
     */
    private double totalConsume;
    private boolean member;

    public String getOpportunityId() {
        return opportunityId;
    }

    public void setOpportunityId(String opportunityId) {
        this.opportunityId = opportunityId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<OpportunityContentBean> getContentList() {
        return contentList;
    }

    public void setContentList(List<OpportunityContentBean> contentList) {
        this.contentList = contentList;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBizTime() {
        return bizTime;
    }

    public void setBizTime(String bizTime) {
        this.bizTime = bizTime;
    }

    public String getFollowPerson() {
        return followPerson;
    }

    public void setFollowPerson(String followPerson) {
        this.followPerson = followPerson;
    }

    public String getFinishPerson() {
        return finishPerson;
    }

    public void setFinishPerson(String finishPerson) {
        this.finishPerson = finishPerson;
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
