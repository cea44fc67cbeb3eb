/*
 * Holds a series name and its list of models; getItemList returns the stored list itself, so
 * changes to it alter this bean.
 */
package com.briviren.merchantsmobile.bean.common;

import java.io.Serializable;
import java.util.List;

/**
 * Car series with its models.
 */
public class SeriesBean implements Serializable {

    private String seriesName;
    private List<SeriesItemBean> itemList;

    public String getSeriesName() {
        return seriesName;
    }

    public List<SeriesItemBean> getItemList() {
        return itemList;
    }
}
