package com.briviren.merchantsmobile.bean.db;

/**
 * @title 保存询价单
 * @describe
 */
public class QuotationOrderInfo extends BaseInfo {
    /**
     * Every field here is a String, so totals and counts must be parsed before any arithmetic.
     */
    public String licensePlate ; //车牌号
    public String userId ; //车主
    public String vehicleCheckInfo ;//车辆检查信息
    public String totalPrice ; //总价格
    public String totalCount ; //商品数量
}
