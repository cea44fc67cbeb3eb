/*
 * Gathers one customer reminder row: who the customer and car are, the reminder and booking ids,
 * and the service type and status. It also holds the communication, booking and reminder times,
 * and the list of service items. Every value is a private field behind a getter and setter pair,
 * and the times are kept as strings. The class is Serializable, so an instance can be written out
 * whole.
 */
package com.briviren.merchantsmobile.bean.cm;

import com.briviren.merchantsmobile.bean.common.MrItemInfoBean;

import java.io.Serializable;
import java.util.List;

public class CustomerInfoBean implements Serializable{
	/**
	 * Fixes the serial version so serialized forms keep matching while the fields stay compatible.
	 * Changing this number makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 2295436401390046112L;
	private String custId;//客户Id
	private String alertId;//项目自动提醒ID
	private String name;//姓名
	private String carNo;//车牌号
	/**
	 * The underscore name carries into the accessors getLogo_url and setLogo_url, so anything that
	 * matches properties by name sees logo_url.
	 */
	private String logo_url;//logo图片
	private String mobile;//手机号
	/**
	 * 提醒类型Id
	 */
	private String serviceType;
	private String serviceStatus;//服务提醒状态
	private String communicateTime;//沟通时间
	private String appointTime;//预约时间
	private String tipTime;//提醒时间
	private String subScribeId;//预约ID
	private String carBrandName;//品牌名称
	private String carBrandId;//品牌ID
	private String timeBill;
	/**
	 * Serializing the bean also serializes this list, so the list and each of its elements must be
	 * serializable, or writing the object throws NotSerializableException.
	 */
	private List<MrItemInfoBean> serviceList;//服务项目列表
	/**
	 * An unset flag reads as false, and its accessor is isCommunicated, following the boolean
	 * naming rule.
	 */
	private boolean communicated;//是否已经沟通
	
	public String getCustId() {
		return custId;
	}
	public void setCustId(String custId) {
		this.custId = custId;
	}
	public String getAlertId() {
		return alertId;
	}
	public void setAlertId(String alertId) {
		this.alertId = alertId;
	}
	public String getSubScribeId() {
		return subScribeId;
	}
	public void setSubScribeId(String subScribeId) {
		this.subScribeId = subScribeId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getTimeBill() {
		return timeBill;
	}

	public void setTimeBill(String timeBill) {
		this.timeBill = timeBill;
	}

	public String getLogo_url() {
		return logo_url;
	}
	public void setLogo_url(String logo_url) {
		this.logo_url = logo_url;
	}
	public String getCarNo() {
		return carNo;
	}
	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getCarBrandName() {
		return carBrandName;
	}
	public void setCarBrandName(String carBrandName) {
		this.carBrandName = carBrandName;
	}
	public String getCarBrandId() {
		return carBrandId;
	}
	public void setCarBrandId(String carBrandId) {
		this.carBrandId = carBrandId;
	}
	public String getServiceType() {
		return serviceType;
	}
	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}
	public String getServiceStatus() {
		return serviceStatus;
	}
	public void setServiceStatus(String serviceStatus) {
		this.serviceStatus = serviceStatus;
	}
	public String getCommunicateTime() {
		return communicateTime;
	}
	public void setCommunicateTime(String communicateTime) {
		this.communicateTime = communicateTime;
	}
	public String getAppointTime() {
		return appointTime;
	}
	public void setAppointTime(String appointTime) {
		this.appointTime = appointTime;
	}
	public String getTipTime() {
		return tipTime;
	}
	public void setTipTime(String tipTime) {
		this.tipTime = tipTime;
	}

	public List<MrItemInfoBean> getServiceList() {
		return serviceList;
	}

	public void setServiceList(List<MrItemInfoBean> serviceList) {
		this.serviceList = serviceList;
	}

	public boolean isCommunicated() {
		return communicated;
	}

	public void setCommunicated(boolean communicated) {
		this.communicated = communicated;
	}
}
