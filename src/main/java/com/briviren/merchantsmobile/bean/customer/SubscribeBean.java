/*
 * Holds one subscription entry: customer and vehicle, status code, content and service name, an
 * alert date and a day count.
 */
package com.briviren.merchantsmobile.bean.customer;

public class SubscribeBean {

    public String date;
    public String subscribeId;
    public String licensePlate;
    public String customerName;
    public String phone;
    public int status;
    public String subScribeContent;
    public String serviceName;
    public String logo_url;
    public String alertDate;
    public int days;
}
