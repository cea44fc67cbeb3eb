/*
 * Named selectable item with an id, a name and a choosed flag; the id can be set but has no getter
 * here, and choosed starts false.
 */
package com.briviren.merchantsmobile.bean.jx;

public class JXItemBean {

    private String id;
    private String name;
    private boolean choosed;//是否选中

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
