/*
 * Read-only row of a name, a brand logo URL, a plate number and content text.
 */
package com.briviren.merchantsmobile.bean.construction;

public class ConstructionOtherItemBean {

    private String name;
    private String url;//品牌logo
    private String carno;
    private String content;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getCarno() {
        return carno;
    }

    public String getContent() {
        return content;
    }
}
