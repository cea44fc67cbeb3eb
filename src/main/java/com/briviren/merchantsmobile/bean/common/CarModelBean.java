package com.briviren.merchantsmobile.bean.common;

import java.io.Serializable;

/**
 * 车型信息数据
 */
public class CarModelBean implements Serializable {

    /**
     * Row kinds for list display: TYPE holds one of these two values.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_CONTENT = 1;

    public String vehicleCode; //车型代码
    public String familyName; //厂商车型名称
    public String vehicleName; //厂商车型大车系+年款+排量+变速箱类型
    public String purchasePriceTax; //购车价
    public String effluentStandard; //排放标准
    public String engineOilLift; //保养机油容量
    public String fuelJetType; //进气类型
    public String cfgLevel; //准新车等级
    public String importFlag; //进口标识
    public String frontTire; //前轮胎
    public String rearTire; //后轮胎
    public String gearboxName; //变速箱
    public String engineDesc; //发动机
    public String brandName; //品牌名称
    public String yearPattern; //上市年份
    public String inairform; //进气方式
    /**
     * The only field with a default: a new instance is a content row unless it is set to
     * TYPE_TITLE.
     */
    public int TYPE = TYPE_CONTENT; //类型：0标题，1内容

}
