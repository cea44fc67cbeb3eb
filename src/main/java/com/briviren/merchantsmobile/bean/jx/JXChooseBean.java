/*
 * Holds six free-text string values as a plain mutable bean; each getter returns exactly the
 * reference its setter stored, and any field is null until set.
 */
package com.briviren.merchantsmobile.bean.jx;

public class JXChooseBean {

    private String oilMass;
    private String scratch;

    /**
     * Mileage and oilMass are Strings, so numeric input is never parsed or range-checked here;
     * empty or non-numeric text is stored as given.
     */
    private String mileage;
    private String VIN;
    private String engineNumber;
    private String remark;


    public String getOilMass() {
        return oilMass;
    }

    public void setOilMass(String oilMass) {
        this.oilMass = oilMass;
    }


    public String getScratch() {
        return scratch;
    }

    public void setScratch(String scratch) {
        this.scratch = scratch;
    }


    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }


    public String getVIN() {
        return VIN;
    }

    public void setVIN(String VIN) {
        this.VIN = VIN;
    }


    public String getEngineNumber() {
        return engineNumber;
    }

    public void setEngineNumber(String engineNumber) {
        this.engineNumber = engineNumber;
    }


    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }




}
