package com.briviren.merchantsmobile.bean.common;

import java.io.Serializable;

/**
 * Shop WeChat QR code image.
 */
public class QrcodeBean implements Serializable {

    /**
     * Image address as a string; nothing checks that it is a valid URL.
     */
    private String img_url;

    public String getImg_url() {
        return img_url;
    }
}
