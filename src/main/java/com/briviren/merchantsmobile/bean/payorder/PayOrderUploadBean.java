package com.briviren.merchantsmobile.bean.payorder;

/**
 * One payment line to upload. payAmount is a double and defaults to 0.
 */
public class PayOrderUploadBean {
	public String goodsId;
	public String payTypeId;
	public String payTypeName;
	public double payAmount;
	public String memberId;
	public String insteadMemberId;
	public String cooperId;
}
