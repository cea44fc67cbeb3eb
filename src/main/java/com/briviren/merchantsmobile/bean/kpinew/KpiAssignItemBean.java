/*
 * Describes one row of an assignment list: the order id, license plate, open time, bill status,
 * count still unassigned, logo URL and an int type.
 */
package com.briviren.merchantsmobile.bean.kpinew;

public class KpiAssignItemBean {

    /**
     * These constants are the row kinds meant for the public TYPE field.
     */
    public final static int TYPE_CONTENT = 1;//内容
    public final static int TYPE_TITLE = 2; //标题显示

    /**
     * TYPE is public and separate from the private type field behind getType and setType. Nothing
     * here links the two, so setting one leaves the other unchanged. TYPE starts as TYPE_CONTENT.
     */
    public int TYPE = TYPE_CONTENT;

    private String orderId;
    private String licensePlate;
    private String openTime;

    private int billStatus;
    private int noAssignQty;
    private String logoUrl;
    private int type;

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getBillStatus() {
        return billStatus;
    }

    public void setBillStatus(int billStatus) {
        this.billStatus = billStatus;
    }

    public int getNoAssignQty() {
        return noAssignQty;
    }

    public void setNoAssignQty(int noAssignQty) {
        this.noAssignQty = noAssignQty;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
