/*
 * Plain serializable holder for a city or district's id, name, letter and code.
 */
package com.briviren.merchantsmobile.bean.common;

import java.io.Serializable;

/**
 * 城市或者区县的实体类
 */
public class CityBean implements Serializable {
    public String cityId;
    public String cityName; 
    public String cityLetter; 
    public String cityCode;
}
