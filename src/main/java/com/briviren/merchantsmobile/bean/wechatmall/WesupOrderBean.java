/*
 * Holds one order row for a list view, read through getters only; each field stays at its default
 * unless something fills it by reflection.
 */
package com.briviren.merchantsmobile.bean.wechatmall;

/**
 * 微店订单
 */
public class WesupOrderBean {

    private String orderId;
    private String logoUrl;
    private String licensePlate;
    private String payTime;
    /**
     * An unset member flag also reads false.
     */
    private boolean member; // 是否会员
    /**
     * An unset status reads 0, which is outside the listed codes, so display code has to handle
     * that case.
     */
    private int orderStatus; // 10:已付款 20:已发货至门店 30:已完成 40:已评价
    private String goodsImgUrl;
    private String goodsName;
    /**
     * The rebate and the total are text, so arithmetic needs parsing, while count is an int.
     */
    private String rebateAmount; // 返利
    private int count;
    private String amount; // 合计

    public String getOrderId() {
        return orderId;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public String getPayTime() {
        return payTime;
    }

    public boolean isMember() {
        return member;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getGoodsImgUrl() {
        return goodsImgUrl;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getRebateAmount() {
        return rebateAmount;
    }

    public int getCount() {
        return count;
    }

    public String getAmount() {
        return amount;
    }
}
