/*
 * Holds the header data of a quotation: vehicle brand id, model and licence plate, the quoting
 * person's id and name, a remark, and the customer's name and phone.
 */
package com.briviren.merchantsmobile.bean.quotation;

public class QuotationBaseInfoBean {
    /**
     * Every field is a String with no initializer, so each one is null until its setter runs. The
     * setters store values as given, without trimming or validation.
     */
    private String carBrandId;
    private String carModel;
    private String licensePlate;
    /**
     * quotePersonId and quotePersonName are set independently, and nothing here keeps them
     * referring to the same person, so change them together.
     */
    private String quotePersonId;
    private String quotePersonName;
    private String remark;
    private String userName;
    private String userPhone;

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getCarBrandId() {
        return carBrandId;
    }

    public void setCarBrandId(String carBrandId) {
        this.carBrandId = carBrandId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getQuotePersonId() {
        return quotePersonId;
    }

    public void setQuotePersonId(String quotePersonId) {
        this.quotePersonId = quotePersonId;
    }


    public String getQuotePersonName() {
        return quotePersonName;
    }

    public void setQuotePersonName(String quotePersonName) {
        this.quotePersonName = quotePersonName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }
}
