/*
 * Groups other-payment entries under one pay_sort value and keeps a separate existChoosed flag.
 */
package com.briviren.merchantsmobile.bean.payorder;

import java.util.ArrayList;
import java.util.List;

public class SalePayTypeOtherPayGroupListBean {

    private String pay_sort;
    public List<SalePayTypeOtherPayInfoBean> pay_lists = new ArrayList<>();
    /**
     * existChoosed is stored, not computed from the choosed flags in pay_lists, so the two agree
     * only if callers keep them in step.
     */
    private boolean existChoosed;

    public String getPay_sort() {
        return pay_sort;
    }

    public void setPay_sort(String pay_sort) {
        this.pay_sort = pay_sort;
    }

    public List<SalePayTypeOtherPayInfoBean> getPay_lists() {
        return pay_lists;
    }

    public void setPay_lists(List<SalePayTypeOtherPayInfoBean> pay_lists) {
        this.pay_lists = pay_lists;
    }

    public boolean isExistChoosed() {
        return existChoosed;
    }

    public void setExistChoosed(boolean existChoosed) {
        this.existChoosed = existChoosed;
    }
}
