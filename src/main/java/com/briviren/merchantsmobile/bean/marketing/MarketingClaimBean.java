package com.briviren.merchantsmobile.bean.marketing;

import java.util.List;

public class MarketingClaimBean {

    private String orderId;
    private String carno;
    private String logo_url;
    private List<MarketingClaimItemBean> items;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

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

    public List<MarketingClaimItemBean> getItems() {
        return items;
    }

    public void setItems(List<MarketingClaimItemBean> items) {
        this.items = items;
    }
}
