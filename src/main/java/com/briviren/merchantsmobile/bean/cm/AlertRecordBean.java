package com.briviren.merchantsmobile.bean.cm;

/**
 * @description 提醒
 */
public class AlertRecordBean {
}
