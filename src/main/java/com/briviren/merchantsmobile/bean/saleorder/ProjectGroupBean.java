/*
 * Describes one project group by name and id, with its list of project items. clone gives a copy
 * whose item list is a new list, filled with each item's own clone().
 */
package com.briviren.merchantsmobile.bean.saleorder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProjectGroupBean implements Cloneable, Serializable {
    private String groupName;//项目名称
    private String groupId;//项目Id
    private List<ProjectItemBean> projectItems;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public List<ProjectItemBean> getProjectItems() {
        return projectItems;
    }

    public void setProjectItems(List<ProjectItemBean> projectItems) {
        this.projectItems = projectItems;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Succeeds because the class implements Cloneable; at this point the copy still shares
        // projectItems with this object.
        ProjectGroupBean clone = (ProjectGroupBean) super.clone();
        if (projectItems != null) {
            List<ProjectItemBean> projectItemBeans = new ArrayList<>(projectItems.size());
            for (ProjectItemBean itemBean : projectItems) {
                projectItemBeans.add(itemBean.clone());
            }
            // Once the new list is in place, adding or removing items in the copy leaves this
            // group's list untouched.
            clone.projectItems = projectItemBeans;
        }

        return clone;
    }
}
