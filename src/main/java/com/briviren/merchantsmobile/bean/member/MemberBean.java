/*
 * Mutable holder for one member's list entry: id, logo URL, licence plate, level name, amount and
 * card-opening time. Every field, amount included, is a String, so any number formatting or
 * parsing happens outside this class. Setters store whatever they get, null included, and getters
 * return it unchanged.
 */
package com.briviren.merchantsmobile.bean.member;

public class MemberBean {

    private String memberId;
    private String logoUrl;
    private String licensePlate;
    private String memberLevelName;
    private String amount;
    private String openCardTime;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public String getMemberLevelName() {
        return memberLevelName;
    }

    public void setMemberLevelName(String memberLevelName) {
        this.memberLevelName = memberLevelName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOpenCardTime() {
        return openCardTime;
    }

    public void setOpenCardTime(String openCardTime) {
        this.openCardTime = openCardTime;
    }


}
