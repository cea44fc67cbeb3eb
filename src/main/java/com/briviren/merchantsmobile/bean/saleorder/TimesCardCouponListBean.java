/*
 * Holds a coupon group list and a project group list. Both start empty rather than null, and the
 * setters swap in the caller's list without copying it.
 */
package com.briviren.merchantsmobile.bean.saleorder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：主页选项卡2，列表，左侧列表受影响
 */
public class TimesCardCouponListBean implements Serializable {
    private List<CouponGroupBean> couponList = new ArrayList<>();
    /**
     * Entries are ProjectGroupBean, the same type that OrderProjectBean nests.
     */
    private List<ProjectGroupBean> timescardList = new ArrayList<>();

    public List<CouponGroupBean> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponGroupBean> couponList) {
        this.couponList = couponList;
    }

    public List<ProjectGroupBean> getTimescardList() {
        return timescardList;
    }

    public void setTimescardList(List<ProjectGroupBean> timescardList) {
        this.timescardList = timescardList;
    }
}
