/*
 * Commission detail for one employee's goods: a total amount string and a list of
 * KpiGoodsDetailItemBean entries, each stored as set with no check that the entries add up to the
 * total.
 */
package com.briviren.merchantsmobile.bean.kpinew;

import java.util.List;

/**
 * @title 员工商品提成明细
 * @describe
 */
public class KpiGoodsDetailBean {

    private String totalAmount;                     // 提成总额
    private List<KpiGoodsDetailItemBean> goodsList; // 商品提成列表

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public List<KpiGoodsDetailItemBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<KpiGoodsDetailItemBean> goodsList) {
        this.goodsList = goodsList;
    }
}
