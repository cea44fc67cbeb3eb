/*
 * Serializable holder for a list of advice items; serializing it also requires the stored List
 * implementation to be serializable.
 */
package com.briviren.merchantsmobile.bean.operation;

import java.io.Serializable;
import java.util.List;

/**
 * Operation advice for a vehicle.
 */
public class OperationAdviceBean implements Serializable {

    private List<OperationAdviceItemBean> adviceList;

    public List<OperationAdviceItemBean> getAdviceList() {
        return adviceList;
    }
}
