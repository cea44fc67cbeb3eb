package com.briviren.merchantsmobile.bean.insurance;

/**
 * 提现记录列表
 */

public class TixianRecordBean {

    public String fid;          // 唯一标示
    public String time;         // 时间日期
    public String drawNo;       // 提现流水号
    public double drawMoney;    //提现米币数量
    public String failReason;   // 失败原因
    /**
     * Any status outside 1 to 4 has no meaning defined here, so display code should handle unknown
     * values.
     */
    public int status;          //  状态分类: 1:提现申请中2:已完成3:失败4:已转出
}
