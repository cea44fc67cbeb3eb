/*
 * Holds one booking record as strings for its id, date, alert date, staff name, content and
 * status, plus an int day count, all exposed through plain accessors.
 */
package com.briviren.merchantsmobile.bean.cm;

/**
 * @description 预约
 */
public class SubscribeRecordBean {

	private String subscribeId;
	private String date;
	private String alertDate;
	private String serviceName;//服务专员名
	private String subScribeContent;
	private String status;
	/**
	 * An int that reads as 0 when never set. Nothing here derives it from date or alertDate, so it
	 * is only as current as the value last stored.
	 */
	private int days;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getAlertDate() {
		return alertDate;
	}

	public void setAlertDate(String alertDate) {
		this.alertDate = alertDate;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getSubScribeContent() {
		return subScribeContent;
	}

	public void setSubScribeContent(String subScribeContent) {
		this.subScribeContent = subScribeContent;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSubscribeId() {
		return subscribeId;
	}

	public void setSubscribeId(String subscribeId) {
		this.subscribeId = subscribeId;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}
}
