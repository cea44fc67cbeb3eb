package com.briviren.merchantsmobile.bean.coupon;

import java.util.List;

public class CouponCustDetailBean {
    private String couponName;
    private String price;
    private List<CouponCustDetailItemBean> itemList;

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<CouponCustDetailItemBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<CouponCustDetailItemBean> itemList) {
        this.itemList = itemList;
    }
}
