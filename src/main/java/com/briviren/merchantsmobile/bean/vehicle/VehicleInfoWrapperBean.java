/*
 * Wraps a titled group of vehicles, holding a two-part title, the vehicle list and a selected
 * index. compareTo ranks each side with getOrderType and subtracts the ranks, so sorting puts
 * groups in a fixed order by titlePre.
 */
package com.briviren.merchantsmobile.bean.vehicle;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * 按分组包装的车辆信息列表
 */

public class VehicleInfoWrapperBean implements Comparable<VehicleInfoWrapperBean> {
    private String titlePre;
    private String titleSuf;
    private List<VehicleInfoBean> vehicleInfoList;
    /**
     * Starts at -1, which matches no list position; the setter does not check the value against
     * the list size.
     */
    private int selectedIndex = -1;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public String getTitlePre() {
        return titlePre;
    }

    public void setTitlePre(String titlePre) {
        this.titlePre = titlePre;
    }

    public String getTitleSuf() {
        return titleSuf;
    }

    public void setTitleSuf(String titleSuf) {
        this.titleSuf = titleSuf;
    }

    public List<VehicleInfoBean> getVehicleInfoList() {
        return vehicleInfoList;
    }

    public void setVehicleInfoList(List<VehicleInfoBean> vehicleInfoList) {
        this.vehicleInfoList = vehicleInfoList;
    }

    @Override
    public int compareTo(@NonNull VehicleInfoWrapperBean o) {
        // Ranks run from 0 to 3, so the difference cannot overflow; for example, 保养 against 保险理赔
        // gives 1 - 3 = -2, so 保养 sorts first.
        return getOrderType(this) - getOrderType(o);
    }

    // 按分组标题排序：默认、保养、机修、保险理赔
    private int getOrderType(VehicleInfoWrapperBean o) {
        int result = 0;
        String titlePre = o.titlePre;
        // A titlePre outside the four cases keeps rank 0 and ties with 默认; a null titlePre makes
        // the string switch throw NullPointerException.
        switch (titlePre) {
            case "默认":
                result = 0;
                break;
            case "保养":
                result = 1;
                break;
            case "机修":
                result = 2;
                break;
            case "保险理赔":
                result = 3;
                break;
        }
        return result;
    }
}
