/*
 * Mutable row for a customer list, holding plate, name, phone and logo URL, with a type that marks
 * a title row or a content row.
 */
package com.briviren.merchantsmobile.bean.cm;

/**
 * @description 客户
 */
public class CustomerItemBean {

    /**
     * TYPE is a separate public field that starts at 1; getType and setType use the private type
     * field, which starts at 0.
     */
    public int TYPE = 1; //类型：0、2标题，1内容
    private int type;
    private String licensePlate;
    private String name;
    private String userPhone;
    private String logoUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
