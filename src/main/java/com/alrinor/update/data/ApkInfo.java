package com.alrinor.update.data;

import com.google.gson.annotations.SerializedName;

/**
 * this class is update data model
 */
public class ApkInfo {
	/** 是否是新版 */
	@SerializedName("new")
	public boolean isNew;
	/** 版本号 */
	public String version;
	/** 版本号 */
	public int versionCode;
	/** 更新的描述 */
	public String updateDesc;
	/** 软件最新版下载地址 */
	public String downloadUrl;
	/** 发布软件的appkey **/
	public String appkey;
}
