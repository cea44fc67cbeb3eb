/*
 * Plain public-field holder: an int type, fid and name.
 */
package com.briviren.merchantsmobile.bean.kpi;

public class PositionBean {
	public int type;
	public String fid;
	public String name;
}
