/*
 * Holds the payment options for a sales order: a flag for showing deposit return, a list of
 * regular pay types and a list of other pay types. Both lists start empty, so the getters return
 * non-null values unless a setter was given null. Each getter returns the stored list itself, so
 * adding to it changes this bean.
 */
package com.briviren.merchantsmobile.bean.payorder;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售单支付方式列表数据
 */
public class SalePayTypeListBean {


    /**
     * 是否显示押金返还
     */
    private boolean showReturnDeposit = false;

    /**
     * 正常支付方式列表
     */
    private List<SalePayTypeInfoBean> normal_pay = new ArrayList<>();

    /**
     * 其他付款方式列表
     */
    private List<SalePayTypeOtherPayInfoBean> other_pay = new ArrayList<>();

    public List<SalePayTypeOtherPayInfoBean> getOther_pay() {
        return other_pay;
    }

    public void setOther_pay(List<SalePayTypeOtherPayInfoBean> other_pay) {
        this.other_pay = other_pay;
    }

    public boolean isShowReturnDeposit() {
        return showReturnDeposit;
    }

    public void setShowReturnDeposit(boolean showReturnDeposit) {
        this.showReturnDeposit = showReturnDeposit;
    }

    public List<SalePayTypeInfoBean> getNormal_pay() {
        return normal_pay;
    }

    public void setNormal_pay(List<SalePayTypeInfoBean> normal_pay) {
        this.normal_pay = normal_pay;
    }
}
