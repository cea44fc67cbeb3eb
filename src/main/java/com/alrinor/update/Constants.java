package com.alrinor.update;

/**
 * 常量定义
 *
 */
public class Constants {
	/** 服务器返回的成功字段 */
	public final static String SUCCESS = "success";
	/** 服务器返回的错误码字段，在调用出错时返回 */
	public final static String ERRORCODE = "errorCode";
	/** 更新日志 */
	public final static String UPDATE_DESC = "updateDesc";
	/** 当前版本号 */
	public  final static String VERSION_CODE="versionCode";
	/** 当前版本名称 */
	public  final static String VERSION_NAME="versionName";
	/**设备meid**/
	public  final static String MEID="meid";
	/**appkey**/
	public  final static String APP_KEY="appkey";
}
