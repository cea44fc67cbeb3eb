package com.briviren.merchantsmobile.bean.quotation;

import com.briviren.merchantsmobile.bean.common.PersonBean;

import java.util.List;

public class QuotationDetailBean {
    private String licensePlate;
    private String userName;
    private String userPhone;
    private String logoUrl;
    private String managerName;
    private String quotePersonId;
    private String quoteName;
    private String remark;
    private String createTime;
    private int billStatus;
    private String fullAmount;
    private String discountAmount;
    private String balAmount;
    private List<QuotationItemBean> list;
    private List<PersonBean> personList;

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public String getQuotePersonId() {
        return quotePersonId;
    }

    public void setQuotePersonId(String quotePersonId) {
        this.quotePersonId = quotePersonId;
    }

    public String getQuoteName() {
        return quoteName;
    }

    public void setQuoteName(String quoteName) {
        this.quoteName = quoteName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getBillStatus() {
        return billStatus;
    }

    public void setBillStatus(int billStatus) {
        this.billStatus = billStatus;
    }

    public String getFullAmount() {
        return fullAmount;
    }

    public void setFullAmount(String fullAmount) {
        this.fullAmount = fullAmount;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getBalAmount() {
        return balAmount;
    }

    public void setBalAmount(String balAmount) {
        this.balAmount = balAmount;
    }

    public List<QuotationItemBean> getList() {
        return list;
    }

    public void setList(List<QuotationItemBean> list) {
        this.list = list;
    }

    public List<PersonBean> getPersonList() {
        return personList;
    }

    public void setPersonList(List<PersonBean> personList) {
        this.personList = personList;
    }
}
