/*
 * Serializable detail of one red packet submission, linking goods, supplier, submitter, order
 * entry and order number with the packet's amount, status and reason.
 */
package com.briviren.merchantsmobile.bean.redpacket;

import java.io.Serializable;

public class RedPacketDetailBean implements Serializable{

    public String goodsName;
    public int status;
    public double amount;
    public String goodsCode;
    public String licensePlate;
    public String reason;
    public String personName;//提交人
    public String phone;
    public String warrantyPeriod;//保修期
    /**
     * goodsPrice is a String, unlike amount, so it must be parsed before use in arithmetic.
     */
    public String goodsPrice;//销售价
    public String goodsModel;//配件型号
    public String goodsId;//配件id
    public String supplierId;//供应商id
    public String personId;//提交人id
    public String orderEntryId;//分录id
    public String orderNo;//提交单号
}
