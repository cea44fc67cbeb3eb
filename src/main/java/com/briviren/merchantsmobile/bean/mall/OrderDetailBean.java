package com.briviren.merchantsmobile.bean.mall;

import java.util.List;

/**
 * Full order view. Values 6 to 9 of orderStatus are listed in the block comment under its field.
 */
public class OrderDetailBean {
    public String orderNo;
    public String phone; // 售后电话
    public String openTime;
    public String supplierId;
    public String supplierName;
    public String supplierLogoUrl;
    public int status; // 0: 查看物流  1：去支付   2：再次购买
    public int orderStatus; // 1. 未支付（待付款） 2.已支付 3.已取消 4. 已关闭  5. 待处理
    /*6 待审核
     *7.审核未通过
     *8已确认
     *9配送中
     **/
    public int returnType; // 0.正常订单 1.退货中 2.退货拒绝 3.退货通过；4退货完成
    public int payType; // 0: 无 1:线上支付 2:微信支付
    public int payStatus; // 1: 未支付 2：已支付
    public double amount; // 订单总额
    public double discountAmount; // 优惠金额
    public String remark; // 用户的备注
    public int count; //商品数量
    public boolean invoice; // 是否需要发票
    public int invoiceType;
    public String invoiceHead;
    public String invoiceContent;
    public ConsigneeBean consignee;
    public List<GoodsBean> goodsList;
    public LogisticsBean logistics;
    public List<String> returnOrderNoList; // 退款中退货订单单号
    public AppraiseBean appraise; // 评价信息
    // 付款倒计时
    public int day;
    public int hour;
    public int minute;

    public static class LogisticsBean {
        public String logisticsNo; //物流单号
        public String logisticsName; // 物流名称
        public String estimateTime; // 物流状态
    }
}
