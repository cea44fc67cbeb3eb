package com.briviren.merchantsmobile.bean.saleorder;

import java.io.Serializable;
import java.util.List;

public class CouponGroupBean implements Serializable {
    private String couponBagId;
    private String couponName;
    private String price;
    private int status;
    private List<ProjectItemBean> projectItems;

    public String getCouponBagId() {
        return couponBagId;
    }

    public void setCouponBagId(String couponBagId) {
        this.couponBagId = couponBagId;
    }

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ProjectItemBean> getProjectItems() {
        return projectItems;
    }

    public void setProjectItems(List<ProjectItemBean> projectItems) {
        this.projectItems = projectItems;
    }
}
