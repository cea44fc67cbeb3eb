/*
 * Holds a flat list of consumption items beside a list of service records.
 * ConsumptionServiceRecordBean instead nests its items inside per-record beans. Both lists are
 * null until set.
 */
package com.briviren.merchantsmobile.bean.saleorder;

import java.util.List;

public class ConsumptionServiceSearchBean {

    private List<ConsumptionRecordItemBean> consumptionItemList;
    private List<ServiceRecordBean> serviceList;

    public List<ConsumptionRecordItemBean> getConsumptionItemList() {
        return consumptionItemList;
    }

    public void setConsumptionItemList(List<ConsumptionRecordItemBean> consumptionItemList) {
        this.consumptionItemList = consumptionItemList;
    }

    public List<ServiceRecordBean> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<ServiceRecordBean> serviceList) {
        this.serviceList = serviceList;
    }
}
