/*
 * Read-only holder for one line of a coupon customer detail: goods name, price and quantity, all
 * kept as strings.
 */
package com.briviren.merchantsmobile.bean.coupon;

public class CouponCustDetailItemBean {
    private String goodsName;
    private String price;
    private String qty;

    public String getGoodsName() {
        return goodsName;
    }

    public String getPrice() {
        return price;
    }

    public String getQty() {
        return qty;
    }
}
