/*
 * Pairs a certificate's name with an image URL as a mutable, serializable value whose fields stay
 * null until their setters run.
 */
package com.briviren.merchantsmobile.bean.vehicle;

import java.io.Serializable;

public class CustCertificatesBean implements Serializable {

    private String name;//证件名称：身份证、驾驶证、行驶证
    private String imgUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
