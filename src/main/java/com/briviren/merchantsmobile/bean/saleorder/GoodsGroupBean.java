package com.briviren.merchantsmobile.bean.saleorder;

public class GoodsGroupBean {
    private String groupId;
    private String groupName;
    private String custGoodsId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getCustGoodsId() {
        return custGoodsId;
    }

    public void setCustGoodsId(String custGoodsId) {
        this.custGoodsId = custGoodsId;
    }
}
