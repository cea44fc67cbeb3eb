/*
 * Flat row of member business income detail: vehicle and customer, sales person, level, payment
 * type, card-open time, amount, gift amount, order id and an existDetail flag.
 */
package com.briviren.merchantsmobile.bean.report;

/**
 * 业务收入汇总-营业收入明细实体
 */
public class BusinessMemberDetailBean {
    public String licensePlate;
    public String userName;
    public String userPhone;
    public String saleName;
    public String memberLevel;
    public String type;
    public String payType;
    public String openCardTime;
    public double amount;
    public String orderId;
    public double giftAmount;//赠送金额
    public boolean existDetail;
}
