/*
 * Outgoing deposit payload of pay type id, amount, direction and parent id; all four can be set,
 * but only amount has a getter, so the others are read only by reflection.
 */
package com.briviren.merchantsmobile.bean.payorder;

public class DepositUploadBean {
    private String payTypeId;
    private String amount;
    private int direction;
    private String parentId;

    public void setPayTypeId(String payTypeId) {
        this.payTypeId = payTypeId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
