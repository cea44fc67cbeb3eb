/*
 * Read-only record grouping carno and logo_url with its MarketingStatisticsDetailItemBean list;
 * getItemlist returns the stored list itself.
 */
package com.briviren.merchantsmobile.bean.marketing;

import java.util.List;

public class MarketingStatisticsPersonBean {

    private String carno;
    private String logo_url;
    private List<MarketingStatisticsDetailItemBean> itemlist;

    public String getCarno() {
        return carno;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public List<MarketingStatisticsDetailItemBean> getItemlist() {
        return itemlist;
    }
}
