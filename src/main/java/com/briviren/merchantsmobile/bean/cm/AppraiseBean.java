/*
 * Holds one batch of appraisal entries with a separate total count. The setters store the given
 * list reference as is, and nothing ties totalCount to the list's size.
 */
package com.briviren.merchantsmobile.bean.cm;

import java.util.List;

/**
 * @description 所有评价
 */
public class AppraiseBean {

	private List<AppraiseItemBean> appraiseList;
	private int totalCount;

	public List<AppraiseItemBean> getAppraiseList() {
		return appraiseList;
	}

	public void setAppraiseList(List<AppraiseItemBean> appraiseList) {
		this.appraiseList = appraiseList;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
