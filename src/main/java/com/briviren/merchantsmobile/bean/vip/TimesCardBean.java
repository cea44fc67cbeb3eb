package com.briviren.merchantsmobile.bean.vip;

import java.io.Serializable;

/**
 * 套餐卡
 */
public class TimesCardBean implements Serializable {
    /**
     * 套餐卡ID
     */
    public String fid;
    /**
     * 名称
     */
    public String name;
    /**
     * 销售价
     */
    public double salePrice;
    /**
     * 是否限时，0为无限期
     */
    public int is_limit;
    /**
     * 有效月份
     */
    public int validityMonth;
}
