/*
 * Holds one customer's coupon view: identity and vehicle fields, WeChat and membership flags, a
 * member level name, and coupons split into a valid list and an invalid list. Every field is
 * private and reached only through a plain getter and setter, which store and return values with
 * no checks or copies.
 */
package com.briviren.merchantsmobile.bean.coupon;

import java.util.List;

public class CouponCustBean {
    private String licensePlate;
    private String logoUrl;
    private String customerName;
    private String userPhone;
    /**
     * Both flags default to false until their setter runs, so an unpopulated bean reads as neither
     * a WeChat user nor a member.
     */
    private boolean wechat;
    private boolean member;
    private String memberLevelName;
    /**
     * Both lists start as null and are returned by reference, so callers must check for null, and
     * changes made through a returned list show in this bean.
     */
    private List<CouponCustItemBean> validList;
    private List<CouponCustItemBean> invalidList;

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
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

    public boolean isWechat() {
        return wechat;
    }

    public void setWechat(boolean wechat) {
        this.wechat = wechat;
    }

    public boolean isMember() {
        return member;
    }

    public void setMember(boolean member) {
        this.member = member;
    }

    public String getMemberLevelName() {
        return memberLevelName;
    }

    public void setMemberLevelName(String memberLevelName) {
        this.memberLevelName = memberLevelName;
    }

    public List<CouponCustItemBean> getValidList() {
        return validList;
    }

    public void setValidList(List<CouponCustItemBean> validList) {
        this.validList = validList;
    }

    public List<CouponCustItemBean> getInvalidList() {
        return invalidList;
    }

    public void setInvalidList(List<CouponCustItemBean> invalidList) {
        this.invalidList = invalidList;
    }
}
