package com.briviren.merchantsmobile.bean.db;

/**
 * @title 保存销售单
 * @describe
 */
public class SaleOrderInfo extends BaseInfo {
    /**
     * Same fields as QuotationOrderInfo; prices and counts are kept as strings, not numbers.
     */
    public String licensePlate ; // 车牌号
    public String userId ; //车主
    public String vehicleCheckInfo ; //车辆检查信息
    public String totalPrice ; //总价格
    public String totalCount ; //商品数量
}
