/*
 * Summarizes one sales opportunity: customer and creator details, the follow-up count and follow
 * content, the creation text lines, and flags that tell whether images, audio or a reminder exist.
 */
package com.briviren.merchantsmobile.bean.customer;

import java.util.List;

public class OpportunitySummaryBean {
    public String customerId;
    public String fid;
    public int status; // 机会状态 1电话 2到店 3成交 4失败
    public String customerName;
    public String createPersonName;
    public String createTime;
    public int followRecordCount;
    public String logo_url;
    public String phone;
    public String licensePlate;
    public String followContent;
    public List<String> createContentList;
    public boolean existImage;
    public boolean existAudio;
    public boolean existAlert;
}
