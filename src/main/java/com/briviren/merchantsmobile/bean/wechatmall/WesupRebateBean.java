/*
 * Summarizes rebate totals and bank binding state through getters, nesting the shared BankInfoBean
 * for the account.
 */
package com.briviren.merchantsmobile.bean.wechatmall;

import com.briviren.merchantsmobile.bean.common.BankInfoBean;

/**
 * 返佣汇总
 */
public class WesupRebateBean {

    private String rebateAmount; // 可提现金额
    private int orderCount;
    private String totalAmount;
    private int scanNum;
    /**
     * bindBank and bankInfo are independent fields, and nothing here ties them together, so read
     * bankInfo only after a null check.
     */
    private boolean bindBank; // 是否已绑定银行卡
    private BankInfoBean bankInfo;

    public String getRebateAmount() {
        return rebateAmount;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public int getScanNum() {
        return scanNum;
    }

    public boolean isBindBank() {
        return bindBank;
    }

    public BankInfoBean getBankInfo() {
        return bankInfo;
    }
}
