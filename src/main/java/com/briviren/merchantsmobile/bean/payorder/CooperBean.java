/*
 * Serializable holder for one cooper entry with an amount and a list of PayBean lines; payList is
 * null until it is assigned.
 */
package com.briviren.merchantsmobile.bean.payorder;

import java.io.Serializable;
import java.util.List;

public class CooperBean implements Serializable{
	public String fid;
	public String name;
	public double arAmount;
	public List<PayBean> payList;
	public static class PayBean implements Serializable{
		public String uid;
		public String goodsId;
		public String name;
		/**
		 * price and priceD are assigned separately, and nothing keeps the String and the double in
		 * step.
		 */
		public String price;
		public double priceD;
	}
}
