/*
 * Holds a tip message, an end date and a list of recharge options. Each option has an original
 * cost, a month, a current cost and an id.
 */
package com.briviren.merchantsmobile.bean.common;

import java.util.List;

/**
 * OE充值价目表
 */
public class CarOeRechargeBean {
 public String tipMsg;
 public String enddingDate;
 public List<RechargeListBean> rechargeList;

    public static class RechargeListBean {
  public String originalCost;
  public String month;
  public String currentCost;
  public String fid;
    }
}
