/*
 * Pairs a text value, array, with a list of ConstructionOtherItemBean entries. The list starts
 * empty, and setItem replaces the reference rather than copying it.
 */
package com.briviren.merchantsmobile.bean.construction;

import java.util.ArrayList;
import java.util.List;

public class ConstructionOtherBean {
    private String array;
    private List<ConstructionOtherItemBean> item=new ArrayList<>();;

    public String getArray() {
        return array;
    }

    public void setArray(String array) {
        this.array = array;
    }

    public List<ConstructionOtherItemBean> getItem() {
        return item;
    }

    public void setItem(List<ConstructionOtherItemBean> item) {
        this.item = item;
    }
}
