package com.briviren.merchantsmobile.bean.vip;

/**
 * 套餐卡项目次数调整
 */
public class AdjBean {
    /**
     * 项目ID
     */
    public String fid;
    /**
     * 调整后次数，-1为无限
     */
    public int qty;
}
