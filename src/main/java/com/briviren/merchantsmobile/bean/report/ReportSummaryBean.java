package com.briviren.merchantsmobile.bean.report;

/**
 * 经营汇总
 */
public class ReportSummaryBean {
    //进销存
    public double inventoryCurAmount;  //库存结余
    /**
     * The other amounts come from the matching detail summaries; nothing here checks that they
     * match.
     */
    public double inventoryInAmount; //进库金额
    public double inventoryOutAmount; //出库金额
    //业务收入
    public double businessTotalAmount; //总收入
    public double businessCostAmount;//总成本
    public double businessProfitAmount;//总毛利
    //财务收支
    public double financeIncomeAmount;//总收入
    public double financePayAmount;//总支出
    //会员
    public double memberIncomeAmount; //收款
    public double memberBalanceAmount; //预消费（余额）
    public int memberTotalCount; //会员总数
    public int memberIncreaseCount; //期内增加会员数
    //微信会员
    public int wechatTotalCount; //公众号总人数
    public int wechatIncreaseCount; //期内增加公众号人数

}
