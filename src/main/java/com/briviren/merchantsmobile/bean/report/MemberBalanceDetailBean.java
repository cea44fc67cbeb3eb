package com.briviren.merchantsmobile.bean.report;

/**
 *  会员核销 余额 充次 会员余额/充次 实体
 */
public class MemberBalanceDetailBean {
    public boolean existDetail;
    public String orderId;
    public String statusStr; //状态： "已打印" 、 "入场" 、 "出场" 、 "待录单" 、 "已冲销" 、 "已录单" 等
    public String fid;
    public String name;//收款客户
    public String mobilePhone; //电话
    public String time; //结账时间
    public String balanceName; //来源（入账方式）
    public String balanceType;
    public double amount; //收款
    public String cardId; //卡号
    public String cardType; //卡类型
    public int beforeqty;//操作前次数
    public double leftAmount;//信用余额
    public double leftsendAmount;//赠送余额
    public double sendAmount;//赠送金额
    public int afterqty;//操作后次数

    /**
     * Stored as a string, "0" or "1", not as an int.
     */
    public String type; //businessType标识销售创建还是入账单（0销售，1入账单）
    public String payTypeName;//方式
    public String carNo;//车牌

    public double totalCardInAmount;//会员充次收款
    /**
     * Despite the name it holds a count of gifted times, not money.
     */
    public int totalTimesInAmount; //赠送次数

    public String engineNumber; //发动机号（发动机后4位）
    public String carBrand; //车辆品牌
    public String carModel; //车型
    public String vin; //vin
    public int enterKilometre; //进场公里数

    public String endTime; //过期日期
    public double verifiAmount; //剩余金额
    /**
     * Remaining balance and remaining times are kept apart from beforeqty and afterqty.
     */
    public int verifiCount; //剩余次数

    // 明细列表中费用消耗时使用
    public String remark;//摘要
    public String number;//编码
    public String goodsName;//产品名称
    public int qty;//数量
}
