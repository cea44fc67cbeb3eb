/*
 * Public-field holder for one company entry, with no logic; each value stays as assigned.
 */
package com.briviren.merchantsmobile.bean.payorder;

public class CompanyBean{
	public String fid;
	public String name;
	public boolean companyCar;//单台车单位
	public int sort;
	public double arAmount;
	public double balanceAmount;
}
