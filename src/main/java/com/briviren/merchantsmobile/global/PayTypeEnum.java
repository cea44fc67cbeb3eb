/*
 * Enumerates payment types, each with a display name, a number code and an id string. Callers map
 * a stored id back to its type with findById. isSysDefPayType checks an id against a fixed subset
 * of six constants.
 */
package com.briviren.merchantsmobile.global;

import com.briviren.merchantsmobile.utils.StringUtils;

public enum PayTypeEnum {

    /**
     * Arguments are, in order, the display name, the number code and the id that findById and
     * isSysDefPayType compare against.
     */
    CASH("现金", "001", "b267b1e1-868b-4624-9276-d93eeacdda5d"),

    BANKCARD("银行卡", "002", "0e70b821-a14b-4439-8483-4c2e0e447206"),

    VIPCARD("会员卡", "003", "52c7467a-10bd-4186-9f72-f986eeb0771e"),

    TIMESCARD("套餐(次数)", "004", "0e82dd72-0657-48a0-9bcc-535c4fc6eb15"),

    DEPOSIT("定金", "005", "4ce0ccbf-4895-491c-8813-17fc2b4f5cc6"),

    CREDIT("企业挂账", "000", "5d203d1d-419c-4528-96df-dcec1f7b5637"),

    COMPANYVIP("企业支付", "998", "38c7cef0-2235-4e10-b94d-0d1cd95df129"),

    WECHAT("系统微信", "999", "481f84dd-84fb-40ea-929b-1cf6c5c77121"),

    OTHER("其他", "997", "22196f36-faf5-11e5-9654-080027b2fc1a"),

    NORMALWECHAT("微信", "1001", "f3cb47bd-2085-430f-b329-7eb43fdecd6e"),

    ALIPAY("支付宝", "1002", "f7ff7056-658d-458d-99cd-2620ae8701b0"),

    PRESENTCOUPON("礼券", "013", "aef3cc56-964e-4648-8813-718cd0747981"),

    VIPPAY("会员代付", "014", "59170fc3-888d-44f4-bc6c-3cb22002140d"),

    PERSONALDEBT("个人欠款", "9998", "7130e148-0e93-11e6-847f-07dc3d9b52c9"),

    CHEQUE("支票", "9997", "123b47bd-2085-430f-b329-7eb43fdecd6e"),

    REMITS("汇款", "9999", "456b47bd-2085-430f-b329-7eb43fdecd6e"),

    COOPERATIVE("合作商户", "9991", "456b47bd-2085-430f-b329-7df43fdecd6e"),
    COUPON("代金券(金额)", "101", "1dc2f27a-1b3b-4dbb-8038-9625f259e3d5"),

    COUPON_SJ("实价券(张数)", "102", "b78012dc-5cf2-11e7-8c70-fefcfe076a48"),

    COUPON_LP("礼品券(张数)", "103", "cf6811aa-5cfd-11e7-8c70-fefcfe076a48"),

    COUPON_ZK("折扣券(张数)", "104", "d77f40f2-5cfd-11e7-8c70-fefcfe076a48"),
    /**
     * GIFT uses placeholder-style values, so findById("-1-1") returns GIFT.
     */
    GIFT("赠送", "-1", "-1-1");

    private String name;

    private String number;

    private String id;

    PayTypeEnum(String name, String number, String id) {
        this.name = name;
        this.number = number;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    /**
     * Enum constants are single shared instances, so each setter changes the value for every user
     * of that constant for the rest of the process.
     */
    public void setName(String mName) {
        this.name = mName;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * 判断该支付方式是否系统默认（返回 true 是）
     */
    public static boolean isSysDefPayType(String payTypeId) {

        // Only CASH, BANKCARD, VIPCARD, TIMESCARD, DEPOSIT and CREDIT count as system default. An
        // id matching WECHAT or ALIPAY, for example, returns false.
        return StringUtils.equals(CASH.id, payTypeId)
                || StringUtils.equals(BANKCARD.id, payTypeId)
                || StringUtils.equals(VIPCARD.id, payTypeId)
                || StringUtils.equals(TIMESCARD.id, payTypeId)
                || StringUtils.equals(DEPOSIT.id, payTypeId)
                || StringUtils.equals(CREDIT.id, payTypeId);

    }

    /**
     * Linear scan in declaration order that returns the first constant whose id equals the
     * argument. It returns null when nothing matches, including for a null id, because
     * String.equals(null) is false.
     */
    public static PayTypeEnum findById(String id) {

        for (PayTypeEnum pte : PayTypeEnum.values()) {

            if (pte.getId().equals(id)) {
                return pte;
            }
        }

        return null;
    }

}
