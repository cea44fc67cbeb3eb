package com.briviren.merchantsmobile.bean.common;

import java.io.Serializable;

/**
 * Unit of measure for goods.
 */
public class UnitBean implements Serializable {

    /**
     * The unit name is the only field, and it has only a getter.
     */
    private String name;

    public String getName() {
        return name;
    }
}
