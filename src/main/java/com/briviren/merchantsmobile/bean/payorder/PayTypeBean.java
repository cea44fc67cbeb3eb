package com.briviren.merchantsmobile.bean.payorder;

public class PayTypeBean {
    protected String uid;
    protected String name;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
