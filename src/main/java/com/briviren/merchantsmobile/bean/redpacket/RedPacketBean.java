/*
 * Red packet summary with claimed and unclaimed totals and a list of individual packets, each with
 * an amount, goods name, status and recipient.
 */
package com.briviren.merchantsmobile.bean.redpacket;

import java.util.List;

public class RedPacketBean {
    public boolean bindWechat;//是否绑定微信群
    public double notTotalAmount;
    public int notTotalCount;
    public double totalAmount;
    public int totalCount;
    /**
     * No initializer, so redBagList is null until it is assigned.
     */
    public List<RedBagListBean> redBagList;

    public static class RedBagListBean {
        public String fid;
        public double amount;
        public String createTime;
        public String goodsName;
        public int status;//0 未领取 1已领取  2已失效
        public String personName;//领取人
    }

}
