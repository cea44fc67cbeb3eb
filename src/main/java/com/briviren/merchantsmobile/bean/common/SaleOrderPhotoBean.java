package com.briviren.merchantsmobile.bean.common;

//开单日期，开单士名称，车牌号码，进厂日期，业务来源。

//接车前照片和维修后照片。图片自定义显示在页面中。<div style=”width:45%;display: inline-block;margin:1% 2%;”>
//接车前	维修后
//照片一	照片一
//照片二	照片二
//照片三	照片三
//照片四	照片四
//照片五	照片五
//照片六	照片六
public class SaleOrderPhotoBean implements Cloneable {

    /**
     * Twelve numbered slots instead of lists: consBefore and vcheckUrl pair by index 1 to 6, and
     * consAfter holds the after-repair set.
     */
    public String consBefore1;
    public String vcheckUrl1;
    public String consBefore2;
    public String vcheckUrl2;
    public String consBefore3;
    public String vcheckUrl3;
    public String consBefore4;
    public String vcheckUrl4;
    public String consBefore5;
    public String vcheckUrl5;
    public String consBefore6;
    public String vcheckUrl6;

    public String consAfter1;
    public String consAfter2;
    public String consAfter3;
    public String consAfter4;
    public String consAfter5;
    public String consAfter6;

    /**
     * Shallow copy via Object.clone; the fields are immutable strings, so the copy is independent.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
