/*
 * Same shape as ConstructionOtherBean, but its list holds ConstructionWashItemBean entries; the
 * list starts empty and setItem replaces it.
 */
package com.briviren.merchantsmobile.bean.construction;

import java.util.ArrayList;
import java.util.List;

public class ConstructionWashBean {
    private String array;
    private List<ConstructionWashItemBean> item = new ArrayList<>();

    public String getArray() {
        return array;
    }

    public void setArray(String array) {
        this.array = array;
    }

    public List<ConstructionWashItemBean> getItem() {
        return item;
    }

    public void setItem(List<ConstructionWashItemBean> item) {
        this.item = item;
    }
}
