/*
 * Holds one goods record as twelve public String fields and renders all of them as a single
 * readable string through toString.
 */
package com.briviren.merchantsmobile.bean.external.szyt;

public class GoodsDataBean {
    public String FSerialNumber;
    public String FOgnID;
    public String FOgnName;
    public String FItemID;
    public String FItemNumber;
    public String FItemName;
    public String FSendDate;
    public String FSendBillNo;
    public String FCustID;
    public String FCustName;
    public String FSendAddress;
    public String FStatusName;

    @Override
    public
    String toString() {
        // Each value is wrapped in single quotes, and a null field prints as the text null inside
        // them, e.g. FItemName='null', because string concatenation turns null into "null".
        return "GoodsDataBean{" +
                "FSerialNumber='" + FSerialNumber + '\'' +
                ", FOgnID='" + FOgnID + '\'' +
                ", FOgnName='" + FOgnName + '\'' +
                ", FItemID='" + FItemID + '\'' +
                ", FItemNumber='" + FItemNumber + '\'' +
                ", FItemName='" + FItemName + '\'' +
                ", FSendDate='" + FSendDate + '\'' +
                ", FSendBillNo='" + FSendBillNo + '\'' +
                ", FCustID='" + FCustID + '\'' +
                ", FCustName='" + FCustName + '\'' +
                ", FSendAddress='" + FSendAddress + '\'' +
                ", FStatusName='" + FStatusName + '\'' +
                '}';
    }
}
