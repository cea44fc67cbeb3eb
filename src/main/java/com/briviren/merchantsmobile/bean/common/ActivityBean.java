package com.briviren.merchantsmobile.bean.common;

/**
 * @description 活动
 */
public class ActivityBean {

	/**
	 * Every field is a public String set directly, with no validation.
	 */
	public String activityId;
	public String activityName;
	public String activityImgUrl;//活动图片链接
	public String detailUrl;//详情链接
	public String qrCodeUrl;//二维码链接
}
