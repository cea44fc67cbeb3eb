/*
 * Summarizes one package card a member holds as plain public fields. It does not implement
 * Serializable, so unlike the detail beans it cannot be written by Java object serialization.
 */
package com.briviren.merchantsmobile.bean.vip;

/**
 * 会员的套餐卡
 */
public class TimesCardInfoBean {
    public String timesCardId;
    public String timesCardNo;
    public String timesCardName;
    /**
     * 0 正常有效期，1 已到期，2 已退卡
     */
    public int type;
    /**
     * 洗车次数，-1为无限
     */
    public int washCount;
    /**
     * 项目次数，-1为无限
     */
    public int projectCount;
    /**
     * 是否限时，0为无限期
     */
    public int is_limit;
    /**
     * 有效期至
     */
    public String validityTime;
    /**
     * 关联车牌，多个以逗号分隔
     */
    public String relCarNum;
}
