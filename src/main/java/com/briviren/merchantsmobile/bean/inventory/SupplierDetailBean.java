/*
 * Detail of one supplier: id, name, settlement method, trade count, contact name and phones,
 * address, business scope and payable amount. Each field has a plain getter and setter, and
 * nothing is computed or checked here.
 */
package com.briviren.merchantsmobile.bean.inventory;

/**
 * @title 供应商详情
 * @describe
 */
public class SupplierDetailBean {

    private String supplierId;    // 供应商id
    private String supplierName;  // 供应商名称
    /**
     * An int here, so an unset bean reads 0. Since only 1 means cash, 0 falls under account-period
     * settlement by the note's rule.
     */
    private int balanceType;      // 结算方式 (1:现结  其他:账期结)
    /**
     * Trade count as an int that starts at 0; no bound is enforced.
     */
    private int dealQty;          // 交易次数
    private String customerName;  // 联系人
    /**
     * Mobile and landline are separate strings with no format checks.
     */
    private String userPhone;     // 联系人手机
    private String telephone;     // 电话
    private String address;       // 地址
    private String businessScope; // 经营范围
    /**
     * The payable amount stays a string, unlike the int fields above, so it must be parsed before
     * comparing or summing.
     */
    private String payableAmount; // 应付金额

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public int getBalanceType() {
        return balanceType;
    }

    public void setBalanceType(int balanceType) {
        this.balanceType = balanceType;
    }

    public int getDealQty() {
        return dealQty;
    }

    public void setDealQty(int dealQty) {
        this.dealQty = dealQty;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBusinessScope() {
        return businessScope;
    }

    public void setBusinessScope(String businessScope) {
        this.businessScope = businessScope;
    }

    public String getPayableAmount() {
        return payableAmount;
    }

    public void setPayableAmount(String payableAmount) {
        this.payableAmount = payableAmount;
    }
}
