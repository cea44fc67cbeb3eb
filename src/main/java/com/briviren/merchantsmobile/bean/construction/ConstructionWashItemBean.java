/*
 * Read-only pair of a name and a vehicle count.
 */
package com.briviren.merchantsmobile.bean.construction;

public class ConstructionWashItemBean {

    private String name;
    private int count;//车辆数

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
