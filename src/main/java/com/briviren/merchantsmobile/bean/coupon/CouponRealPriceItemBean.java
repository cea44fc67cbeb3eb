/*
 * Carries a goods id with a project name and price string. goodsId can be written, but this class
 * offers no getter for it, while name and price can be both read and written.
 */
package com.briviren.merchantsmobile.bean.coupon;

public class CouponRealPriceItemBean {
    private String goodsId;
    private String projectName;
    private String projectPrice;

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectPrice() {
        return projectPrice;
    }

    public void setProjectPrice(String projectPrice) {
        this.projectPrice = projectPrice;
    }
}
