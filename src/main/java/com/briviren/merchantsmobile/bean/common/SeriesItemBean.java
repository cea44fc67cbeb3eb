/*
 * One row in a car-series list. The public TYPE field marks the row as either a title or a content
 * entry, and three private fields with accessors hold the series id, name and logo address.
 */
package com.briviren.merchantsmobile.bean.common;

/**
 * 车系列表
 */

public class SeriesItemBean {
    /**
     * The two row kinds a list of these items can mix; TYPE holds one of these values.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_CONTENT = 1;

    /**
     * Per-item, not shared, and starts as TYPE_CONTENT, so a title row shows up as content unless
     * its creator sets TYPE to TYPE_TITLE.
     */
    public int TYPE = TYPE_CONTENT;

    private String seriesId;
    private String seriesItemName;
    private String logoUrl;

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public String getSeriesItemName() {
        return seriesItemName;
    }

    public void setSeriesItemName(String seriesItemName) {
        this.seriesItemName = seriesItemName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
