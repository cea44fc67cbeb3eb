/*
 * Member payment detail row: customer, card type, plate, phone, time, source, amount, gift amount,
 * payment type, order id, type code and an existDetail flag.
 */
package com.briviren.merchantsmobile.bean.report;

/**
 * 会员收款 明细实体
 */
public class MemberInComeDetailBean {

    public String name;
    public String cardType; //卡别，默认：会员卡
    public String carNo;
    public String mobilePhone;
    public String time;
    public String balanceName;
    public double amount;
    public String orderId;
    public String type;     //临时字段标识销售创建还是入账单（0销售，1入账单）
    public double sendAmount;
    public String payTypeName;//支付方式
    public boolean existDetail;
}
