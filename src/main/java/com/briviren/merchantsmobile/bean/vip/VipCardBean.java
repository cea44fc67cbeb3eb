package com.briviren.merchantsmobile.bean.vip;

import java.io.Serializable;

/**
 * 开通会员卡（基本信息、套餐卡、支付方式）
 */
public class VipCardBean {

    /**
     * 会员基本信息
     */
    public static class BaseInfo implements Serializable {
        /**
         * 车牌号
         */
        public String licensePlate;
        /**
         * 手机号
         */
        public String userPhone;
        /**
         * 姓名
         */
        public String username;
        /**
         * 会员级别（储值卡）ID
         */
        public String memberLevelId;
        /**
         * 储值金额
         */
        public double amount;
        /**
         * 赠送金额
         */
        public double giftAmount;
    }

    /**
     * 套餐卡
     */
    public static class TcCard implements Serializable {
        /**
         * 套餐卡ID
         */
        public String id;
        /**
         * 金额
         */
        public double amount;
    }

    /**
     * 支付方式
     */
    public static class PayType implements Serializable {
        /**
         * 支付方式ID
         */
        public String payTypeId;
        /**
         * 金额
         */
        public double amount;
    }
}
