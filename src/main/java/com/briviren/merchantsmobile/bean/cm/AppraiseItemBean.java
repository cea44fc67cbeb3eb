/*
 * Carries one appraisal row as plain fields with matching accessors; per its header it covers both
 * appraised and unappraised entries. The appraisal state is an int code, membership is a boolean,
 * and the spend and the time are kept as strings.
 */
package com.briviren.merchantsmobile.bean.cm;

/**
 * @description 评价和未评价条目
 */
public class AppraiseItemBean {

	private String orderId;//工单ID
	private String appraiseId;//评价ID
	private String licensePlate;//车牌
	private String logoUrl;//车logo
	private String customerName;//顾客
	/**
	 * Kept as a String, so any arithmetic on the spend needs parsing first, and the caller has to
	 * handle a null or non-numeric value.
	 */
	private String totalConsume;//花费
	private String phone;//顾客电话
	/**
	 * No named constants for the codes exist in this class, and an unset field reads as 0.
	 */
	private int type;//评价状态
	/**
	 * An unset flag reads as false, and its accessor follows the boolean naming rule, isMember
	 * rather than getMember.
	 */
	private boolean member;//是否是会员车
	private String appraiseContent;//评语
	private String answerContent;//回复
	/**
	 * Stored as the raw string, so ordering or comparing times needs parsing by whoever uses it.
	 */
	private String appraiseTime;//评价时间
	private String followupPerson;//跟进人
	private String slovePerson;//回复人

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}


	public String getAppraiseId() {
		return appraiseId;
	}

	public void setAppraiseId(String appraiseId) {
		this.appraiseId = appraiseId;
	}

	public String getLicensePlate() {
		return licensePlate;
	}

	public void setLicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getTotalConsume() {
		return totalConsume;
	}

	public void setTotalConsume(String totalConsume) {
		this.totalConsume = totalConsume;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isMember() {
		return member;
	}

	public void setMember(boolean member) {
		this.member = member;
	}

	public String getAppraiseContent() {
		return appraiseContent;
	}

	public void setAppraiseContent(String appraiseContent) {
		this.appraiseContent = appraiseContent;
	}

	public String getAnswerContent() {
		return answerContent;
	}

	public void setAnswerContent(String answerContent) {
		this.answerContent = answerContent;
	}

	public String getAppraiseTime() {
		return appraiseTime;
	}

	public void setAppraiseTime(String appraiseTime) {
		this.appraiseTime = appraiseTime;
	}

	public String getFollowupPerson() {
		return followupPerson;
	}

	public void setFollowupPerson(String followupPerson) {
		this.followupPerson = followupPerson;
	}

	public String getSlovePerson() {
		return slovePerson;
	}

	public void setSlovePerson(String slovePerson) {
		this.slovePerson = slovePerson;
	}
}
