/*
 * Holds one subscription list item: customer, vehicle and phone, total consumption, a status code,
 * the subscription text, a business time, a follow-up person and a member flag. All fields are
 * private and pass through plain getters and setters with no checks, so null strings and any int
 * status are kept as given.
 */
package com.briviren.merchantsmobile.bean.customer;

public class SubscribeItemBean {

    private String subscribeId;
    private String licensePlate;
    private String logoUrl;
    private String customerName;
    /**
     * Total consumption is a String, so the caller shows or parses it; nothing here sums or
     * formats it.
     */
    private String totalConsume;
    private String phone;
    /**
     * This class defines no status codes, and the int stays 0 until set.
     */
    private int status;
    private String subscribeContent;
    private String bizTime;
    private String followPerson;
    private boolean member;

    public String getSubscribeId() {
        return subscribeId;
    }

    public void setSubscribeId(String subscribeId) {
        this.subscribeId = subscribeId;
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

    public String getTotalConsume() {
        return totalConsume;
    }

    public void setTotalConsume(String totalConsume) {
        this.totalConsume = totalConsume;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSubscribeContent() {
        return subscribeContent;
    }

    public void setSubscribeContent(String subscribeContent) {
        this.subscribeContent = subscribeContent;
    }

    public String getFollowPerson() {
        return followPerson;
    }

    public void setFollowPerson(String followPerson) {
        this.followPerson = followPerson;
    }

    public boolean isMember() {
        return member;
    }

    public void setMember(boolean member) {
        this.member = member;
    }

    /**
     * The bizTime accessors come after the others but follow the same plain pattern.
     */
    public String getBizTime() {
        return bizTime;
    }

    public void setBizTime(String bizTime) {
        this.bizTime = bizTime;
    }
}
