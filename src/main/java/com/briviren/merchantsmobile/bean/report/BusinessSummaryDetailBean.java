package com.briviren.merchantsmobile.bean.report;

/**
 * 到店服务、精品销售明细实体
 */
public class BusinessSummaryDetailBean {
    public String orderId;// 单据Id
    public String licensePlate;        //车牌号
    public String goodsName;            //收款中的 内容
    public String fid;          //Id
    public int type;            //类型
    public String balanceTime;
    public double grossProfitAmount;    //利润
    public double cost;                 //成本
    public double amount;               //收款
    public String number;               //编号
    /**
     * When true, the row has a further detail view.
     */
    public boolean existDetail;
}
