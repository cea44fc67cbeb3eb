/*
 * Coupon name and price, both kept as Strings, with its detail items returned as the stored list.
 */
package com.briviren.merchantsmobile.bean.coupon;

import java.util.List;

public class CouponCustDetailBean {
    private String couponName;
    private String price;
    private List<CouponCustDetailItemBean> itemList;

    public String getCouponName() {
        return couponName;
    }

    public String getPrice() {
        return price;
    }

    public List<CouponCustDetailItemBean> getItemList() {
        return itemList;
    }
}
