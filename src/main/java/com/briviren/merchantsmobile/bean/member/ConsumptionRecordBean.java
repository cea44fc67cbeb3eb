/*
 * Public-field record of one consumption order: ids, settlement time, shop, description, paid
 * amount as a double and an int status. It has no accessors or checks, and its fields start as
 * null or zero.
 */
package com.briviren.merchantsmobile.bean.member;

public class ConsumptionRecordBean {
    /**
     * 订单ID
     */
    public String orderId;
    /**
     * 结算时间
     */
    public String balanceTime;
    /**
     * 店铺名
     */
    public String shopName;
    /**
     * 订单号
     */
    public String orderNumber;
    /**
     * 团购名
     */
    public String goodsDesc;
    /**
     * 付款金额
     */
    public double balAmount;
    /**
     * 订单状态
     */
    public int billStatus;

}
