/*
 * Pairs one salesperson's name with a list of per-person statistics entries. The list starts as an
 * empty ArrayList, so it is null only if setPlist passes null.
 */
package com.briviren.merchantsmobile.bean.marketing;

import java.util.ArrayList;
import java.util.List;

public class MarketingStatisticsBean {
    private String saleMan;
    private List<MarketingStatisticsPersonBean> plist = new ArrayList<>();

    public String getSaleMan() {
        return saleMan;
    }

    public void setSaleMan(String saleMan) {
        this.saleMan = saleMan;
    }


    public List<MarketingStatisticsPersonBean> getPlist() {
        return plist;
    }

    public void setPlist(List<MarketingStatisticsPersonBean> plist) {
        this.plist = plist;
    }
}
