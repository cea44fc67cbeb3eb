/*
 * Public-field record of a car's body details, with a shallow clone and a field-by-field toString.
 */
package com.briviren.merchantsmobile.bean.common;

import java.io.Serializable;

/**
 * 车身信息
 */
public class CarBaseInfoBean implements Serializable, Cloneable {
	/**
	 * An int, so an unset oil level reads as 0.
	 */
	public int oilSize;//油量
	public String km;
	public String carFrame;
	public String engineNumber;
	public String remark;
	public String imageUrl1;
	public String imageUrl2;
	public String imageUrl3;
	public String imageUrl4;
	public String imageUrl5;
	public String imageUrl6;

	/**
	 * Object.clone copies each field as is, so copy and original share the same String instances,
	 * which cannot change in place. The override also makes clone public.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public String toString() {
		return "CarBaseInfoBean{" +
				"oilSize=" + oilSize +
				", km='" + km + '\'' +
				", carFrame='" + carFrame + '\'' +
				", engineNumber='" + engineNumber + '\'' +
				", remark='" + remark + '\'' +
				", imageUrl1='" + imageUrl1 + '\'' +
				", imageUrl2='" + imageUrl2 + '\'' +
				", imageUrl3='" + imageUrl3 + '\'' +
				", imageUrl4='" + imageUrl4 + '\'' +
				", imageUrl5='" + imageUrl5 + '\'' +
				", imageUrl6='" + imageUrl6 + '\'' +
				'}';
	}
}
