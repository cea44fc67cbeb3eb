/*
 * Carries an activity identifier, WeChat and message counts, and three URL strings in public
 * serializable fields.
 */
package com.briviren.merchantsmobile.bean.crm;

import java.io.Serializable;

public class ActivityInfoBean implements Serializable {
    public String fid;
    public int wechatCount;
    public int msgCount;
    public String shareUrl;
    public String imgUrl;
    public String qrCodeUrl;
}
