/*
 * Groups AuthorityBean entries into three lists, base, advanced and super; each setter keeps the
 * very list passed in, so later changes by the caller show through the getters.
 */
package com.briviren.merchantsmobile.bean.kpi;

import java.util.List;

public class AppAuthorityBean {
	/**
	 * Each list stays null until its setter runs, so readers must check for null before iterating.
	 */
	private List<AuthorityBean> baseList;
    private List<AuthorityBean> advancedList;
    private List<AuthorityBean> superList;

    public List<AuthorityBean> getBaseList() {
        return baseList;
    }

    public void setBaseList(List<AuthorityBean> baseList) {
        this.baseList = baseList;
    }

    public List<AuthorityBean> getAdvancedList() {
        return advancedList;
    }

    public void setAdvancedList(List<AuthorityBean> advancedList) {
        this.advancedList = advancedList;
    }

    public List<AuthorityBean> getSuperList() {
        return superList;
    }

    public void setSuperList(List<AuthorityBean> superList) {
        this.superList = superList;
    }
}
