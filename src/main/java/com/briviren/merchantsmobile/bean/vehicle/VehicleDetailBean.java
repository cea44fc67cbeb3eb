/*
 * Wraps one serializable list of vehicle detail items, reachable through a getter and with no
 * setter.
 */
package com.briviren.merchantsmobile.bean.vehicle;

import java.util.List;
import java.io.Serializable;

public class VehicleDetailBean implements Serializable {

    private List<VehicleDetailItem> details;

    public List<VehicleDetailItem> getDetails() {
        return details;
    }
}
