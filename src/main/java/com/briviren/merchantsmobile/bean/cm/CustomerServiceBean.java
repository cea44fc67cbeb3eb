/*
 * Bundles three separate record lists: communication records, AlertRecordBean entries and booking
 * records. Each list is stored and returned by reference through its own getter and setter, and
 * each is null until set.
 */
package com.briviren.merchantsmobile.bean.cm;

import java.util.List;

/**
 * @description 服务提醒
 */
public class CustomerServiceBean {

	private List<CommunicateRecordBean> commList;
	private List<AlertRecordBean> alertList;
	private List<SubscribeRecordBean> subList;


	public List<CommunicateRecordBean> getCommList() {
		return commList;
	}

	public void setCommList(List<CommunicateRecordBean> commList) {
		this.commList = commList;
	}

	public List<AlertRecordBean> getAlertList() {
		return alertList;
	}

	public void setAlertList(List<AlertRecordBean> alertList) {
		this.alertList = alertList;
	}

	public List<SubscribeRecordBean> getSubList() {
		return subList;
	}

	public void setSubList(List<SubscribeRecordBean> subList) {
		this.subList = subList;
	}
}
