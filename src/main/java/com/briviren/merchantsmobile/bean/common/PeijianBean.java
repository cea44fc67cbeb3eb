/*
 * Plain record for one part line with public fields, each named like a key in the sample JSON
 * above and set directly by callers.
 */
package com.briviren.merchantsmobile.bean.common;

//{"standardPartName":"拖车/搭电服务",
// "oeNo":"504047407",
// "oeName":"机油油位传感器","qty":"1","sellPrice":"285","vehicleCode":" 1538489","remark":"28"}
public class PeijianBean {

    public String standardPartName;
    public String oeNo;
    public String oeName;
    public String vehicleCode;
    public String remark;

}
