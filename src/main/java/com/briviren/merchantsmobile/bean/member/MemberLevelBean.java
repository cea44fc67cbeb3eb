/*
 * Member level with an id, a name and two double thresholds, all public.
 */
package com.briviren.merchantsmobile.bean.member;

public class MemberLevelBean {
    public String fid;
    public String name;
    /**
     * 最低消费金额
     */
    public double buyAmount;
    /**
     * 最小充值额度
     */
    public double minFillAmount;

}
