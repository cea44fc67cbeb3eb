/*
 * Holds one review's display data, readable through getters only.
 */
package com.briviren.merchantsmobile.bean.wechatmall;

/**
 * 车主对订单的评价
 */
public class WesupOrderAppraiseBean {

    private String logoUrl;
    private String licensePlate;
    /**
     * The time is kept as raw text and is not parsed here.
     */
    private String appraiseTime;
    /**
     * An unset rating reads 0, which matches none of the listed codes.
     */
    private int type; // 1:好评 2:一般 3:差评
    private String appraiseContent;

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public String getAppraiseTime() {
        return appraiseTime;
    }

    public int getType() {
        return type;
    }

    public String getAppraiseContent() {
        return appraiseContent;
    }
}
