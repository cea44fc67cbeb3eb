/*
 * Read-only, serializable coupon bag with an id, name, price string, int status and its
 * ProjectItemBean entries; because those entries are Serializable too, the whole bag serializes
 * provided the list implementation does.
 */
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

    public String getCouponName() {
        return couponName;
    }

    public String getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public List<ProjectItemBean> getProjectItems() {
        return projectItems;
    }
}
