/*
 * Read-only claim record for one order: orderId, carno, logo_url and its MarketingClaimItemBean
 * items, with getters only and no setters or constructor.
 */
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

    public String getCarno() {
        return carno;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public List<MarketingClaimItemBean> getItems() {
        return items;
    }
}
