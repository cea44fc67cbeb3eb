/*
 * Describes one customer communication record: an id, a date string, the list of linked item
 * entries, the service staff name, the text of the exchange and a status string. Each value is
 * read and written through a plain getter and setter.
 */
package com.briviren.merchantsmobile.bean.cm;

import com.briviren.merchantsmobile.bean.common.MrItemInfoBean;

import java.util.List;

/**
 * @description 客户沟通记录
 */
public class CommunicateRecordBean {

	private String communicateId;//沟通记录id
	private String date;
	/**
	 * The setter keeps the caller's list reference, so later changes to that list show through
	 * getProjects.
	 */
	private List<MrItemInfoBean> projects;
	private String serviceName;//服务专员名
	private String communicationContent;
	private String status;

	public List<MrItemInfoBean> getProjects() {
		return projects;
	}

	public void setProjects(List<MrItemInfoBean> projects) {
		this.projects = projects;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}



	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getCommunicationContent() {
		return communicationContent;
	}

	public void setCommunicationContent(String communicationContent) {
		this.communicationContent = communicationContent;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCommunicateId() {
		return communicateId;
	}

	public void setCommunicateId(String communicateId) {
		this.communicateId = communicateId;
	}
}
