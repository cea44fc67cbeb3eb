package com.briviren.merchantsmobile.bean.common;

import java.io.Serializable;

/**
 * Statement report entry: name and page url.
 */
public class ReportBean implements Serializable {

    private String name;
    /**
     * Page address as a plain string; nothing here validates it.
     */
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
