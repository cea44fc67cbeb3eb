/*
 * Holds per-area counts and, for alerts, quotes, subscriptions and opportunities, a colour code
 * kept as an int with no range check.
 */
package com.briviren.merchantsmobile.bean.customer;

public class ServiceFlagBean {

    public int alertCount;
    public int subscribeCount;
    public int opportunityCount;
    public int quoteCount;
    public int vehicleCount;
    public int customerCount;
    public int memberCount;
    public int wechatCount;

    public int alertType; //状态：0红色，1绿色，2灰色
    public int quoteType; //状态：0红色，1绿色，2灰色
    public int subscribeType; //预约状态：0红色，1绿色，2灰色
    public int opportunityType; //状态：0红色，1绿色，2灰色
}
