/*
 * Holds an OE price list: market and original total prices as strings, plus one entry per part.
 * Each entry has its OE number, name, vehicle code, standard part name and both prices.
 */
package com.briviren.merchantsmobile.bean.common;

import java.io.Serializable;
import java.util.List;

/**
 * OE价目表
 */
public class CarOePriceBean implements Serializable {
    public String marketTotalPrice;
    public String originalTotalPrice;
    public List<PriceListBean> priceList;

    public static class PriceListBean implements Serializable {
        public String oeNo;
        public String oeName;
        public String vehicleCode;
        public String standardPartName;
        public String marketPrice;
        public String originalPrice;
    }
}
