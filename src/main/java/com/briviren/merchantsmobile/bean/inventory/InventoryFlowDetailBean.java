/*
 * Detail of one inventory flow entry: type, payment method, trade amount, business time, number,
 * quantity, supplier, licence plate, remark and a single SupplierGoodsBean for the goods involved.
 * Each field is a plain getter and setter pair with no checks.
 */
package com.briviren.merchantsmobile.bean.inventory;

/**
 * @title 库存流水详情
 * @describe
 */
public class InventoryFlowDetailBean {

    private String type;                 // 流水类型
    /**
     * The note lists 1 for cash and 2 for account period, while the settlement beans treat every
     * value other than 1 as account period. As a string here, any other value is also accepted
     * unchanged.
     */
    private String payType;              // 支付方式 (1:现结  2:账期结)
    private String payAmount;            // 交易金额
    private String bizTime;              // 业务时间
    private String number;               // 单号
    private String qty;                  // 数量
    private String supplierName;         // 供应商名称
    private String licensePlate;         // 车牌号
    private String remark;               // 备注
    /**
     * A single goods object, not a list as in the order and operation beans. It is null until set
     * and returned by reference.
     */
    private SupplierGoodsBean goodsInfo; // 商品信息

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getBizTime() {
        return bizTime;
    }

    public void setBizTime(String bizTime) {
        this.bizTime = bizTime;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public SupplierGoodsBean getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(SupplierGoodsBean goodsInfo) {
        this.goodsInfo = goodsInfo;
    }
}
