/*
 * Mutable record of one follow-up visit: the visit and order ids, the visit and answer texts, the
 * time, the people involved, and the customer's plate, logo, name, phone, total spending and
 * member flag. Getters and setters pass values through without checks or conversion.
 */
package com.briviren.merchantsmobile.bean.cm;

/**
 * @description 回访
 */
public class VisitItemBean {

    private String visitId;
    private String orderId;
    /**
     * An int, so it is 0 until set; this class defines no meaning for its values.
     */
    private int type;
    private String visitContent;
    private String answerContent;
    /**
     * Kept as a String, so this class neither parses nor formats the time.
     */
    private String visitTime;
    private String followupPerson;
    private String slovePerson;
    private String licensePlate;
    private String logoUrl;
    private String customerName;
    private String phone;
    /**
     * Stored as a double, so sums of amounts carry binary rounding: 0.1 plus 0.2 gives
     * 0.30000000000000004.
     */
    private double totalConsume;
    /**
     * Defaults to false until setMember is called.
     */
    private boolean member;

    public String getVisitId() {
        return visitId;
    }

    public void setVisitId(String visitId) {
        this.visitId = visitId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVisitContent() {
        return visitContent;
    }

    public void setVisitContent(String visitContent) {
        this.visitContent = visitContent;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public String getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }

    public String getFollowupPerson() {
        return followupPerson;
    }

    public void setFollowupPerson(String followupPerson) {
        this.followupPerson = followupPerson;
    }

    public String getSlovePerson() {
        return slovePerson;
    }

    public void setSlovePerson(String slovePerson) {
        this.slovePerson = slovePerson;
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
