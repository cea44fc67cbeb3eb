/*
 * One row of a quotation list: record id, creation time, quote name, amount, licence plate and
 * bill status.
 */
package com.briviren.merchantsmobile.bean.quotation;

public class QuotationRecordBean {
    private String fid;
    /**
     * createTime is kept as a String, so comparing records by it is textual, not chronological,
     * unless its format happens to sort that way.
     */
    private String createTime;
    private String quoteName;
    private double balAmount;
    private String licensePlate;//车牌号
    /**
     * billStatus has no range check, so values other than 0 or 1 are stored unchanged. A new
     * instance starts at 0.
     */
    private int billStatus;//0草稿，1已报价

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    public String getQuoteName() {
        return quoteName;
    }

    public void setQuoteName(String quoteName) {
        this.quoteName = quoteName;
    }

    public double getBalAmount() {
        return balAmount;
    }

    public void setBalAmount(double balAmount) {
        this.balAmount = balAmount;
    }

    public int getBillStatus() {
        return billStatus;
    }

    public void setBillStatus(int billStatus) {
        this.billStatus = billStatus;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }
}
