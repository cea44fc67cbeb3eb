/*
 * Serializable entry giving the remaining uses of one project inside a package card: the project
 * name, the remaining count stored as a String, and an unlimited flag. The count and the flag are
 * independent, and setters store values unchanged, so leftCount says nothing about whether unLimit
 * is set.
 */
package com.briviren.merchantsmobile.bean.member;

import java.io.Serializable;

public class SetMealItemBean implements Serializable {
    /**
     * 项目名
     */
    private String projectName;
    /**
     * 剩余次数
     */
    private String leftCount;
    /**
     * 是否无限次数
     */
    private boolean unLimit;

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getLeftCount() {
        return leftCount;
    }

    public void setLeftCount(String leftCount) {
        this.leftCount = leftCount;
    }

    public boolean isUnLimit() {
        return unLimit;
    }

    public void setUnLimit(boolean unLimit) {
        this.unLimit = unLimit;
    }
}
