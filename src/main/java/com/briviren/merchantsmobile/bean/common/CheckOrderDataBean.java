package com.briviren.merchantsmobile.bean.common;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
 * Checked project keys of an order and the custom prices set for them.
 */
public class CheckOrderDataBean implements Serializable {

    private Set<String> keySet;
    /**
     * Setters keep the given collections as they are, so later edits by the caller show through
     * here. Both are null until set.
     */
    private Map<String,String> customMap;

    public Set<String> getKeySet() {
        return keySet;
    }

    public void setKeySet(Set<String> keySet) {
        this.keySet = keySet;
    }

    public Map<String,String> getCustomMap() {
        return customMap;
    }

    public void setCustomMap(Map<String,String> customMap) {
        this.customMap = customMap;
    }
}
