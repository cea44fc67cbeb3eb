package com.briviren.merchantsmobile.bean.vip;

import java.io.Serializable;

/**
 * 储值卡（会员级别）
 */
public class MemberCardBean implements Serializable {
    /**
     * 会员级别ID
     */
    public String fid;
    /**
     * 名称
     */
    public String name;
    /**
     * 办卡金额
     */
    public double buyAmount;
    /**
     * 是否限时，0为无限期
     */
    public int is_limit;
    /**
     * 有效月份
     */
    public int validityMonth;
}
