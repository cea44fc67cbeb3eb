/*
 * Holds a delivery address with its contact name and phone. It is Serializable, and its fields are
 * only String and Integer.
 */
package com.briviren.merchantsmobile.bean.mall;

import java.io.Serializable;

public class ConsigneeBean implements Serializable {
    public String fid;
    public Integer defaultType;//是否为默认地址(1是；2否)
    public String provinceName;
    public String cityName;
    public String customerName;
    public String customerPhone;
    public String detailAddress;
}
