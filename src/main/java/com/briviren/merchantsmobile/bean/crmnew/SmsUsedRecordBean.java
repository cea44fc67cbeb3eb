/*
 * Records SMS use for one date: the date and the SMS quantity, both kept as Strings with no format
 * check.
 */
package com.briviren.merchantsmobile.bean.crmnew;

public class SmsUsedRecordBean {

    private String date;
    private String smsQty;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSmsQty() {
        return smsQty;
    }

    public void setSmsQty(String smsQty) {
        this.smsQty = smsQty;
    }
}
