/*
 * Holds one withdrawal record as four strings: bank details plus amount and time, readable only
 * through getters.
 */
package com.briviren.merchantsmobile.bean.wechatmall;

/**
 * 提现记录
 */
public class WesupRebateItemBean {

    private String bankName;
    private String bankNumber;
    /**
     * The amount is text, so parse it before summing.
     */
    private String rebateAmount;
    private String rebateTime;

    public String getBankName() {
        return bankName;
    }

    public String getBankNumber() {
        return bankNumber;
    }

    public String getRebateAmount() {
        return rebateAmount;
    }

    public String getRebateTime() {
        return rebateTime;
    }
}
