/*
 * Public-field holder for one person plus four AuthorityBean lists; without a declared
 * serialVersionUID, the JVM computes one from the class shape.
 */
package com.briviren.merchantsmobile.bean.kpi;

import java.io.Serializable;
import java.util.List;

public class PersonDetailBean implements Serializable {
	public String personId;
	public String positionId;
	public String positionName;
	public String personName;
	public String phone;
	public List<AuthorityBean> list;
	public List<AuthorityBean> advancedList;
	public List<AuthorityBean> baseList;
	public List<AuthorityBean> superList;
}
