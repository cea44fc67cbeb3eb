/*
 * Read-only group record with group id, group name and custGoodsId, exposed only through getters.
 */
package com.briviren.merchantsmobile.bean.saleorder;

public class GoodsGroupBean {
    private String groupId;
    private String groupName;
    private String custGoodsId;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getCustGoodsId() {
        return custGoodsId;
    }
}
