/*
 * Holds a list of city strings for plates, plus a default city and a default code, behind plain
 * accessors. The class is Serializable, so writing it out succeeds only if the stored list is
 * serializable too.
 */
package com.briviren.merchantsmobile.bean.common;

import java.io.Serializable;
import java.util.List;

/**
 * @description 城市车牌号信息
 */
public class CityPlateInfoBean implements Serializable {

	private List<String> citylist;
	private String defaultCity;
	private String defaultCode;

	public List<String> getCitylist() {
		return citylist;
	}

	public void setCitylist(List<String> citylist) {
		this.citylist = citylist;
	}

	public String getDefaultCity() {
		return defaultCity;
	}

	public void setDefaultCity(String defaultCity) {
		this.defaultCity = defaultCity;
	}

	public String getDefaultCode() {
		return defaultCode;
	}

	public void setDefaultCode(String defaultCode) {
		this.defaultCode = defaultCode;
	}
}
