/*
 * Holds one order's full detail for display: buyer and shop contacts, timing, payment and delivery
 * modes, plus nested logistics and review objects. Every field is read through a getter, and there
 * are no setters. The review reuses WesupOrderAppraiseBean, while the logistics data uses the
 * nested LogisticsBean.
 */
package com.briviren.merchantsmobile.bean.wechatmall;

/**
 * 微店订单详情
 */
public class WesupOrderDetailBean {

    private String logoUrl;
    private String licensePlate;
    private String payTime;
    private int orderStatus; // 10:已付款 20:已发货至门店 30:已完成 40:已评价
    private String goodsImgUrl;
    private String goodsName;
    private String rebateAmount; // 返利
    /**
     * count is an int while amount is text, so a total needs parsing first.
     */
    private int count;
    private String amount; // 合计
    private String phone; // 车主电话
    private String shopPhone;
    private String customerName;
    private String customerAddr;
    /**
     * Order, payment and receipt times are all raw strings; no parsing or ordering of these dates
     * is enforced.
     */
    private String openTime; // 下单时间
    private String receiptTime; // 收货时间
    /**
     * Left unset, these ints read 0, which falls into the non-1 branch of the rules listed here.
     */
    private int payType; // 1:线下支付 其他:微信
    private int deliverType; // 1:快递至门店 其他:快递至车主
    /**
     * Logistics and appraise are null when not supplied, so callers must check them before reading
     * their fields.
     */
    private LogisticsBean logistics;
    private WesupOrderAppraiseBean appraise;

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public String getPayTime() {
        return payTime;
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

    public String getPhone() {
        return phone;
    }

    public String getShopPhone() {
        return shopPhone;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerAddr() {
        return customerAddr;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getReceiptTime() {
        return receiptTime;
    }

    public int getPayType() {
        return payType;
    }

    public int getDeliverType() {
        return deliverType;
    }

    public LogisticsBean getLogistics() {
        return logistics;
    }

    public WesupOrderAppraiseBean getAppraise() {
        return appraise;
    }

    /**
     * Nested holder for the shipment's name, number and shipping time, all kept as text and read
     * through getters only.
     */
    public static class LogisticsBean {

        private String logisticsName;
        private String logisticsNo;
        private String shippingTime;

        public String getLogisticsName() {
            return logisticsName;
        }

        public String getLogisticsNo() {
            return logisticsNo;
        }

        public String getShippingTime() {
            return shippingTime;
        }
    }
}
