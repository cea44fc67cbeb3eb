package com.briviren.merchantsmobile.bean.insurance;

/**
 * 提现记录的明细
 */

public class TixianRecordDetailBean {

    public String fid;              // 唯一标示
    public String orderNumber ;     // 订单编号
    public String licensePlate;     // 车牌号
    /**
     * drawMoney is not computed from businessMoney and strongMoney in this class.
     */
    public double businessMoney;    // 商业险佣金
    public double strongMoney;      // 交强险佣金
    public double drawMoney;        // 提现金额
}
