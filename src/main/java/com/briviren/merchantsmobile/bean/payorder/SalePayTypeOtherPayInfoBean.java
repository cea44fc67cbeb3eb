/*
 * Adds an amount and a chosen flag to a pay type, recording whether this other payment is picked
 * and for how much.
 */
package com.briviren.merchantsmobile.bean.payorder;

public class SalePayTypeOtherPayInfoBean extends PayTypeBean {
    private double amount;
    private boolean choosed;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
