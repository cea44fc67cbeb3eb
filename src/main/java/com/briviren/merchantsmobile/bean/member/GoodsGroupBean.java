/*
 * Public-field goods group: its id, two name fields and the goods items it contains.
 */
package com.briviren.merchantsmobile.bean.member;

import java.util.List;

public class GoodsGroupBean {
    public String groupId;
    public String name;
    public String groupName;
    public List<GoodsItemBean> goodsList;
}
