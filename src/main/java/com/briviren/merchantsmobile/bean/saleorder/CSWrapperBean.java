/*
 * One row of a combined consumption and service record list, with every field settable. It carries
 * a type code, title, consumption time, amount, shop name and kelometre, and it can hold one
 * ConsumptionRecordItemBean and one ServiceRecordBean at the same time; nothing here clears one
 * when the other is set.
 */
package com.briviren.merchantsmobile.bean.saleorder;

public class CSWrapperBean {
    /**
     * A plain int with no listed codes; a new instance holds 0 until setType is called.
     */
    private int type;
    private String title;
    private String consumptionTime;
    /**
     * Stored as text without parsing or formatting.
     */
    private String consumptionAmount;
    private String shopName;
    /**
     * An int, so it holds whole values only, and it is 0 when never set.
     */
    private int kelometre;
    private ConsumptionRecordItemBean crItem;
    private ServiceRecordBean serviceRecord;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getConsumptionTime() {
        return consumptionTime;
    }

    public void setConsumptionTime(String consumptionTime) {
        this.consumptionTime = consumptionTime;
    }

    public String getConsumptionAmount() {
        return consumptionAmount;
    }

    public void setConsumptionAmount(String consumptionAmount) {
        this.consumptionAmount = consumptionAmount;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public int getKelometre() {
        return kelometre;
    }

    public void setKelometre(int kelometre) {
        this.kelometre = kelometre;
    }

    public ConsumptionRecordItemBean getCrItem() {
        return crItem;
    }

    public void setCrItem(ConsumptionRecordItemBean crItem) {
        this.crItem = crItem;
    }

    public ServiceRecordBean getServiceRecord() {
        return serviceRecord;
    }

    public void setServiceRecord(ServiceRecordBean serviceRecord) {
        this.serviceRecord = serviceRecord;
    }
}
