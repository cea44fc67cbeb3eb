/*
 * Serializable record of one membership or card entry, holding a chosen flag, an entry id, balance
 * and prepaid amounts, goods details and a times flag. It only stores values, and no accessor
 * computes or checks anything.
 */
package com.briviren.merchantsmobile.bean.payorder;

import java.io.Serializable;
import java.math.BigDecimal;

public class ShopVipVO implements Serializable {

    /**
     * choosed defaults to false, so a new instance starts out unselected.
     */
    private boolean choosed;
    private String entryId;

    /**
     * balanceAmount, qty and preAmount are BigDecimal, so they stay null until set, while the int
     * and boolean fields default to 0 and false.
     */
    private BigDecimal balanceAmount;
    private String str;
    private int qtytatol;
    private String goodsId;
    private String goodsName;
    private BigDecimal qty;
    private boolean isTimes;
    private BigDecimal preAmount;


    public BigDecimal getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(BigDecimal balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public int getQtytatol() {
        return qtytatol;
    }

    public void setQtytatol(int qtytatol) {
        this.qtytatol = qtytatol;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }

    /**
     * The accessors are named isTimes and setTimes, so JavaBeans introspection reports this
     * boolean property as times, not isTimes.
     */
    public boolean isTimes() {
        return isTimes;
    }

    public void setTimes(boolean times) {
        isTimes = times;
    }

    public BigDecimal getPreAmount() {
        return preAmount;
    }

    public void setPreAmount(BigDecimal preAmount) {
        this.preAmount = preAmount;
    }

    public String getEntryId() {
        return entryId;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
