package com.alrinor.update.data;

import com.alrinor.update.exception.ServiceException;

/**
 * 更新数据源
 */
public interface UpdateDataSource {
	/**
	 * 检测是否有新版本
	 * 
	 * @param url
	 *            请求地址
	 * @param appkey
	 *            发布软件的Key
	 * @param version
	 *            当前软件的版本号
	 * @param versionName
	 *            当前软件的版本名称
	 * @param meid
	 *            当前软件获取的MEID
	 * @throws ServiceException
	 */
	public ApkInfo checkVersion(String url,
								String appkey,
								String version,
								String versionName,
								String meid) throws ServiceException;


	/**
	 * 获取最新版本的下载地址
	 * 
	 * @param url
	 *            请求地址
	 * @param appkey
	 *            发布软件的Key
	 * @param meid
	 *            当前软件获取的MEID
	 * @throws ServiceException
	 */
	public ApkInfo getLastVersion(String url,
								  String appkey,
								  String meid) throws ServiceException;

}
