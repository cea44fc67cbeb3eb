/*
 * Pairs a list of visit entries with a total count. The two are set independently, so totalCount
 * need not equal the list size.
 */
package com.briviren.merchantsmobile.bean.cm;

import java.util.List;

/**
 * @description 回访记录
 */
public class VisitBean {

	private List<VisitItemBean> visitList;
	private int totalCount;

	public List<VisitItemBean> getVisitList() {
		return visitList;
	}

	public void setVisitList(List<VisitItemBean> visitList) {
		this.visitList = visitList;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
