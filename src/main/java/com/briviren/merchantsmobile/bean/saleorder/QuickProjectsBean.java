/*
 * Holds two lists of project items. Both start as empty ArrayLists, so the getters return a usable
 * list unless a setter was given null.
 */
package com.briviren.merchantsmobile.bean.saleorder;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：首页的左侧list列表 代表这个 list 两个分组的 item
 */
public class QuickProjectsBean {
    private List<ProjectItemBean> mrList = new ArrayList<>();
    private List<ProjectItemBean> jxgsList = new ArrayList<>();

    public List<ProjectItemBean> getMrList() {
        return mrList;
    }

    public void setMrList(List<ProjectItemBean> mrList) {
        // Stores the given list itself, with no copy.
        this.mrList = mrList;
    }

    public List<ProjectItemBean> getJxgsList() {
        return jxgsList;
    }

    public void setJxgsList(List<ProjectItemBean> jxgsList) {
        this.jxgsList = jxgsList;
    }
}
