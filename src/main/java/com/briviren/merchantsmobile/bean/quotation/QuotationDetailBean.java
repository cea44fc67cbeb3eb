/*
 * Read-only quotation header for a vehicle: plate, user name and phone, logo, manager, quoting
 * person, remark, creation time, bill status and three amounts, plus QuotationItemBean lines and a
 * PersonBean list. The amounts here are strings while QuotationItemBean uses doubles, so combining
 * them requires parsing. Nothing in this class checks that balAmount equals fullAmount minus
 * discountAmount, or that the lines sum to the totals.
 */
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
    /**
     * An int with no code list here; it reads 0 if never assigned.
     */
    private int billStatus;
    private String fullAmount;
    private String discountAmount;
    private String balAmount;
    private List<QuotationItemBean> list;
    private List<PersonBean> personList;

    public String getLicensePlate() {
        return licensePlate;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getManagerName() {
        return managerName;
    }

    public String getQuotePersonId() {
        return quotePersonId;
    }

    public String getQuoteName() {
        return quoteName;
    }

    public String getRemark() {
        return remark;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getBillStatus() {
        return billStatus;
    }

    public String getFullAmount() {
        return fullAmount;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public String getBalAmount() {
        return balAmount;
    }

    public List<QuotationItemBean> getList() {
        return list;
    }

    public List<PersonBean> getPersonList() {
        return personList;
    }
}
