/*
 * Holds the shop-level figures behind activity recommendations: members, high-spending customers,
 * customers with no maintenance or no detailing, and the lost-customer share. Every value, the
 * percentage included, is a String, so callers must parse it before doing arithmetic and must
 * handle null or non-numeric text.
 */
package com.briviren.merchantsmobile.bean.crmnew;

public class ShopRecommentActBean {

    private String memberQty; //	string	会员数量
    private String highConsumerQty; //	string	高消费客户数量
    private String noBaoyangQty; //	string	未保养客户数量
    private String noMeirongQty; //	string	未美容客户数量
    /**
     * Stored as text with no range or format check, so the setter accepts any string.
     */
    private String lossCustomerPercentage; //	string	流失客户占比

    public String getMemberQty() {
        return memberQty;
    }

    public void setMemberQty(String memberQty) {
        this.memberQty = memberQty;
    }

    public String getHighConsumerQty() {
        return highConsumerQty;
    }

    public void setHighConsumerQty(String highConsumerQty) {
        this.highConsumerQty = highConsumerQty;
    }

    public String getNoBaoyangQty() {
        return noBaoyangQty;
    }

    public void setNoBaoyangQty(String noBaoyangQty) {
        this.noBaoyangQty = noBaoyangQty;
    }

    public String getNoMeirongQty() {
        return noMeirongQty;
    }

    public void setNoMeirongQty(String noMeirongQty) {
        this.noMeirongQty = noMeirongQty;
    }

    public String getLossCustomerPercentage() {
        return lossCustomerPercentage;
    }

    public void setLossCustomerPercentage(String lossCustomerPercentage) {
        this.lossCustomerPercentage = lossCustomerPercentage;
    }
}
