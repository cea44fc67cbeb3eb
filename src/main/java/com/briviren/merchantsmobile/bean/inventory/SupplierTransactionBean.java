/*
 * Pairs a supplier's payable total with its TransactionItemBean records; the total is stored on
 * its own and is never computed from the list here.
 */
package com.briviren.merchantsmobile.bean.inventory;

import java.util.List;

/**
 * @title 供应商交易记录
 * @describe
 */
public class SupplierTransactionBean {

    private String payableAmount;           // 应付总计
    private List<TransactionItemBean> list; // 交易记录列表

    public String getPayableAmount() {
        return payableAmount;
    }

    public void setPayableAmount(String payableAmount) {
        this.payableAmount = payableAmount;
    }

    public List<TransactionItemBean> getList() {
        return list;
    }

    public void setList(List<TransactionItemBean> list) {
        this.list = list;
    }
}
