/*
 * Holds two insurance totals as doubles, each 0.0 until it is assigned.
 */
package com.briviren.merchantsmobile.bean.insurance;

public class InsuranceTotalAmountBean {

    /**
     * totalInsuranceAmount : 0.0
     * totalWithdrawalsAmount : 0.0
     */

    public double totalInsuranceAmount; //保险总额
    public double totalWithdrawalsAmount; //可提现金额
}
