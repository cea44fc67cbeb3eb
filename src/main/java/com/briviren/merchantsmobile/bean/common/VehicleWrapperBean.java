/*
 * Groups a list of vehicle models with lists of engine descriptions and model years. Each list
 * starts as an empty ArrayList, so reading it right after construction gives an empty list, not
 * null.
 */
package com.briviren.merchantsmobile.bean.common;

import java.util.ArrayList;
import java.util.List;

public class VehicleWrapperBean {
    private List<CarModelBean> vehicleList =new ArrayList<>();;
    private List<String> engineDescList =new ArrayList<>();//发动机型号集合
    private List<String> yearPatternList =new ArrayList<>();//年款集合

    /**
     * Returns the live list rather than a copy, so anything a caller adds to it changes this bean.
     */
    public List<CarModelBean> getVehicleList() {
        return vehicleList;
    }

    /**
     * Stores the given reference as is; passing null makes the getter return null afterwards.
     */
    public void setVehicleList(List<CarModelBean> vehicleList) {
        this.vehicleList = vehicleList;
    }

    public List<String> getEngineDescList() {
        return engineDescList;
    }

    public void setEngineDescList(List<String> engineDescList) {
        this.engineDescList = engineDescList;
    }

    public List<String> getYearPatternList() {
        return yearPatternList;
    }

    public void setYearPatternList(List<String> yearPatternList) {
        this.yearPatternList = yearPatternList;
    }
}
