/*
 * Converts between a plain pay type and a selected pay type that also carries an amount and a
 * projects string.
 */
package com.briviren.merchantsmobile.bean.payorder;

public class SelectedPayTypeBean extends OrderPayTypeBean.PayTypeMethodBean.PayTypeBean {
    public double amount;
    public String projects;

    /**
     * Copies uid, name, entryId, isSelfTimescard and editable from the source into a new object
     * and sets the given amount and projects; the source is not changed.
     */
    public static SelectedPayTypeBean wrap(OrderPayTypeBean.PayTypeMethodBean.PayTypeBean bean, double amount, String projects) {
        SelectedPayTypeBean data = new SelectedPayTypeBean();
        data.uid = bean.uid;
        data.name = bean.name;
        data.amount = amount;
        data.projects = projects;

        data.entryId = bean.entryId;
        data.isSelfTimescard = bean.isSelfTimescard;
        data.editable = bean.editable;
        return data;
    }

    /**
     * Builds a new plain pay type from the same five fields plus enable; amount and projects are
     * not carried over.
     */
    public static OrderPayTypeBean.PayTypeMethodBean.PayTypeBean unwrap(SelectedPayTypeBean bean) {
        OrderPayTypeBean.PayTypeMethodBean.PayTypeBean data = new OrderPayTypeBean.PayTypeMethodBean.PayTypeBean();
        data.uid = bean.uid;
        data.name = bean.name;
        data.enable = bean.enable;
        data.entryId = bean.entryId;
        data.isSelfTimescard = bean.isSelfTimescard;
        data.editable = bean.editable;
        return data;
    }
}
