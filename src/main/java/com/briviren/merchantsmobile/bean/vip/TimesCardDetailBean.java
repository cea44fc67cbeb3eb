/*
 * Carries one package card's details: status codes, remaining counts and linked plates, plus lists
 * of its included items, usage history and adjustments as nested records. Fields are public and
 * assigned directly; unset lists stay null and unset ints read 0. Its nested ConsumeBean and
 * AdjBean are distinct from the same-named types in MemberCardDetailBean and from the
 * package-level AdjBean.
 */
package com.briviren.merchantsmobile.bean.vip;

import java.io.Serializable;
import java.util.List;

/**
 * 会员套餐卡详情
 */
public class TimesCardDetailBean implements Serializable {
    public String timesCardNo;
    public String timesCardName;
    /**
     * 0 正常有效期，1 已到期，2 已退卡
     */
    public int type;
    /**
     * 10.正常；20.冻结；30.退卡；40.协议终止
     */
    public int status;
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
    /**
     * 套餐卡余额
     */
    public double timesCardAmount;
    public List<GoodsBean> goodsList;
    public List<ConsumeBean> consumeList;
    /**
     * Here the simple name AdjBean resolves to the nested class, not the package-level one.
     */
    public List<AdjBean> adjList;

    /**
     * 套餐内容
     */
    public static class GoodsBean implements Serializable {
        public String fid;
        public String projectName;
        /**
         * 剩余次数，-1为无限
         */
        public int leftCount;
    }

    /**
     * 消费记录
     */
    public static class ConsumeBean implements Serializable {
        public String licensePlate;
        public String projectName;
        public String time;
        public int count;
    }

    /**
     * 调整记录
     */
    public static class AdjBean implements Serializable {
        public String adjContent;
        public String adjReason;
        public String time;
        public String adjPersonName;
    }
}
