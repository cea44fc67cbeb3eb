/*
 * Mutable, Serializable record of a customer's plate, phone and name, plus car brand id, brand
 * logo, model, key number and mileage. Every field is a String that passes through unchecked.
 */
package com.briviren.merchantsmobile.bean.common;

import java.io.Serializable;

/**
 * Plate, phone, name and car data entered for a customer.
 */
public class PlatePhoneNameBean implements Serializable {

    private String carno;
    private String phone;
    private String userName;
    /**
     * The brand id and brand logo are set separately, so nothing here keeps them consistent with
     * each other.
     */
    private String carBrandId;
    private String carBrandLogo;
    private String carModel;
    private String keyNo;
    /**
     * Mileage is kept as text, so it must be parsed before it is compared or used in arithmetic.
     */
    private String kilometre;

    public String getCarno() {
        return carno;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCarBrandId() {
        return carBrandId;
    }

    public void setCarBrandId(String carBrandId) {
        this.carBrandId = carBrandId;
    }

    public String getCarBrandLogo() {
        return carBrandLogo;
    }

    public void setCarBrandLogo(String carBrandLogo) {
        this.carBrandLogo = carBrandLogo;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getKeyNo() {
        return keyNo;
    }

    public void setKeyNo(String keyNo) {
        this.keyNo = keyNo;
    }

    public String getKilometre() {
        return kilometre;
    }

    public void setKilometre(String kilometre) {
        this.kilometre = kilometre;
    }
}
