/*
 * Serializable advice entry with an int type, item name, advice text and remark, each with a plain
 * getter and setter. Having only String and int fields, it serializes whole inside an
 * OperationAdviceBean.
 */
package com.briviren.merchantsmobile.bean.operation;

import java.io.Serializable;

/**
 * One operation advice: its type, item and text.
 */
public class OperationAdviceItemBean implements Serializable {

    /**
     * A plain int with no range check; an instance that is never set reads 0.
     */
    private int type;
    private String itemName;
    private String adviceInfo;
    private String remark;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getAdviceInfo() {
        return adviceInfo;
    }

    public void setAdviceInfo(String adviceInfo) {
        this.adviceInfo = adviceInfo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
