/*
 * Plain serializable holder for a bank's id, name, logo link and bank number.
 */
package com.briviren.merchantsmobile.bean.common;

import java.io.Serializable;

/**
 * @description 银行数据
 */
public class BankInfoBean implements Serializable {
	public String fid;
	public String name;
	public String logo_url;
	public String bankNumber;
}
