/*
 * Holds one appraisal label: its name plus an int type.
 */
package com.briviren.merchantsmobile.bean.mall;

public class LabelBean {
    public int type; // 1. 正面 2.负面
    public String labelName;
}
