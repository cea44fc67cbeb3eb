/*
 * Holds a supplier's bank account details and the amount actually paid for one order, all as
 * public fields.
 */
package com.briviren.merchantsmobile.bean.mall;

public class SupplierAccountBean {
    public String accountName; // 开户行名
    public String orderNo;//订单编号
    public String supplierId;
    public String supplierName;
    public String supplierPhone;
    public String supplierLogoUrl;
    public String bankName; // 银行名称
    public String accountNo; // 银行账号
    public double amount; // 实付金额
}
