/*
 * Holds one set of business figures: eight money amounts kept as Strings and twelve integer
 * counters, each reached only through its own getter and setter. Nothing is computed or checked
 * here, and the getters return exactly what was stored. A new instance has every String field null
 * and every int field 0, so an unset counter reads the same as a real zero.
 */
package com.briviren.merchantsmobile.bean.operation;

public class BossOperationBean {
	/**
	 * Amounts are Strings, not numbers, so any sum or comparison must parse them first, and a null
	 * or non-numeric value has to be handled by the caller.
	 */
	private String totalAmount;//营业额
	private String vipCardAmount;//其中会员卡
	private String mrAmount;//美容
	private String gsAmount;//钙色
	private String pjAmount;//配件
	/**
	 * Like every other amount here, this has no default and stays null until its setter is called.
	 */
	private String bpAmount;
	private String ywAmount;
	private String jpAmount;//精品
	/**
	 * Counters are primitive ints, so they start at 0 and can never be null.
	 */
	private int licensePlateCount;//单台车
	private int projectLicensePlateCount;//项目车牌数
	private int newCustomerCount;//新客户
	private int newMemberCount;//新会员
	/**
	 * Counters come in pending and finished pairs (followCount with followFinishCount, alertCount
	 * with alertFinisCount, visitCount with visitFinishCount). Nothing here keeps a pair in any
	 * relation, so a finished count above its pending count is stored as given.
	 */
	private int followCount;//待跟进
	private int followFinishCount;//跟进完成
	private int alertCount;//待提醒
	private int alertFinisCount;//提醒完成
	private int visitCount;//待回访
	private int visitFinishCount;//回访完成
	/**
	 * Nothing ties appraiseBadCount to appraiseCount, and both setters accept any int, negative
	 * values included.
	 */
	private int appraiseCount;//评价总数
	private int appraiseBadCount;//差评总数

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getVipCardAmount() {
		return vipCardAmount;
	}

	public void setVipCardAmount(String vipCardAmount) {
		this.vipCardAmount = vipCardAmount;
	}

	public String getMrAmount() {
		return mrAmount;
	}

	public void setMrAmount(String mrAmount) {
		this.mrAmount = mrAmount;
	}

	public String getGsAmount() {
		return gsAmount;
	}

	public void setGsAmount(String gsAmount) {
		this.gsAmount = gsAmount;
	}

	public String getPjAmount() {
		return pjAmount;
	}

	public void setPjAmount(String pjAmount) {
		this.pjAmount = pjAmount;
	}

	public String getBpAmount() {
		return bpAmount;
	}

	public void setBpAmount(String bpAmount) {
		this.bpAmount = bpAmount;
	}

	public String getYwAmount() {
		return ywAmount;
	}

	public void setYwAmount(String ywAmount) {
		this.ywAmount = ywAmount;
	}

	public String getJpAmount() {
		return jpAmount;
	}

	public void setJpAmount(String jpAmount) {
		this.jpAmount = jpAmount;
	}

	public int getLicensePlateCount() {
		return licensePlateCount;
	}

	public void setLicensePlateCount(int licensePlateCount) {
		this.licensePlateCount = licensePlateCount;
	}

	public int getProjectLicensePlateCount() {
		return projectLicensePlateCount;
	}

	public void setProjectLicensePlateCount(int projectLicensePlateCount) {
		this.projectLicensePlateCount = projectLicensePlateCount;
	}

	public int getNewCustomerCount() {
		return newCustomerCount;
	}

	public void setNewCustomerCount(int newCustomerCount) {
		this.newCustomerCount = newCustomerCount;
	}

	public int getNewMemberCount() {
		return newMemberCount;
	}

	public void setNewMemberCount(int newMemberCount) {
		this.newMemberCount = newMemberCount;
	}

	public int getFollowCount() {
		return followCount;
	}

	public void setFollowCount(int followCount) {
		this.followCount = followCount;
	}

	public int getFollowFinishCount() {
		return followFinishCount;
	}

	public void setFollowFinishCount(int followFinishCount) {
		this.followFinishCount = followFinishCount;
	}

	public int getAlertCount() {
		return alertCount;
	}

	public void setAlertCount(int alertCount) {
		this.alertCount = alertCount;
	}

	/**
	 * The accessor names follow the field spelling alertFinisCount, so any code that finds
	 * properties by name must use exactly this spelling.
	 */
	public int getAlertFinisCount() {
		return alertFinisCount;
	}

	public void setAlertFinisCount(int alertFinisCount) {
		this.alertFinisCount = alertFinisCount;
	}

	public int getVisitCount() {
		return visitCount;
	}

	public void setVisitCount(int visitCount) {
		this.visitCount = visitCount;
	}

	public int getVisitFinishCount() {
		return visitFinishCount;
	}

	public void setVisitFinishCount(int visitFinishCount) {
		this.visitFinishCount = visitFinishCount;
	}

	public int getAppraiseCount() {
		return appraiseCount;
	}

	public void setAppraiseCount(int appraiseCount) {
		this.appraiseCount = appraiseCount;
	}

	public int getAppraiseBadCount() {
		return appraiseBadCount;
	}

	public void setAppraiseBadCount(int appraiseBadCount) {
		this.appraiseBadCount = appraiseBadCount;
	}
}
