package com.briviren.merchantsmobile.bean.common;

/**
 * Update info; versionName and createTime stay text and are compared or shown as sent.
 */
public class VersionBean {

    /**
     * versionName : V1.0.1031.0802
     * createTime : 2020-06-02T15:45:35.525
     * updateDesc : 应用已优化，建议更新～
     */

    public String versionName;
    public String createTime;
    public String updateDesc;

}
