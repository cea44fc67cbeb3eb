/*
 * Top-level result of sales statistics: four int totals by category plus a list of per-salesperson
 * statistics, each holding its own per-person list. The totals are stored exactly as set and are
 * not computed from the list, so nothing here keeps them in step with its entries.
 */
package com.briviren.merchantsmobile.bean.marketing;

import java.util.ArrayList;
import java.util.List;

public class MarketingStatisticsPackageBean {
    /**
     * 美容项目总数量
     */
    private int mrCount;
    /**
     * 精修项目总数量
     */
    private int jxCount;
    /**
     * 购卡总数量
     */
    private int cardCount;
    /**
     * 其他项目总数量
     */
    private int otherCount;
    /**
     * 销售列表
     */
    private List<MarketingStatisticsBean> lists = new ArrayList<>();

    public int getMrCount() {
        return mrCount;
    }

    public void setMrCount(int mrCount) {
        this.mrCount = mrCount;
    }

    public int getJxCount() {
        return jxCount;
    }

    public void setJxCount(int jxCount) {
        this.jxCount = jxCount;
    }

    public int getCardCount() {
        return cardCount;
    }

    public void setCardCount(int cardCount) {
        this.cardCount = cardCount;
    }

    public int getOtherCount() {
        return otherCount;
    }

    public void setOtherCount(int otherCount) {
        this.otherCount = otherCount;
    }

    /**
     * Returns the live list rather than a copy, so adding to it changes this bean; it starts empty
     * and is null only after setLists(null).
     */
    public List<MarketingStatisticsBean> getLists() {
        return lists;
    }

    public void setLists(List<MarketingStatisticsBean> lists) {
        this.lists = lists;
    }
}
