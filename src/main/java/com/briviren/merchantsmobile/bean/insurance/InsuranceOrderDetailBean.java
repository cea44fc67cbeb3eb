package com.briviren.merchantsmobile.bean.insurance;

/**
 * 保险订单详情
 */

public class InsuranceOrderDetailBean {
    public String orderId; //订单ID
    public String licenceNo;//车牌号
    public String engineNo;//发动机号
    public String frameNo;//车架号（车辆识别）
    public String autoModelName;//clxhmc车辆型号名称
    public String cityName;//投保城市名称
    public String beginTime;//开始时间（商业险）
    public String endTime;//结束时间（商业险）
    public String tbTime;//投保时间（交强险）
    public String insuranceTypeStr;//投保类型（共有多少种类型：商业险（带车损）或者商业险（不带车损）或者交强车船险或者交强险（带车船税））


    /**
     * Premiums and promotion amounts are doubles; sums such as totoalInsurance come from the
     * server and are not recomputed here.
     */
    public double totalBusiness;//商业总保费
    /**
     * businessProportion and strongProportion have no unit stated, so check the server before
     * treating them as percentages.
     */
    public double businessProportion;
    public double bisuPromotionMoney;//商业险赠送米币
    public double strongPromotionMoney;//交强险赠送米币


    public double totalStrong;//交强总保费
    public double strongProportion;
    public double promotionMoney; //车船税赠送米币
    /**
     * The field name keeps its spelling, since JSON mapping matches it by name.
     */
    public double totoalInsurance;//投保总保费
    public double totalVecheileTax;//车船税
    public double jingfenbao;//精分保
    public int payStatus ;
    public String bbrPersonnelName ;//被保人姓名
    public String bbrCertificateNo ;//被保人身份证号
    public String insuranceCompanyName ;// 对应的保险公司名称 .
    public String tbrPersonnelName ;// 投保人名称
    public String mobile ;// 投保人手机号
    public String insuranceAddress ;//收货地址
    public String carNo ;//车牌号
    public String insuranceName ;//保险名称
}
