/*
 * Holds a logistics company's name and logo URL. It is Serializable.
 */
package com.briviren.merchantsmobile.bean.mall;

import java.io.Serializable;

public class LogisticsCompanyBean implements Serializable {
    public String logoUrl;
    public String name;
}
