/*
 * Pairs one page of orders with totalCount, a separate number that is not computed from the list's
 * size.
 */
package com.briviren.merchantsmobile.bean.wechatmall;

import java.util.List;

/**
 * 订单列表（分页）
 */
public class WesupOrderWrapBean {

    private List<WesupOrderBean> orderList;
    private int totalCount;

    public List<WesupOrderBean> getOrderList() {
        return orderList;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
