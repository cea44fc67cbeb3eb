/*
 * Carries one insurance order summary as public fields, with the premium and profit figures held
 * as doubles.
 */
package com.briviren.merchantsmobile.bean.insurance;

public class InsuranceOrderBean {
    public String insuranceName;    //保险名称
    public int orderStatus;         // 订单状态
    /**
     * Amounts are doubles, so sums can show binary rounding error, e.g. 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    public double totalInsuredPremium;      //保费
    public String bizTime;
    public String carNo;
    public String orderId;
    public boolean activate;  // 是否激活
    public double bisuProfit;
    public double strongProfit;
    public double bisuProfitMoney;
    public double strongProfitMoney;
}
