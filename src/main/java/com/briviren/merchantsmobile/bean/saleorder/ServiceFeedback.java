package com.briviren.merchantsmobile.bean.saleorder;

/**
 * 功能：服务追访实体类
 */
public class ServiceFeedback {
    /**
     * Plain public fields, filled straight from the response.
     */
    public String orderId;//订单号
    public String itemId;//项目Id
    public String itemName;//项目名称
    public boolean claimed;//是否已认领
    public String qcManId;//质检员id
    public String qcMan;//质检员
    public String qcDate;//质检年，月，日
    public String salesManId;//销售id
    public String salesMan;//销售员
    public String salesTime;//销售时间
}
