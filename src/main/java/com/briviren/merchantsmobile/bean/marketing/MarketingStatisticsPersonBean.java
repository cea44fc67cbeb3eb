package com.briviren.merchantsmobile.bean.marketing;

import java.util.List;

public class MarketingStatisticsPersonBean {

    private String carno;
    private String logo_url;
    private List<MarketingStatisticsDetailItemBean> itemlist;

    public String getCarno() {
        return carno;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public List<MarketingStatisticsDetailItemBean> getItemlist() {
        return itemlist;
    }

    public void setItemlist(List<MarketingStatisticsDetailItemBean> itemlist) {
        this.itemlist = itemlist;
    }
}
