/*
 * Pairs a list of consumption records with a list of service records. Each getter returns the
 * stored list itself, so edits made through it change this bean, and both lists stay null until
 * set.
 */
package com.briviren.merchantsmobile.bean.saleorder;

import java.util.List;

/**
 * 功能：消费和服务记录实体类
 */
public class ConsumptionServiceRecordBean {
    private List<ConsumptionRecord_2Bean> consumptionList;//消费记录
    private List<ServiceRecordBean> serviceList;//服务记录

    public List<ConsumptionRecord_2Bean> getConsumptionList() {
        return consumptionList;
    }

    public void setConsumptionList(List<ConsumptionRecord_2Bean> consumptionList) {
        this.consumptionList = consumptionList;
    }

    public List<ServiceRecordBean> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<ServiceRecordBean> serviceList) {
        this.serviceList = serviceList;
    }
}
