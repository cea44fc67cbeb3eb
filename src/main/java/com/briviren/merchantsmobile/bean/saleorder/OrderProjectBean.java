/*
 * Groups project groups under one parent group name, with an int order used for sorting. clone
 * makes a copy that holds a new group list with each group cloned in turn.
 */
package com.briviren.merchantsmobile.bean.saleorder;

import java.util.ArrayList;
import java.util.List;

public class OrderProjectBean implements Cloneable {
    private int order;//用来排序
    private String parentGroupName;
    private List<ProjectGroupBean> projectGroups;

    public String getParentGroupName() {
        return parentGroupName;
    }

    public void setParentGroupName(String parentGroupName) {
        this.parentGroupName = parentGroupName;
    }

    public List<ProjectGroupBean> getProjectGroups() {
        return projectGroups;
    }

    public void setProjectGroups(List<ProjectGroupBean> projectGroups) {
        this.projectGroups = projectGroups;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies order, parentGroupName and the projectGroups reference as they are;
        // the steps below replace that shared list.
        OrderProjectBean clone = (OrderProjectBean) super.clone();
        // A null list stays null in the copy, and the copy then shares nothing that needs
        // replacing.
        if (projectGroups != null) {
            List<ProjectGroupBean> projectGroupBeans = new ArrayList<>(projectGroups.size());
            for (ProjectGroupBean groupBean : projectGroups) {
                projectGroupBeans.add((ProjectGroupBean) groupBean.clone());
            }
            clone.projectGroups = projectGroupBeans;
        }

        return clone;
    }
}
