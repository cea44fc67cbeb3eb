/*
 * Carries one order's detail as public fields with no accessors. Header fields cover the customer,
 * vehicle, alerts and visits; details gives a per-category breakdown, each category with its own
 * item list; three plain lists of strings follow. Unset ints read 0, booleans false, and objects
 * and lists null.
 */
package com.briviren.merchantsmobile.bean.saleorder;

import java.util.List;

public class OrderDetailBean {
    public String custId;
    public String orderId;
    public String orderNumber;
    public String orderGoodsDesc;
    public String remark;
    public int billStatus;
    public String name;
    public String mobilePhone;
    public int kilometre;
    public String openSaleTime;
    public String memberLevelName;
    public boolean member;
    public String carno;
    public String orderPerson;
    public boolean orderQC;
    public boolean returnedBill;
    public int alertStatus;
    public int alertType;
    public String alertContent;
    public int alertMonth;

    public int lastBYKm;
    /**
     * The order-level totals are doubles, while each item's amount and fullAmount below are
     * strings, so comparing the two needs parsing.
     */
    public double totalAmount;
    public double totalFullAmount;
    public double totalCount;
    public String logo_url;
    public boolean followupWechat;

    public List<DetailBean> details;
    public List<String> cBeforeList;
    public List<String> cAfterList;
    public List<String> vcheckList;

    public int visitStatus;
    public int visitType;
    public int visitDay;
    public boolean qcavailabe;

    /**
     * Static nested, so instances need no enclosing OrderDetailBean.
     */
    public static class DetailBean {
        public String categoryName;
        public double categoryAmount;

        public List<ItemBean> itemList;

        public static class ItemBean {
            public String itemName;
            public String couponBagId;
            public String couponId;
            public String discount;
            public double unitPrice;
            public double currentPrice;
            /**
             * Count is text here, though totalCount on the order is a double.
             */
            public String count;

            //合计
            public String amount;
            //全价
            public String fullAmount;
            //接车人
            public String checkMan;
            //维修人
            public String serviceMan;
            //销售人
            public String saleMan;
        }
    }
}
