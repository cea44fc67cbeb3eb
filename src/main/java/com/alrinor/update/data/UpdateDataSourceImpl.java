/*
 * Performs the two update requests as synchronous HTTP POSTs and turns each JSON reply into an
 * ApkInfo or a ServiceException. Both send the app key and device id as parameters, and the check
 * also sends version code and name. Any reply whose text contains "errorCode" is parsed as a
 * ServiceError for its message. Gson parse failures become a ServiceException with a fixed
 * message. One lazily created instance is shared.
 */
package com.alrinor.update.data;

import com.alrinor.update.Constants;
import com.alrinor.update.exception.ServiceException;
import com.alrinor.update.util.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

/**
 * 更新数据源实现类
 */
public class UpdateDataSourceImpl implements UpdateDataSource {
	private static UpdateDataSourceImpl sInstance;
	private Gson mGson = new Gson();

	private UpdateDataSourceImpl() {}

	public static UpdateDataSource getInstance() {
		// Created on the first call and returned unchanged afterwards.
		if (sInstance == null) {
			sInstance = new UpdateDataSourceImpl();
		}
		return sInstance;
	}

	@Override
	public ApkInfo checkVersion(String url, String appkey, String version, String versionName, String meid) throws ServiceException {
		Map<String, String> params=new HashMap<String, String>();
		params.put(Constants.APP_KEY, appkey);
		params.put(Constants.VERSION_CODE, version);
		params.put(Constants.VERSION_NAME, versionName);
		params.put(Constants.MEID, meid);

		String executeRet = HttpUtil.postSync(url, params);
		try {
			if (isError(executeRet)) {
				ServiceError error = getError(executeRet);
				throw new ServiceException(error.getErrorMsg());
			} else {
				// The JSON key "new" fills isNew through its SerializedName annotation.
				return mGson.fromJson(executeRet, ApkInfo.class);
			}

		} catch (JsonSyntaxException e) {
			throw new ServiceException("服务器返回数据错误");

		}

	}

	@Override
	public ApkInfo getLastVersion(String url, String appkey, String meid) throws ServiceException {

		Map<String, String> params=new HashMap<String, String>();
		params.put(Constants.APP_KEY, appkey);
		params.put(Constants.MEID, meid);
		String executeRet = HttpUtil.postSync(url, params);
		try {
			if (isError(executeRet)) {
				ServiceError error = getError(executeRet);
				throw new ServiceException(error.getErrorMsg());
			} else {
				return mGson.fromJson(executeRet, ApkInfo.class);
			}
		} catch (JsonSyntaxException e) {
			throw new ServiceException("服务器返回数据错误");
		}
	}

	/**
	 * 判断是否是错误信息
	 * 
	 * @param responseString
	 * @return
	 */
	private boolean isError(String responseString) {
		// A plain substring test over the whole reply, so "errorCode" appearing anywhere in it,
		// even inside description text, counts as an error.
		if (responseString.contains(Constants.ERRORCODE)) {
			return true;
		} else {
			return false;
		}
	}

	private ServiceError getError(String errorString) throws JsonSyntaxException{
		Gson gson=new Gson();
		return gson.fromJson(errorString,ServiceError.class);

	}
}
