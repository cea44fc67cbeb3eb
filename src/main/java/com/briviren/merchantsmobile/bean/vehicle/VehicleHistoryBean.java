/*
 * Summarizes one vehicle history entry. It holds display fields (icon, licence and details), the
 * order's uuid, open time and status codes, and the ids linking a returned bill to its origin. A
 * separate set of fields named with B or bbill carries its own time, amount and details. Amounts
 * here are doubles, unlike the string amounts in VehicleDetailItem. It has accessors only and no
 * logic.
 */
package com.briviren.merchantsmobile.bean.vehicle;

public class VehicleHistoryBean {
    private String img;//图标
    private String license;//车牌
    private String details;//车信息
    /**
     * An int with no meaning defined in this class; it reads 0 when unset.
     */
    private int type;

    private String uuid;//orderId
    private String openTime;//开单时间
    /**
     * openTime and openTimeStr are set separately; nothing here derives the string form from the
     * other.
     */
    private String openTimeStr;//开单时间
    private int billStatus;//订单状态
    private int serviceStatus;//服务状态

    /**
     * The initializer only restates Java's default of false.
     */
    private boolean returnBill = false;
    /**
     * Both return ids are null until set and are not checked against uuid or against each other.
     */
    private String returnOriginBillId;
    private String returnBillId;

    /**
     * Bean introspection sees isExistBbill/setExistBbill as a property named existBbill, while the
     * field is named isExistBbill, so tools binding by field and tools binding by property use
     * different names.
     */
    private boolean isExistBbill;
    private String bbillLastOperTime;
    /**
     * Like openTimeStr, this is a separate string beside bbillLastOperTime and is not derived from
     * it.
     */
    private String lastOperTimeStrB;
    private double bbillAmount;
    private String detailsB;
    private double balAmount;//结账金额


    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getBbillLastOperTime() {
        return bbillLastOperTime;
    }

    public void setBbillLastOperTime(String bbillLastOperTime) {
        this.bbillLastOperTime = bbillLastOperTime;
    }

    public double getBalAmount() {
        return balAmount;
    }

    public void setBalAmount(double balAmount) {
        this.balAmount = balAmount;
    }

    public double getBbillAmount() {
        return bbillAmount;
    }

    public void setBbillAmount(double bbillAmount) {
        this.bbillAmount = bbillAmount;
    }

    public int getBillStatus() {
        return billStatus;
    }

    public void setBillStatus(int billStatus) {
        this.billStatus = billStatus;
    }

    public int getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(int serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public boolean isReturnBill() {
        return returnBill;
    }

    public void setReturnBill(boolean returnBill) {
        this.returnBill = returnBill;
    }

    public String getReturnOriginBillId() {
        return returnOriginBillId;
    }

    public void setReturnOriginBillId(String returnOriginBillId) {
        this.returnOriginBillId = returnOriginBillId;
    }

    public String getReturnBillId() {
        return returnBillId;
    }

    public void setReturnBillId(String returnBillId) {
        this.returnBillId = returnBillId;
    }

    public boolean isExistBbill() {
        return isExistBbill;
    }

    public void setExistBbill(boolean existBbill) {
        // No this. is needed because the parameter is named existBbill, not isExistBbill.
        isExistBbill = existBbill;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getOpenTimeStr() {
        return openTimeStr;
    }

    public void setOpenTimeStr(String openTimeStr) {
        this.openTimeStr = openTimeStr;
    }

    public String getDetailsB() {
        return detailsB;
    }

    public void setDetailsB(String detailsB) {
        this.detailsB = detailsB;
    }

    public String getLastOperTimeStrB() {
        return lastOperTimeStrB;
    }

    public void setLastOperTimeStrB(String lastOperTimeStrB) {
        this.lastOperTimeStrB = lastOperTimeStrB;
    }
}
