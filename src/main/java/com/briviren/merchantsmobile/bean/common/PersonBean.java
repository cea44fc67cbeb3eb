/*
 * Mutable employee entry with an id, a name and a selection flag.
 */
package com.briviren.merchantsmobile.bean.common;

import java.io.Serializable;

/**
 * Shop employee, as picked for orders, quotations and filters.
 */
public class PersonBean implements Serializable {

    private String fid;
    private String name;
    /**
     * A UI selection mark kept on the bean itself, so a list of beans records which employees are
     * picked; false until set.
     */
    private boolean selected;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
