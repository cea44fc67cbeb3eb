/*
 * Named wrapper holding a list of goods groups, all fields public and unchecked.
 */
package com.briviren.merchantsmobile.bean.member;

import java.util.List;

public class GoodsGroupWrapBean {
    public String name;
    public List<GoodsGroupBean> groupList;
}
