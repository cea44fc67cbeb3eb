/*
 * Holds a shop's SMS balance as remaining and used quantities in String form, together with the
 * discount packages on offer.
 */
package com.briviren.merchantsmobile.bean.crmnew;

import java.util.List;

public class ShopSmsDetailBean {

    private String leftQty;
    private String usedQty;
    /**
     * Null until set; SmsAdapter renders items of this element type, one DiscountPackageBean per
     * row.
     */
    private List<DiscountPackageBean> discountList;

    public String getLeftQty() {
        return leftQty;
    }

    public void setLeftQty(String leftQty) {
        this.leftQty = leftQty;
    }

    public String getUsedQty() {
        return usedQty;
    }

    public void setUsedQty(String usedQty) {
        this.usedQty = usedQty;
    }

    public List<DiscountPackageBean> getDiscountList() {
        return discountList;
    }

    public void setDiscountList(List<DiscountPackageBean> discountList) {
        this.discountList = discountList;
    }
}
