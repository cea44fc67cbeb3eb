/*
 * Payment type uid and name; the protected fields let subclasses use uid directly.
 */
package com.briviren.merchantsmobile.bean.payorder;

public class PayTypeBean {
    protected String uid;
    protected String name;

    public String getName() {
        return name;
    }
}
